/*
 * Builds three actors in create: the plane and the jet from the first 50x50 cell of their regions,
 * the helicopter from a body with its blade centred on it. Each is scaled about its centre and
 * placed on a quarter line of the width. A click saves the choice at once, with flush, tracks it
 * by name and calls code 2 with the index; the screen does not restyle itself, so the caller must
 * rebuild or leave it.
 */
package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.melvevio.planevsmissile.nearme.vivo.levels.Cloud;

/**
 * The plane, the jet and the helicopter side by side, the chosen one larger and the others dimmed.
 * Codes: 1 back, 2 picked (value: the plane).
 */
public class PlaneSelect extends SkyScreen {
	private static final String[] NAMES = {"plane", "jet", "heli"};
	Actor[] planes;

	public PlaneSelect(Array<Cloud> clouds){
		super(clouds);
	}

	@Override
	protected void create() {
		// Near the top left; the same code 1 the back key sends.
		addButton("out/back_btn", 1, 10, stage.getHeight() - 110);

		Group heli = new Group();
		Image body = PlaneVSMissiles.createImage("heli_body"), blade = PlaneVSMissiles.createImage("heli_blade");
		// The group takes the body's size, so centring and scaling use the body's box even if the
		// blade overhangs it.
		heli.setSize(body.getWidth(), body.getHeight());
		blade.setPosition((body.getWidth() - blade.getWidth()) / 2, (body.getHeight() - blade.getHeight()) / 2);
		heli.addActor(body);
		heli.addActor(blade);
		planes = new Actor[]{firstFrame("plane"), firstFrame("jet"), heli};

		// The index is the plane's number in Data: PLANE, JET, HELI.
		for (int i = 0; i < planes.length; i++){
			// Final copy of the index for the click listener.
			final int plane = i;
			Actor actor = planes[i];
			boolean chosen = i == PlaneVSMissiles.data.getPlane();
			actor.setOrigin(Align.center);
			actor.setScale(chosen ? 1.5f : 1);
			actor.getColor().a = chosen ? 1 : 0.4f;
			// Centres fall at 1/4, 2/4 and 3/4 of the width, e.g. 120, 240 and 360 on a 480 stage.
			actor.setPosition(stage.getWidth() * (i + 1) / 4, 400, Align.center);
			actor.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					PlaneVSMissiles.media.playSound("button.mp3");
					PlaneVSMissiles.data.setPlane(plane);
					PlaneVSMissiles.data.flush();
					// NAMES is in the same order as the planes, so the index picks the matching
					// label.
					PlaneVSMissiles.trackEvent("plane_" + NAMES[plane]);
					call(2, plane);
				}
			});
			addChild(actor);
		}
	}

	private static Image firstFrame(String region){
		// The cell at 0, 0 is the region's top left frame.
		return new Image(new TextureRegion(PlaneVSMissiles.getRegion(region), 0, 0, 50, 50));
	}

	@Override
	protected boolean onBackKey() {
		call(1, 0);
		return true;
	}
}
