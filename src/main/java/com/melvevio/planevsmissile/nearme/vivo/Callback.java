package com.melvevio.planevsmissile.nearme.vivo;

/**
 * What the game asks of its host platform: the messages are the codes in PlaneVSMissiles.
 */
public interface Callback {
	void sendMessage(int message);

	void trackEvent(String label);

	void trackScreen(String label);
}
