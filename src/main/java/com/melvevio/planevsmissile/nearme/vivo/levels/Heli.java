/*
 * Helicopter: a slower plane that turns faster, with a rotor image drawn on top of the body.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Heli extends Plane{
	private Image blade;
	
	public Heli(Level level){
		super(level);
		speed = 180;
		turnSpeed = 220;
		// The velocity is set again after speed is assigned so that it uses the new speed.
		setVDeg(speed, getRotation());
		
		// The blade is not added as a child; act spins it and draw positions and draws it by hand.
		blade = PlaneVSMissiles.createImage("heli_blade");
		
	}

	@Override
	protected void createContent() {
		Image body = PlaneVSMissiles.createImage("heli_body");
		setImage(body);
	}
	
	public void act(float delta){
		super.act(delta);
		// Spins at 1000 degrees per second.
		blade.rotateBy(1000f*delta);
	}
	
	public void draw(Batch batch, float alpha){
		super.draw(batch,alpha);

		Color color = getColor();
		
		// The blade is centred on the actor position plus the content offset and follows the
		// heli's scale.
		blade.setX(getX()-blade.getWidth()/2+contentOffsetX);
		blade.setY(getY()-blade.getHeight()/2+contentOffsetY);
		blade.setScale(getScaleX(), getScaleY());
		blade.setOrigin(blade.getWidth()/2, blade.getHeight()/2);
		
		// Multiplying by the actor's alpha makes the blade fade along with the body.
		blade.draw(batch, color.a * alpha);
	}

}
