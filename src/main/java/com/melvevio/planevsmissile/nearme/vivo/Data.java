/*
 * Keeps the muted flag and the chosen plane in the app's preferences; the setters only stage
 * values, so callers flush after them, as the plane select does.
 */
package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The game's saved settings. Changes are written to disk only by flush.
 */
public class Data {
	/**
	 * Plane numbers match the order of the planes on the select screen; PLANE is returned when
	 * none is stored.
	 */
	public static final int PLANE = 0;
	public static final int JET = 1;
	public static final int HELI = 2;

	private final Preferences prefs;

	public Data(){
		prefs = Gdx.app.getPreferences("planevsmissile");
	}

	public boolean isMuted(){
		return prefs.getBoolean("muted", false);
	}

	public void setMute(boolean mute){
		prefs.putBoolean("muted", mute);
	}

	public int getPlane(){
		return prefs.getInteger("plane", PLANE);
	}

	public void setPlane(int plane){
		prefs.putInteger("plane", plane);
	}

	public void flush(){
		prefs.flush();
	}
}
