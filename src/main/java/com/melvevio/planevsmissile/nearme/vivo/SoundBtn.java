/*
 * Toggle button that flips the saved mute flag on each click and keeps the visible icon and the
 * Media mute state in step with it.
 */
package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SoundBtn extends Group {
	private Image on,off;
	
	public SoundBtn(){
		setTransform(false);
		
		on = PlaneVSMissiles.createImage("out/sound_on");
		addActor(on);
		// The group takes its size from the on image; both images sit at the origin and overlap.
		setSize(on.getWidth(), on.getHeight());
		
		off = PlaneVSMissiles.createImage("out/sound_off");
		addActor(off);
		
		updateState();
		
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlaneVSMissiles.data.setMute(!PlaneVSMissiles.data.isMuted());
				updateState();
			}
		});
	}
	
	/**
	 * Reads PlaneVSMissiles.data and media, so the button can only be built after assets have
	 * loaded.
	 */
	private void updateState(){
		if (PlaneVSMissiles.data.isMuted()){
			on.setVisible(false);
			off.setVisible(true);
			PlaneVSMissiles.media.setMute(true);
		}else{
			on.setVisible(true);
			off.setVisible(false);
			PlaneVSMissiles.media.setMute(false);
		}
	}
}
