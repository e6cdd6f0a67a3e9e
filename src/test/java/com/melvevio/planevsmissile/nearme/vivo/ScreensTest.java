/*
 * Drives the game through its screens by clicking actors, starting from fresh saved data through
 * TestHost. The tests check what reaches the host's recorded messages, events and screen names,
 * and what lands in the saved preferences file. The first test picks the jet, goes back to the
 * intro and starts a level. The second presses the intro buttons and then turns off the static
 * feature flags, restoring them in finally because games created later in the same run would
 * otherwise see them.
 */
package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.utils.Array;
import com.melvevio.planevsmissile.nearme.vivo.levels.Cloud;
import com.melvevio.planevsmissile.nearme.vivo.levels.Jet;
import com.melvevio.planevsmissile.nearme.vivo.levels.Level;
import org.junit.Test;
import org.mockito.Mockito;

import static com.melvevio.Headless.click;
import static org.junit.Assert.*;

public class ScreensTest {

	@Test
	public void pickedJetFliesAndCloudsCarryOver(){
		TestHost host = new TestHost();
		PlaneVSMissiles game = host.start();
		Intro intro = (Intro) game.getScreen();
		Array<Cloud> clouds = new Array<Cloud>(intro.getClouds());
		click(intro.planes);
		PlaneSelect select = (PlaneSelect) game.getScreen();
		assertEquals(0.4f, select.planes[Data.JET].getColor().a, 0);
		click(select.planes[Data.JET]);
		// Picking a plane leaves a new PlaneSelect in place (plane_select is tracked twice below),
		// so the screen is fetched again.
		select = (PlaneSelect) game.getScreen();
		assertEquals(1.5f, select.planes[Data.JET].getScaleX(), 0);
		assertEquals(0.4f, select.planes[Data.PLANE].getColor().a, 0);
		assertEquals("[plane_jet]", host.events.toString());
		// A new HeadlessPreferences reads the file back, so this checks the choice was written out
		// and not only kept in memory.
		assertEquals(Data.JET, new HeadlessPreferences("planevsmissile", ".prefs/").getInteger("plane"));

		select.onBackKey();
		intro = (Intro) game.getScreen();
		// The same cloud actors are handed back to the intro and put on its stage.
		assertEquals(clouds, intro.getClouds());
		for (Cloud cloud : clouds) assertNotNull(cloud.getStage());

		// The media object is spied before play, so the music call made as the level starts can be
		// verified.
		PlaneVSMissiles.media = Mockito.spy(PlaneVSMissiles.media);
		click(intro.play);
		assertTrue(((Level) game.getScreen()).getPlane() instanceof Jet);
		assertEquals(220, ((Level) game.getScreen()).getPlane().v.len(), 0.01f);
		Mockito.verify(PlaneVSMissiles.media).playMusic("music2.ogg");
		assertEquals("[intro, plane_select, plane_select, intro, level]", host.screens.toString());
	}

	@Test
	public void introButtonsReachTheHostAndMuteIsSaved(){
		TestHost host = new TestHost();
		PlaneVSMissiles game = host.start();
		Intro intro = (Intro) game.getScreen();
		click(intro.cup);
		click(intro.market);
		// Message 1 is the one sent at start, as StartTest shows; 3 and 4 come from the cup and
		// market buttons.
		assertEquals("[1, 3, 4]", host.messages.toString());

		click(intro.sound);
		game.pause();
		// After pause, the muted flag is read back from the saved file.
		assertTrue(new HeadlessPreferences("planevsmissile", ".prefs/").getBoolean("muted"));
		click(intro.sound);
		// A new Data reads the saved state, which is unmuted again after the second click.
		assertFalse(new Data().isMuted());

		PlaneVSMissiles.useLeaderBoard = PlaneVSMissiles.useMarketLink = false;
		try {
			intro = (Intro) new TestHost().start().getScreen();
			assertNull(intro.cup);
			assertNull(intro.market);
		} finally {
			PlaneVSMissiles.useLeaderBoard = PlaneVSMissiles.useMarketLink = true;
		}
	}
}
