package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.planevsmissile.nearme.vivo.levels.Level;

/**
 * Item of a level: a circle of radius around its position, moving by v each act. Its image or
 * clip is drawn centred on the position plus the content offset.
 */
public class GameItem extends Actor {
	protected Level level;
	public float radius;
	public final Vector2 v = new Vector2();
	protected float contentOffsetX, contentOffsetY;
	/**
	 * True while the circle is in the camera's view, as it was at the start of the last act.
	 */
	public boolean inScreen;

	private Image image;
	private Clip clip;
	private float delta;

	public GameItem(Level level){
		this.level = level;
	}

	public void setImage(Image image){
		this.image = image;
	}

	public void setClip(Clip clip){
		this.clip = clip;
	}

	public void setVDeg(float speed, float degrees){
		v.set(speed * MathUtils.cosDeg(degrees), speed * MathUtils.sinDeg(degrees));
	}

	public void update(float delta){

	}

	@Override
	public void act(float delta){
		super.act(delta);
		Camera cam = getStage().getCamera();
		inScreen = Math.abs(getX() - cam.position.x) < cam.viewportWidth / 2 + radius
				&& Math.abs(getY() - cam.position.y) < cam.viewportHeight / 2 + radius;
		update(delta);
		moveBy(v.x * delta, v.y * delta);
		this.delta += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		Color color = getColor();
		float x = getX() + contentOffsetX;
		float y = getY() + contentOffsetY;
		if (image != null){
			image.setPosition(x - image.getWidth() / 2, y - image.getHeight() / 2);
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			image.setScale(getScaleX(), getScaleY());
			image.setRotation(getRotation());
			image.draw(batch, color.a * parentAlpha);
		}
		if (clip != null){
			clip.setPosition(x, y);
			clip.setScale(getScaleX(), getScaleY());
			clip.setRotation(getRotation());
			clip.drawClip(batch, delta, color.a * parentAlpha);
		}
		delta = 0;
	}
}
