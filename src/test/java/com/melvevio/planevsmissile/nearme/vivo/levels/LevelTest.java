/*
 * Plays a level, started fresh for each test by clicking the intro's play button. Each test adds
 * actors to the level and steps its render in 0.02-second frames, then checks missiles, decoys,
 * stars, the shield, the wreck, the result and pausing. Private members are read by reflection:
 * Intro's play button and StageGame's overlay stage, which holds the HUD, the pad and the dialogs.
 * The world actors are found under the plane's stage root.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.melvevio.Headless;
import com.melvevio.games.StageGame;
import com.melvevio.planevsmissile.nearme.vivo.Intro;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;
import com.melvevio.planevsmissile.nearme.vivo.TestHost;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.GamePad;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.PausedDialog;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.Result;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.StarCounter;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

public class LevelTest {
	private final TestHost host = new TestHost();
	private PlaneVSMissiles game;
	private Level level;
	private Stage overlay;

	@Before
	public void play() throws Exception {
		game = host.start();
		// play is not visible from this package, unlike in ScreensTest, so it is reached by
		// reflection.
		Headless.click((Actor) field(Intro.class, "play").get(game.getScreen()));
		level = (Level) game.getScreen();
		overlay = (Stage) field(StageGame.class, "overlay").get(level);
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private void run(float seconds){
		// Runs about seconds / 0.02 frames, and float sums can add one; run(0.02f) is exactly one
		// frame.
		for (float t = 0; t < seconds; t += 0.02f) level.render(0.02f);
	}

	private static <T> Array<T> all(Group group, Class<T> type){
		Array<T> found = new Array<T>();
		// Only direct children are scanned, so actors inside nested groups are not found.
		for (Actor a : group.getChildren()) if (type.isInstance(a)) found.add(type.cast(a));
		return found;
	}

	private Missile missile(float x, float y, float degrees){
		Missile m = new Missile(level);
		m.setPosition(x, y);
		m.setRotation(degrees);
		m.init();
		level.addChild(m);
		return m;
	}

	@Test
	public void missilesHomeOnNearestTargetAndExplodeOnMeeting(){
		Plane p = level.getPlane();
		float x = p.getX(), y = p.getY();
		// Both head up: the left one turns right to the plane, the right one right to the decoy
		// beside it, away from the plane.
		Missile toPlane = missile(x - 150, y, 90), toDecoy = missile(x + 150, y, 90);
		Distractor d = new Distractor(level);
		d.setPosition(x + 210, y);
		level.addChild(d);
		// a starts 300 above the plane heading right (0 degrees), and b starts 10 units to its
		// right heading left (180), so the two meet at once and leave two explosions.
		Missile a = missile(x, y + 300, 0), b = missile(x + 10, y + 300, 180);
		run(0.3f);
		assertTrue(toPlane.v.x > 0 && toDecoy.v.x > 0);
		assertNull(a.getStage());
		assertNull(b.getStage());
		assertEquals(2, all(p.getStage().getRoot(), Explosion.class).size);

		// c starts 60 below the decoy, heading up at it; the decoy is its nearest target, so both
		// are destroyed and the decoy leaves the target list.
		Missile c = missile(d.getX(), d.getY() - 60, 90);
		run(0.5f);
		assertNull(c.getStage());
		assertNull(d.getStage());
		assertFalse(level.getTargets().contains(d, true));
	}

	@Test
	public void gamePadSteersStarsCountAndHudMovesDown(){
		Plane p = level.getPlane();
		GamePad pad = all(overlay.getRoot(), GamePad.class).first();
		// A touch at the pad's right edge, at mid height, steers right.
		Headless.fire(pad, InputEvent.Type.touchDown, pad.localToStageCoordinates(new Vector2(pad.getWidth(), pad.getHeight() / 2)));
		run(0.5f);
		assertTrue(p.v.x > 0);

		StarCounter counter = all(overlay.getRoot(), StarCounter.class).first();
		StarSplash first = null;
		for (int i = 1; i <= 2; i++){
			Star star = all(p.getStage().getRoot(), Star.class).first();
			star.setPosition(p.getX(), p.getY());
			run(0.02f);
			assertNull(star.getStage());
			// The counter's second child is the label that shows the count.
			assertEquals("" + i, ((Label) counter.getChildren().get(1)).getText().toString());
			StarSplash splash = all(p.getStage().getRoot(), StarSplash.class).first();
			// The splash fades, leaves and is handed out again for the next star.
			if (first != null) assertSame(first, splash);
			first = splash;
			run(1);
			assertNull(splash.getStage());
		}

		float y = counter.getY();
		// A top padding of 50 moves the HUD down by 50 units; it is set back to 0 afterwards.
		game.setLevelTopPadding(50);
		assertEquals(y - 50, counter.getY(), 0.001f);
		game.setLevelTopPadding(0);
	}

	@Test
	public void shieldTakesOneHitThenWreckEndsInResult(){
		Plane p = level.getPlane();
		Group world = p.getStage().getRoot();
		Bonus shield = new Bonus(level);
		shield.setType(Bonus.TYPE_SHIELD);
		shield.setPosition(p.getX(), p.getY());
		level.addChild(shield);
		run(0.02f);
		assertTrue(p.isWithShield());
		missile(p.getX(), p.getY(), 0);
		run(0.02f);
		assertFalse(p.isWithShield());
		assertSame(p, level.getPlane());

		// One star is collected and 1.5 seconds pass before the next missile, which then hits a
		// plane that has no shield.
		all(world, Star.class).first().setPosition(p.getX(), p.getY());
		run(1.5f);
		missile(p.getX(), p.getY(), 0);
		run(0.02f);
		assertNull(level.getPlane());
		// The wreck breaks into five debris pieces.
		assertEquals(5, all(world, PlaneDebris.class).size);
		// 2.1 seconds lets the wreck play out before the result dialog shows.
		run(2.1f);
		// One star and one second.
		Result result = all(overlay.getRoot(), Result.class).first();
		boolean total = false;
		for (Label l : all(result, Label.class)) total |= l.getText().toString().equals("11");
		assertTrue(total);
		assertTrue(host.messages.contains(PlaneVSMissiles.SUBMIT_SCORE));

		Array<ImageButton> buttons = all(result, ImageButton.class);
		// The third result button opens the leaderboard; the second shows an interstitial and
		// starts a new Level.
		Headless.click(buttons.get(2));
		assertTrue(host.messages.contains(PlaneVSMissiles.OPEN_LEADERBOARD));
		Headless.click(buttons.get(1));
		assertTrue(host.messages.contains(PlaneVSMissiles.SHOW_INSTERSTITIALS));
		assertTrue(game.getScreen() instanceof Level && game.getScreen() != level);
	}

	@Test
	public void pauseStopsTheWorldUntilPlayAndBackLeaves(){
		Plane p = level.getPlane();
		// The first overlay button is the pause button, which opens the PausedDialog.
		Headless.click(all(overlay.getRoot(), ImageButton.class).first());
		PausedDialog dialog = all(overlay.getRoot(), PausedDialog.class).first();
		float y = p.getY();
		run(0.5f);
		// A delta of 0 means the plane must not move at all while paused.
		assertEquals(y, p.getY(), 0);
		Array<ImageButton> buttons = all(dialog, ImageButton.class);
		Headless.click(buttons.get(1));
		assertNull(dialog.getStage());
		run(0.1f);
		// With a delta of 1, the plane must have moved more than one unit in 0.1 seconds of play.
		assertNotEquals(y, p.getY(), 1);

		// The back key pauses, resumes, and pauses again.
		level.onBackKey();
		level.onBackKey();
		assertNull(dialog.getStage());
		level.onBackKey();
		// The third back key shows the same dialog object again on the overlay.
		assertSame(overlay, dialog.getStage());
		// The first dialog button leaves for the intro after an interstitial.
		Headless.click(buttons.get(0));
		assertTrue(host.messages.contains(PlaneVSMissiles.SHOW_INSTERSTITIALS));
		assertTrue(game.getScreen() instanceof Intro);
	}
}
