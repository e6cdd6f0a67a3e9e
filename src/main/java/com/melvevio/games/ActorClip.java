package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that draws a clip at its own position, rotation and scale. The clip advances by the delta
 * of the last act, so it stands still while the stage is not acting.
 */
public class ActorClip extends Actor {
	private final Clip clip;
	private float delta;

	public ActorClip(Clip clip){
		this.clip = clip;
	}

	public Clip getClip(){
		return clip;
	}

	@Override
	public void act(float delta){
		super.act(delta);
		this.delta = delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		Color c = getColor();
		clip.setPosition(getX(), getY());
		clip.setScale(getScaleX(), getScaleY());
		clip.setRotation(getRotation());
		clip.drawClip(batch, delta, c.a * parentAlpha);
		delta = 0;
	}
}
