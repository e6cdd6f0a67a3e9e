/*
 * Tests three framework pieces: Clip's frame order, its callbacks and looping; Media's mute and
 * music fade; and StageGame creating once and firing delayed calls. Clip runs on the headless GL
 * from Headless with a mocked Batch, and Media runs on a mocked AssetManager.
 */
package com.melvevio.games;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.melvevio.Headless;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

public class FrameworkTest {

	private Array<String> playClip(boolean loop, float... deltas){
		Headless.init();
		Clip clip = new Clip(new TextureRegion(new Texture(new Pixmap(100, 100, Pixmap.Format.RGBA8888))), 50, 50);
		final Array<String> log = new Array<String>();
		clip.addListener(new Clip.ClipListener(){
			public void onComplete(){
				log.add("done");
			}

			public void onFrame(int num){
				log.add("" + num);
			}
		});
		clip.setFPS(10);
		// At 10 fps each frame lasts 0.1 s; the frames play in the order 3, 1, 2.
		clip.playFrames(new int[]{3, 1, 2}, loop);
		Batch batch = mock(Batch.class);
		for (float delta : deltas) clip.drawClip(batch, delta, 1);
		// Exactly one draw per drawClip call, whether or not the frame changed.
		verify(batch, times(deltas.length)).draw(any(TextureRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
				anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		return log;
	}

	@Test
	public void clipPlaysItsFramesAndCompletesOnlyWhenNotLooping(){
		// These logs show that every frame passed is reported, even several within one long draw.
		// Without looping, "done" comes once and the last 0.5 s adds nothing; with looping, 0.65 s
		// in total runs through seven frames and never completes.
		assertEquals("[3, 1, 2, done]", playClip(false, 0.05f, 0.1f, 0.1f, 0.1f, 0.5f).toString());
		assertEquals("[3, 1, 2, 3, 1, 2, 3]", playClip(true, 0.25f, 0.4f).toString());
	}

	@Test
	public void mediaIsSilentWhileMutedAndFadesStoppedMusic(){
		AssetManager assets = mock(AssetManager.class);
		Sound sound = mock(Sound.class);
		Music music = mock(Music.class);
		when(assets.get("s/a.mp3", Sound.class)).thenReturn(sound);
		when(assets.get("m/b.ogg", Music.class)).thenReturn(music);
		Media media = new Media(assets, "s", "m");

		// While muted nothing plays, yet the music is still set to loop, and it starts once mute
		// is lifted.
		media.setMute(true);
		media.playSound("a.mp3");
		media.playMusic("b.ogg");
		verify(sound, never()).play();
		verify(music, never()).play();
		verify(music).setLooping(true);

		media.setMute(false);
		verify(music).play();
		media.playSound("a.mp3");
		verify(sound).play();

		when(music.isPlaying()).thenReturn(true);
		// Stopping fades the music: 0.25 s brings the volume to 0.75, which is a fall of 1 per
		// second, and stop is called only once the fade ends.
		media.stopMusic("b.ogg");
		media.update(0.25f);
		verify(music).setVolume(0.75f);
		verify(music, never()).stop();
		media.update(1);
		verify(music).stop();
	}

	@Test
	public void stageGameCreatesOnceAndServesDelayedCalls(){
		Headless.init();
		StageGame.setAppSize(480, 800);
		final Array<String> log = new Array<String>();
		StageGame game = new StageGame(){
			protected void create(){
				log.add("create");
				delayCall("a", 1);
			}

			protected void onDelayCall(String code){
				log.add(code);
			}
		};
		// show, then hide, then show again runs create just once. The 1 s delay fires during the
		// second 0.6 s frame, and only that once, even across the later 5 s frame.
		game.show();
		game.hide();
		game.show();
		game.render(0.6f);
		game.render(0.6f);
		game.render(5);
		assertEquals("[create, a]", log.toString());
		// hide after dispose must not throw.
		game.dispose();
		game.hide();
	}
}
