/*
 * Checks that a fresh start loads the assets, opens the intro, and sends the host only message 1
 * and the intro screen name.
 */
package com.melvevio.planevsmissile.nearme.vivo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

	@Test
	public void gameLoadsItsAssetsAndOpensTheIntro(){
		TestHost host = new TestHost();
		PlaneVSMissiles game = host.start();
		assertTrue(game.getScreen() instanceof Intro);
		assertEquals("[1]", host.messages.toString());
		assertEquals("[intro]", host.screens.toString());
		assertTrue(PlaneVSMissiles.getRegion("out/dialog_bg") != null && PlaneVSMissiles.font1 != null);
	}
}
