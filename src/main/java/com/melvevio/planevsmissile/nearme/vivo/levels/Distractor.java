/*
 * Spinning distractor item whose velocity decays over time; it gets a new random spin each time it
 * is added to a stage.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melvevio.planevsmissile.nearme.vivo.GameItem;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Distractor extends GameItem{
	private float aSpeed;
	
	public Distractor(Level level) {
		super(level);
		radius = 10;
		
		setImage(PlaneVSMissiles.createImage("distractor_item"));
	}
	
	protected void setStage(Stage stage){
		super.setStage(stage);
		if (stage!=null){
			// Spin in degrees per second, between -1000 and 1000.
			aSpeed = MathUtils.random(-1000,1000);
		}
	}
	
	public void update(float delta){
		rotateBy(aSpeed*delta);
		
		// Each step removes half the velocity per second. At delta 0.02, v.x 300 drops by 150·0.02
		// to 297.
		float dv = v.x/2f;
		v.x -= dv*delta;
		
		dv = v.y/2f;
		v.y -= dv*delta;
	}

}
