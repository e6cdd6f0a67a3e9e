/*
 * A pause dialog with a fixed layout: a 405 by 460 nine-patch panel raised 140 above the group
 * origin, a title, and a plane image. Back and play buttons sit in the strip below the panel. Each
 * button fires a MessageEvent carrying ON_BACK or ON_PLAY on the dialog for listeners to act on,
 * then plays the button sound.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class PausedDialog extends Group {

    /**
     * Codes carried by the fired MessageEvent; Result uses the same values for its back and play
     * buttons.
     */
    public static final int ON_PLAY= 1;
    public static final int ON_BACK = 2;

    public PausedDialog(){
        setTransform(false);

        NinePatch patch = new NinePatch(PlaneVSMissiles.getRegion("out/dialog_bg"),32,32,32,32);
        Image bg = new Image(patch);
        bg.setSize(405,460);
        bg.setY(140);
        addActor(bg);

        // The height runs to the panel top, so the 140-unit strip below the panel holds the
        // buttons, which stay at y 0.
        setSize(bg.getWidth(),bg.getTop());

        Image title = PlaneVSMissiles.createImage("out/paused");
        addActor(title);
        title.setX((getWidth() - title.getWidth()) / 2);
        title.setY(bg.getTop() - title.getHeight() - 40);

        Image plane = PlaneVSMissiles.createImage("out/plane_big");
        addActor(plane);
        plane.setX((getWidth() - plane.getWidth()) / 2);
        plane.setY(bg.getY() + 120);

        ImageButton backBtn = PlaneVSMissiles.createButton("out/back_btn");
        addActor(backBtn);
        backBtn.setX(50);
        backBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent(ON_BACK));
                PlaneVSMissiles.media.playSound("button.mp3");
            }
        });

        ImageButton playBtn = PlaneVSMissiles.createButton("out/play_btn");
        addActor(playBtn);
        // The play button mirrors the back button, 50 in from the right edge.
        playBtn.setX(getWidth() - playBtn.getWidth() - 50);
        playBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent(ON_PLAY));
                PlaneVSMissiles.media.playSound("button.mp3");
            }
        });
    }
}
