/*
 * An on-screen pad that turns a touch into a heading in degrees. Touch down shows an arrow and
 * starts tracking, drags update the angle measured from the pad centre, and touch up hides the
 * arrow. Callers poll isTouched and getAngle, and the angle keeps its last value after release.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class GamePad extends Group {

    private float angle;
    private boolean touching;
    /**
     * Arrow pivoting on its left end at the pad centre, so rotating it points from the centre
     * toward the touch.
     */
    private Image dir;

    public GamePad(){

        setTransform(false);

        Image img = PlaneVSMissiles.createImage("game_pad");
        addActor(img);

        setSize(img.getWidth(),img.getHeight());

        dir = PlaneVSMissiles.createImage("game_pad_dir");
        addActor(dir);
        dir.setX(getWidth()/2);
        dir.setY((getHeight() - dir.getHeight()) /2 );
        dir.setOrigin(0,dir.getHeight()/2);
        dir.setVisible(false);

        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // touching must be set before handleTouch, which ignores points while it is false.
                touching = true;
                handleTouch(x,y);
                dir.setVisible(true);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touching = false;
                dir.setVisible(false);

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                handleTouch(x,y);
                super.touchDragged(event, x, y, pointer);
            }
        });

    }

    public float getAngle() {
        return angle;
    }

    public boolean isTouched() {
        return touching;
    }

    private void handleTouch(float x, float y){
        if (touching) {
            float dx = x - getWidth() / 2;
            float dy = y - getHeight() / 2;
            // radians to degrees
            float deg = 57.32484f * MathUtils.atan2(dy, dx);
            // atan2 yields -180..180, and negatives get 360 added to land in 0..360, e.g. a touch
            // straight below the centre gives -90, stored as 270.
            if (deg < 0) deg += 360f;
            angle = deg;
            dir.setRotation(angle);
        }
    }



}
