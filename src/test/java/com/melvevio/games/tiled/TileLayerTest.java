/*
 * Checks TileLayer and TileLayerBuf under a headless backend by spying on a real SpriteBatch and
 * counting its vertex-array draw calls. Each test must call load first: it starts the backend,
 * loads the map, sizes the camera to a 480 by 800 view and begins the batch. tiles then clears the
 * spy's recorded calls before each draw, so every count covers that one draw alone.
 */
package com.melvevio.games.tiled;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.GLOnlyTextureData;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.melvevio.Headless;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

public class TileLayerTest {
	private final OrthographicCamera cam = new OrthographicCamera();
	private SpriteBatch b;
	private TiledMap map;

	private void load() {
		Headless.init();
		map = new TmxMapLoader().load("tiled/t.tmx");
		cam.setToOrtho(false, 480, 800);
		b = spy(new SpriteBatch());
		b.begin();
	}

	/** Draws the layer and checks how many tiles the map renderer drew on the batch. */
	private void tiles(int n, TileLayer l) {
		clearInvocations(b);
		l.draw(b, 1);
		verify(b, times(n)).draw(any(Texture.class), any(float[].class), anyInt(), anyInt());
	}

	@Test
	public void drawsLayerByNameOrIdCulledBesideTheView() {
		load();
		assertTrue(TileLayer.hasLayerName(map, "b"));
		TileLayer l = new TileLayer(cam, map, "b", b);
		assertEquals(32, l.getWidth(), 0);
		assertEquals(8, l.getHeight(), 0);
		tiles(3, l);
		tiles(1, new TileLayer(cam, map, 0, b));
		// At 481 the layer starts past the right edge of the 480-wide view, and at -33 the 32-wide
		// layer ends one unit left of 0, so both are culled; a culled draw must not end the batch
		// either.
		for (float x : new float[]{481, -33}) {
			l.setX(x);
			tiles(0, l);
			verify(b, never()).end();
		}
		l.setPosition(-20, 50);
		tiles(1, l);
		// Drawing must leave the camera where setToOrtho put it, at half of the 480 width.
		assertEquals(240, cam.position.x, 0);
	}

	@Test
	public void bufDrawsThroughItsBuffer() {
		load();
		TileLayerBuf l = new TileLayerBuf(cam, map, 1, b);
		l.setUseCache(true, 0);
		tiles(3, l);
		ArgumentCaptor<TextureRegion> r = ArgumentCaptor.forClass(TextureRegion.class);
		verify(b).draw(r.capture(), eq(0f), eq(0f), eq(480f), eq(800f));
		// The region's texture has GL-only data, the kind libGDX frame buffer textures use.
		assertTrue(r.getValue().getTexture().getTextureData() instanceof GLOnlyTextureData);
		tiles(0, l);
		// tiles cleared the earlier calls, so this single region draw comes from the second draw:
		// the cached buffer is drawn again without drawing any tiles.
		verify(b).draw(any(TextureRegion.class), eq(0f), eq(0f), eq(480f), eq(800f));
	}
}
