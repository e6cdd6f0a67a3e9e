/*
 * Wraps a Spriter player as a drawable clip: construction parses an SCML file, builds a player for
 * the first entity and loads its images from a texture atlas through GdxLoader before the drawer
 * is made. Each drawClip call turns the frame delta into the player's integer speed, updates the
 * player (throttled by minInterval when an FPS cap is set), advances time and draws at the clip's
 * position. playAnimation and the listener added in each constructor share the run and looping
 * flags, which freeze a non-looping animation on its last frame.
 */
package com.melvevio.games.spriter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.melvevio.brashmonkey.spriter.Animation;
import com.melvevio.brashmonkey.spriter.Data;
import com.melvevio.brashmonkey.spriter.File;
import com.melvevio.brashmonkey.spriter.Folder;
import com.melvevio.brashmonkey.spriter.Loader;
import com.melvevio.brashmonkey.spriter.Mainline;
import com.melvevio.brashmonkey.spriter.Player;
import com.melvevio.brashmonkey.spriter.Player.PlayerListener;
import com.melvevio.brashmonkey.spriter.SCMLReader;
import com.melvevio.games.Clip;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SerializationException;

public class SpriterClip extends Clip{
	private Data data;
	protected Player player;
	private Loader<Sprite> loader;
	private GdxDrawer drawer;
	
	private TextureAtlas atlas;
	private String imagePath;
	
	public Data getData() {
		return data;
	}

	public TextureAtlas getAtlas() {
		return atlas;
	}

	public String getImagePath() {
		return imagePath;
	}

	public SpriterClip (String scmlFile,TextureAtlas atlas) {
		this(scmlFile,atlas,null);
	}
	
	public SpriterClip (String scmlFile,TextureAtlas atlas,String imagePath) {
		this.atlas = atlas;
		this.imagePath = imagePath;
		XmlReader xml = new XmlReader();
		try {
			Element element = xml.parse(Gdx.files.internal(scmlFile));
			// SCMLReader is given the XML as text, so the parsed element is written back out with
			// toString.
			SCMLReader reader = new SCMLReader(element.toString());
			data = reader.getData();
			player = new Player(data.getEntity(0));
			loader = new GdxLoader(data,atlas,imagePath);
			// Builds the sprites for the data's file references up front; changeImage calls it
			// again after renaming a file.
			loader.load("");
			drawer = new GdxDrawer(loader,null);
			
			player.addListener(new PlayerListener() {
				
				@Override
				public void preProcess(Player player) {
				
				}
				
				@Override
				public void postProcess(Player player) {
				
					
				}
				
				@Override
				public void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey) {

				}
				
				@Override
				public void animationFinished(Animation animation) {
					// When a non-looping animation ends, run goes false, which makes drawClip use
					// zero speed, and time is pinned at the animation length so the last frame
					// holds.
					if (!looping) {
						run =false;
						player.setTime(player.getAnimation().length);
					}
				}
				
				@Override
				public void animationChanged(Animation oldAnim, Animation newAnim) {
					
				}
			});
			
		} catch (SerializationException e) {
			// A malformed SCML file surfaces as an unchecked GdxRuntimeException naming the file.
			throw new GdxRuntimeException("Cannot load " + scmlFile, e);
		}
		
		// A nonzero class-wide default from setDefaultFps caps the update rate of every clip built
		// afterwards; zero leaves minInterval at zero, so drawClip updates every frame.
		if (defaultFps != 0)
			setFPS(defaultFps);
		
	}
	
	//scmlFile tidak ada di sini,karena sdh di create
	public SpriterClip (SpriterClip pClip) {
		// Shares the source clip's parsed data and atlas but gives this clip its own player,
		// loader, drawer and listener, so both play independently from one parse.
		data = pClip.getData();
		atlas = pClip.getAtlas();
		imagePath = pClip.getImagePath();
		player = new Player(pClip.getData().getEntity(0));
		loader = new GdxLoader(pClip.getData(),pClip.getAtlas(),pClip.getImagePath());
		loader.load("");
		drawer = new GdxDrawer(loader,null);
		player.addListener(new PlayerListener() {
			
			@Override
			public void preProcess(Player player) {
			
			}
			
			@Override
			public void postProcess(Player player) {
			
				
			}
			
			@Override
			public void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey) {

			}
			
			@Override
			public void animationFinished(Animation animation) {
				if (!looping) {
					run =false;
					player.setTime(player.getAnimation().length);
				}
			}
			
			@Override
			public void animationChanged(Animation oldAnim, Animation newAnim) {
				
			}
		});
		if (defaultFps != 0)
			setFPS(defaultFps);

		
	}
	
	public Player getPlayer() {
		return player;
	}
	
	/**
	 * Read only by the constructors, so changing it does not affect clips already built.
	 */
	private static int defaultFps = 0;
	public static void setDefaultFps(int fps) {
		defaultFps = fps;
	}
	

	private float minInterval;
	public void setFPS(int fps) {
		// Seconds between player updates, e.g. 30 fps gives about 0.0333.
		minInterval = 1/(float)fps;
	}
	
	
	public Animation getAnimation() {
		return player.getAnimation();
	}
	
	private float speedScale = 1f;
	public void setSpeedScale(float scale) {
		speedScale =  scale;
	}
	
	public float getSpeedScale() {
		return speedScale;
	}

	private Animation lastAnimation;
	private boolean run;
	private boolean looping;
	public void playAnimation(String name) {
		// Replaying the same animation restarts it from time zero only if it had stopped; a
		// running one keeps its current time.
		if (lastAnimation != null) {
			if (lastAnimation.name.equals(name)) {
				if (!run)
					player.setTime(0);
			}
		}
		run = true;
		player.setAnimation(name);
		lastAnimation = player.getAnimation();
		// Taken from the animation itself and read by the finish listener.
		looping = player.getAnimation().looping;
		
	}
	
	public void addListener(PlayerListener listener) {
		player.addListener(listener);
	}
	
	public void scale(float scale) {	
		player.scale(scale);;
	}
	
	public void setScale(float scaleX,float scaleY) {
		super.setScale(scaleX,scaleY);
		player.setScale(scaleX,scaleY);
	}
	
	public void setRotation(float rotation) {	
		player.setAngle(rotation);
	}
	
	/**
	 * Advances time by one delta regardless of run, without the update, FPS cap or drawing done in
	 * drawClip.
	 */
	public void increaseTime(float delta) {
		// Speed is scaled so a 60 fps frame of 0.0167 s gives 16 at scale 1; delta 0.0334 gives
		// 32, and the int cast truncates, so delta 0.01 gives 9.
		player.speed = (int)(speedScale * 16 * (delta / 0.0167f));
		// Clamped to one less than the animation length, so a single increase never advances a
		// full length.
		if (player.speed >= player.getAnimation().length) {
			player.speed  = player.getAnimation().length - 1;
		}
		
		player.increaseTime();
	}
	
	
	private float lastTime = 0;
	public void drawClip(Batch spriteBatch,float delta,float parentAlpha) {
		
		if (run) {
			player.speed = (int)(speedScale * 16 * (delta / 0.0167f));
			if (player.speed >= player.getAnimation().length) {
				player.speed  = player.getAnimation().length - 1;
			}
		} else {
			// A stopped clip still updates and draws, but with zero speed it holds its pose.
			player.speed = 0;
		}
			
		// With a cap, lastTime counts down by each delta and an update fires once it reaches zero,
		// then one interval is added back; with a 0.0333 s interval and 0.0167 s frames, every
		// second frame updates.
		if (minInterval > 0) {
			lastTime -= delta;
			if (lastTime <= 0) {
				player.update();
				lastTime += minInterval;
			}
		} else {	
			player.update();
		}
		
		// Time advances on every call, even on frames where the cap skips update.
		player.increaseTime();
		
		if (visible) {
	
			// Only the parent alpha tints the batch; the drawer then draws at the clip's actor
			// position.
			spriteBatch .setColor(1, 1, 1, parentAlpha); 
			player.checkUpdateRoot();
			drawer.setPosition(getX(), getY());
			drawer.draw(player, (SpriteBatch)spriteBatch);
		}
	}
	
	
	public void forceUpdate() {
		// Zeroing the countdown makes the next drawClip update the player even under an FPS cap.
		lastTime = 0;
	}
	
	public void changeImage(String oldImage,String newImage) {
	
		// Only the first folder is searched; if the old name is absent nothing changes, otherwise
		// the file is renamed and sprites are reloaded, so newImage must name an atlas region.
		Folder folder = data.getFolder(0);
		
		File file = folder.getFile(oldImage);
		if (file != null) {
			file.name = newImage;
			loader.load("");
		}
	}

	
}
