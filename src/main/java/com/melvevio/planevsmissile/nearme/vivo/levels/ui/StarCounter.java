/*
 * A Counter whose background is the star counter image; the label text and placement come from
 * Counter.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class StarCounter extends Counter {

    @Override
    protected Image createBg() {
        return PlaneVSMissiles.createImage("star_counter_bg");
    }
}
