/*
 * An edge indicator for a TrackableGameItem. setMode picks a background arrow and an icon by item
 * kind and adds both as children around the group origin. setDirection rotates only the arrow, and
 * reset clears the children and the item link so a pool can reuse the pointer. Shield and
 * distractor share the third background.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;
import com.melvevio.planevsmissile.nearme.vivo.levels.TrackableGameItem;

public class Pointer extends Group implements Pool.Poolable {

    public static final int MODE_STAR = 1;
    public static final int MODE_MISSILE = 2;
    public static final int MODE_SHIELD = 3;
    public static final int MODE_DISTRACTOR = 4;

    private int mode;
    private TrackableGameItem item;

    private Image bg;
    private Image star,missile,shield,distractor;

    /**
     * All images are built once and kept across pool cycles; only which of them are children
     * changes.
     */
    private Image bg1, bg2, bg3;

    public Pointer(){
        setTransform(false);

        bg1 = PlaneVSMissiles.createImage("pointer1");
        bg2 = PlaneVSMissiles.createImage("pointer2");
        bg3 = PlaneVSMissiles.createImage("pointer3");

        star = PlaneVSMissiles.createImage("star_pointer");
        missile = PlaneVSMissiles.createImage("missile_pointer");
        shield = PlaneVSMissiles.createImage("shield_pointer");
        distractor = PlaneVSMissiles.createImage("distractor_pointer");

    }

    public void setItem(TrackableGameItem item) {
        this.item = item;
    }

    public TrackableGameItem getItem() {
        return item;
    }

    public void setMode(int mode){
        this.mode = mode;

        Image content = null;

        if (mode == MODE_STAR) {
            bg = bg1;
            content = star;
        }
        else if (mode == MODE_MISSILE) {
            bg = bg2;
            content = missile;
        }
        else if (mode == MODE_SHIELD){
            bg = bg3;
            content = shield;
        } else if (mode == MODE_DISTRACTOR){
            bg = bg3;
            content = distractor;
        }

        if (bg != null){
           addActor(bg);
           bg.setY(-bg.getHeight() / 2);
           // The arrow starts 11 left of the origin and pivots at x 11, so it rotates about the
           // group origin where the icon is centred.
           bg.setX(-11);
           bg.setOrigin(11,bg.getHeight()/2);
        }

        if (content != null){
            addActor(content);
            content.setX(-content.getWidth() / 2);
            content.setY(-content.getHeight() / 2);

        }

    }

    /**
     * setMode must run first, because bg is null until a known mode has been set.
     */
    public void setDirection(float angle){
        bg.setRotation(angle);
    }

    @Override
    public void reset() {
        // Mode and bg fields are kept; the next setMode adds the chosen images back as children.
        clearChildren();
        item = null;
    }
}
