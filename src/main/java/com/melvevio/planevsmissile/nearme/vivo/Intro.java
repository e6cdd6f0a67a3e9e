/*
 * Title screen built in create over the shared sky: a title image, a centred play button, a row of
 * further buttons and a sound toggle at the top right. Each button forwards its code through call;
 * the back key exits the app.
 */
package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.planevsmissile.nearme.vivo.levels.Cloud;

/**
 * Title screen. Codes: 1 play, 2 plane select, 3 leaderboard, 4 market.
 */
public class Intro extends SkyScreen {
	Actor play, planes, cup, market, sound;

	public Intro(Array<Cloud> clouds){
		super(clouds);
	}

	@Override
	protected void create() {
		Image title = PlaneVSMissiles.createImage("out/title");
		title.setPosition((stage.getWidth() - title.getWidth()) / 2, 560);
		addChild(title);

		play = addButton("out/play_btn", 1, (stage.getWidth() - 100) / 2, 360);

		// The row below play holds only the buttons the flags allow, centred.
		Array<Actor> row = new Array<Actor>();
		row.add(planes = addButton("out/plane_btn", 2, 0, 200));
		if (PlaneVSMissiles.useLeaderBoard) row.add(cup = addButton("out/cup_btn", 3, 0, 200));
		if (PlaneVSMissiles.useMarketLink) row.add(market = addButton("out/market_btn", 4, 0, 200));
		// Assuming 100-wide buttons, as play's centring does, n buttons with 20 gaps span
		// n*120-20; with n = 3 and a 480 stage they start at 70, 190 and 310.
		for (int i = 0; i < row.size; i++) row.get(i).setX((stage.getWidth() - row.size * 120 + 20) / 2 + i * 120);

		sound = new SoundBtn();
		// Kept 10 px in from the top right corner.
		sound.setPosition(stage.getWidth() - sound.getWidth() - 10, stage.getHeight() - sound.getHeight() - 10);
		addChild(sound);
	}

	@Override
	protected boolean onBackKey() {
		// Returning true stops the key reaching the stage's default handling.
		Gdx.app.exit();
		return true;
	}
}
