package com.melvevio.games.spriter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.Headless;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * s.scml: "loop" moves an image on a bone at x 10 from x 0 to 50 and back over 100 ms; "once"
 * moves it from 0 to 100 and stops; "wave" loops it from 0 to 20 and back over 40 ms. A draw of 0.05 s moves the time on by 47.
 */
public class SpriterClipTest {
	static TextureAtlas atlas;
	static SpriteBatch batch;
	static float x, u; // of the last sprite drawn

	@BeforeClass
	public static void init(){
		Headless.init();
		atlas = new TextureAtlas(Gdx.files.internal("spriter/s.atlas"));
		batch = new SpriteBatch(){
			@Override
			public void draw(Texture texture, float[] v, int offset, int count){
				x = v[0];
				u = v[3];
			}
		};
	}

	static SpriterClip clip(){
		SpriterClip clip = new SpriterClip("spriter/s.scml", atlas);
		clip.setPosition(100, 0);
		return clip;
	}

	static float[] draw(SpriterClip clip, int times){
		float[] xs = new float[times];
		for (int i = 0; i < times; i++){
			clip.drawClip(batch, 0.05f, 1);
			xs[i] = x;
		}
		return xs;
	}

	@Test
	public void loopsAcrossItsEndAndCopies(){
		SpriterClip clip = clip(), copy = new SpriterClip(clip);
		clip.playAnimation("loop");
		float[] loop = {110, 157, 116, 151};
		assertArrayEquals(loop, draw(clip, 4), 0.01f);
		copy.setPosition(100, 0);
		copy.playAnimation("loop");
		assertArrayEquals(loop, draw(copy, 4), 0.01f);
	}

	@Test
	public void onceStopsOnLastFrameReplaysAndSwitches(){
		SpriterClip clip = clip();
		clip.playAnimation("once");
		assertArrayEquals(new float[]{100, 147, 194, 200, 200}, draw(clip, 5), 0.01f);
		clip.playAnimation("once");
		assertArrayEquals(new float[]{100, 147}, draw(clip, 2), 0.01f);
		// At time 94 the shorter looping wave goes on from 94 % 40 = 14.
		clip.playAnimation("wave");
		assertArrayEquals(new float[]{114}, draw(clip, 1), 0.01f);
	}

	@Test
	public void changeImageDrawsNewRegionInACopysCopy(){
		SpriterClip clip = new SpriterClip(new SpriterClip(clip()));
		draw(clip, 1);
		assertEquals(0, u, 0);
		clip.changeImage("a.png", "b.png");
		draw(clip, 1);
		assertEquals(0.5f, u, 0);
	}

	@Test
	public void fpsLimitsUpdatesWhileTimeRuns(){
		SpriterClip clip = clip();
		clip.setFPS(7);
		clip.playAnimation("loop");
		// Updates at times 0, 94 and 35 (past the end).
		assertArrayEquals(new float[]{110, 110, 116, 116, 116, 145}, draw(clip, 6), 0.01f);
		// A scale set between updates applies to the pose already computed.
		clip.setScale(2, 2);
		assertArrayEquals(new float[]{190}, draw(clip, 1), 0.01f);
	}
}
