/*
 * A HUD box whose size is taken from the background a subclass supplies, with a teal label placed
 * inside it at the right.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.Util;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public abstract class Counter extends Group {

    private Label label;

    public Counter(){
        setTransform(false);

        Image bg = createBg();
        addActor(bg);
        setSize(bg.getWidth(),bg.getHeight());

        label = Util.createLabel("", PlaneVSMissiles.font1,new Color(0x0E7993FF));
        addActor(label);


    }

    protected abstract Image createBg();

    public void setText(String text){
        label.setText(text);
        label.pack();
        // The label is repacked on each text change so its width is current. It then sits 16 in
        // from the right edge, vertically centred and nudged up by 3.
        label.setX(getWidth() - label.getWidth() - 16);
        label.setY((getHeight() - label.getHeight()) / 2 + 3);
    }
}
