package com.melvevio.games;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;

/**
 * Plays the sounds and musics of a loaded AssetManager by their file names inside soundDir and
 * musicDir. A stopped music fades out, so the next one can start at once without a gap.
 */
public class Media {
	private static final float FADE_TIME = 1f;

	private final AssetManager assetManager;
	private final String soundDir;
	private final String musicDir;

	private boolean muted;
	private final Array<Music> musics = new Array<Music>();
	private final ObjectFloatMap<Music> fading = new ObjectFloatMap<Music>();

	public Media(AssetManager assetManager, String soundDir, String musicDir){
		this.assetManager = assetManager;
		this.soundDir = soundDir;
		this.musicDir = musicDir;
	}

	public void playSound(String name){
		if (muted) return;
		assetManager.get(soundDir + "/" + name, Sound.class).play();
	}

	/**
	 * The music loops. While muted it is only remembered, and starts on unmute.
	 */
	public void playMusic(String name){
		Music music = assetManager.get(musicDir + "/" + name, Music.class);
		fading.remove(music, 0);
		music.setVolume(1);
		music.setLooping(true);
		if (!musics.contains(music, true)) musics.add(music);
		if (!muted) music.play();
	}

	public void stopMusic(String name){
		Music music = assetManager.get(musicDir + "/" + name, Music.class);
		musics.removeValue(music, true);
		if (music.isPlaying()) fading.put(music, FADE_TIME);
		else music.stop();
	}

	public void setMute(boolean mute){
		muted = mute;
		for (ObjectFloatMap.Entry<Music> entry : fading){
			entry.key.stop();
			entry.key.setVolume(1);
		}
		fading.clear();
		for (Music music : musics){
			if (mute) music.pause();
			else music.play();
		}
	}

	/**
	 * Lowers the volume of the musics being stopped, and stops each when its fade ends.
	 */
	public void update(float delta){
		ObjectFloatMap.Entries<Music> entries = fading.entries();
		while (entries.hasNext()){
			ObjectFloatMap.Entry<Music> entry = entries.next();
			float time = entry.value - delta;
			Music music = entry.key;
			if (time <= 0){
				music.stop();
				music.setVolume(1);
				entries.remove();
			}else{
				music.setVolume(time / FADE_TIME);
				fading.put(music, time);
			}
		}
	}
}
