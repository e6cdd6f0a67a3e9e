package com.melvevio.planevsmissile.nearme.vivo.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melvevio.planevsmissile.nearme.vivo.Callback;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

/**
 * Starts the game in a 480x800 desktop window. Its Callback is only a stand-in for the phone
 * platform's ads, leaderboard, market and analytics: it logs each call and does nothing else.
 */
public class DesktopLauncher {
	private static final String TAG = "Host";
	private static final String[] MESSAGES = {"", "READY", "SHOW_INSTERSTITIALS", "OPEN_LEADERBOARD", "OPEN_MARKET", "SUBMIT_SCORE"};

	public static void main(String[] args){
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Plane VS Missiles");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new PlaneVSMissiles(new Callback(){
			public void sendMessage(int message){
				Gdx.app.log(TAG, MESSAGES[message]);
			}

			public void trackEvent(String label){
				Gdx.app.log(TAG, "trackEvent " + label);
			}

			public void trackScreen(String label){
				Gdx.app.log(TAG, "trackScreen " + label);
			}
		}), config);
	}
}
