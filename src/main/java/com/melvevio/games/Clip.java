package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Frame animation cut from one region, drawn centred on its position.
 */
public class Clip {

	public interface ClipListener {
		void onComplete();
		void onFrame(int num);
	}

	public boolean visible = true;

	private TextureRegion[] frames;
	private int[] sequence;
	private int index;
	private boolean playing;
	private boolean loop;
	private float frameTime = 1 / 30f;
	private float time;

	private float x, y;
	private float scaleX = 1, scaleY = 1;
	private float rotation;

	private final Array<ClipListener> listeners = new Array<ClipListener>();

	public Clip(){

	}

	/**
	 * Frames are cut row by row, so a 200x100 region of 50x50 frames gives frames 0 to 3 on the
	 * first row and 4 to 7 on the second.
	 */
	public Clip(TextureRegion region, int frameWidth, int frameHeight){
		TextureRegion[][] grid = region.split(frameWidth, frameHeight);
		Array<TextureRegion> list = new Array<TextureRegion>();
		for (TextureRegion[] row : grid){
			list.addAll(row);
		}
		frames = list.toArray(TextureRegion.class);
		sequence = new int[]{0};
	}

	public void setFPS(int fps){
		frameTime = 1 / (float) fps;
	}

	public void playFrames(int[] frames, boolean loop){
		sequence = frames;
		this.loop = loop;
		index = 0;
		time = 0;
		playing = true;
		fireFrame();
	}

	public void playAllFrames(boolean loop){
		int[] all = new int[frames.length];
		for (int i = 0; i < all.length; i++){
			all[i] = i;
		}
		playFrames(all, loop);
	}

	public void addListener(ClipListener listener){
		listeners.add(listener);
	}

	public void setPosition(float x, float y){
		this.x = x;
		this.y = y;
	}

	public float getX(){
		return x;
	}

	public float getY(){
		return y;
	}

	public void setScale(float scaleX, float scaleY){
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setRotation(float rotation){
		this.rotation = rotation;
	}

	/**
	 * Moves the animation on by delta, then draws the current frame. A run that does not loop
	 * stops on its last frame and reports onComplete once.
	 */
	public void drawClip(Batch batch, float delta, float parentAlpha){
		if (playing){
			time += delta;
			while (playing && time >= frameTime){
				time -= frameTime;
				if (index + 1 < sequence.length){
					index++;
					fireFrame();
				}else if (loop){
					index = 0;
					fireFrame();
				}else{
					playing = false;
					for (ClipListener listener : listeners) listener.onComplete();
				}
			}
		}

		if (visible && frames != null){
			TextureRegion frame = frames[sequence[index]];
			float w = frame.getRegionWidth();
			float h = frame.getRegionHeight();
			batch.setColor(1, 1, 1, parentAlpha);
			batch.draw(frame, x - w / 2, y - h / 2, w / 2, h / 2, w, h, scaleX, scaleY, rotation);
		}
	}

	private void fireFrame(){
		for (ClipListener listener : listeners) listener.onFrame(sequence[index]);
	}
}
