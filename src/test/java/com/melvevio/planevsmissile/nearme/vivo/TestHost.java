package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.melvevio.Headless;

/**
 * A host that records what the game tells it, and starts the game as the desktop does.
 */
public class TestHost implements Callback {
	public final IntArray messages = new IntArray();
	public final Array<String> events = new Array<String>();
	public final Array<String> screens = new Array<String>();

	public void sendMessage(int message){
		messages.add(message);
	}

	public void trackEvent(String label){
		events.add(label);
	}

	public void trackScreen(String label){
		screens.add(label);
	}

	/**
	 * Starts on fresh saved data and renders until the assets are loaded and the intro shows.
	 */
	public PlaneVSMissiles start(){
		Headless.init();
		Gdx.app.getPreferences("planevsmissile").clear();
		Gdx.app.getPreferences("planevsmissile").flush();
		PlaneVSMissiles game = new PlaneVSMissiles(this);
		game.create();
		long end = System.currentTimeMillis() + 30000;
		while (game.getScreen() instanceof Preload && System.currentTimeMillis() < end) game.render();
		return game;
	}
}
