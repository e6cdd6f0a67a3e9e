/*
 * Pooled background cloud: the four cloud regions are wrapped once per instance, and each reset
 * picks one at random with a random opacity.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Cloud extends Image implements Pool.Poolable{
	private Array<TextureRegionDrawable> drawables;
	
	public Cloud(){
		drawables = new Array<TextureRegionDrawable>();
		drawables.add(new TextureRegionDrawable(PlaneVSMissiles.getRegion("cloud1")));
		drawables.add(new TextureRegionDrawable(PlaneVSMissiles.getRegion("cloud2")));
		drawables.add(new TextureRegionDrawable(PlaneVSMissiles.getRegion("cloud3")));
		drawables.add(new TextureRegionDrawable(PlaneVSMissiles.getRegion("cloud4")));
		
		// Calling reset here means a new cloud already has a drawable, size and alpha before first
		// use.
		reset();
	}

	@Override
	public void reset() {
		setDrawable(drawables.random());
		// The actor is resized to the chosen region's preferred size, because the four regions can
		// differ.
		setSize(getPrefWidth(), getPrefHeight());
		
		// Alpha is drawn from 0.2 to 1, so every cloud stays at least faintly visible.
		setColor(1,1, 1, MathUtils.random(0.2f, 1f));
		setVisible(true);
	}

}
