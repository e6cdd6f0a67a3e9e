package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.melvevio.games.StageGame;
import com.melvevio.planevsmissile.nearme.vivo.levels.Cloud;

/**
 * The sky the intro and the plane select share: clouds drift slowly to the right and come back on
 * the left. A null list makes a fresh sky of pooled clouds; given clouds stay where they were.
 */
abstract class SkyScreen extends StageGame {
	private final Array<Cloud> clouds;

	SkyScreen(Array<Cloud> clouds){
		bgColor.set(0.53f, 0.81f, 0.92f, 1);
		if (clouds == null){
			clouds = new Array<Cloud>();
			for (int i = 0; i < 6; i++){
				Cloud cloud = Pools.obtain(Cloud.class);
				cloud.setPosition(MathUtils.random(-cloud.getWidth(), stage.getWidth()), MathUtils.random(stage.getHeight() - cloud.getHeight()));
				clouds.add(cloud);
			}
		}
		this.clouds = clouds;
		for (Cloud cloud : clouds) addChild(cloud);
	}

	public Array<Cloud> getClouds(){
		return clouds;
	}

	@Override
	public void render(float delta){
		// Fainter clouds look farther away, so they move slower.
		for (Cloud cloud : clouds){
			cloud.moveBy(30 * cloud.getColor().a * delta, 0);
			if (cloud.getX() > stage.getWidth()) cloud.setX(-cloud.getWidth());
		}
		super.render(delta);
	}

	/**
	 * A button at x, y that plays the click sound and calls code.
	 */
	ImageButton addButton(String region, final int code, float x, float y){
		ImageButton button = PlaneVSMissiles.createButton(region);
		button.setPosition(x, y);
		button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlaneVSMissiles.media.playSound("button.mp3");
				call(code, 0);
			}
		});
		addChild(button);
		return button;
	}
}
