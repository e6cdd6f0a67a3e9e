/*
 * The player's plane moves at a fixed speed along its rotation, and each update turns it toward a
 * target angle set from outside at a fixed turn rate. When a step would overshoot the target, it
 * snaps onto it. The constructor builds an animated clip, five debris pieces that getDebris hands
 * out, and a shield image. While the shield flag is on, draw overlays that image on the plane.
 * Angles are kept in 0..360 so the shortest-turn arithmetic holds.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.Clip;
import com.melvevio.planevsmissile.nearme.vivo.GameItem;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Plane extends GameItem {

    protected float speed = 200f;
    /**
     * Degrees per second, since update multiplies it by delta.
     */
    protected float turnSpeed = 180f;
    private float targetAngle;

    private Array<PlaneDebris> debris;

    private Image shieldImg ;
    private boolean withShield;

    public Plane(Level level) {
        super(level);

        this.radius = 20;

        createContent();

        createDebris();

        setRotation(-90);
        setVDeg(speed, getRotation());
        targetAngle = getRotation();
        // The start rotation of -90 becomes 270, so the target is in the same 0..360 range that
        // update normalizes the current angle to.
        if (targetAngle < 0) targetAngle += 360;

        shieldImg = PlaneVSMissiles.createImage("plane_shield");
    }

    protected void createContent(){
        Clip clip = new Clip(PlaneVSMissiles.getRegion("plane"),50,50);
        clip.playFrames(new int[]{0,1,2,3,2,1},true);
        setClip(clip);
    }

    protected void createDebris(){
        debris = new Array<PlaneDebris>();
        for (int i = 1; i <= 5; i++){
            PlaneDebris d = new PlaneDebris(level,i);
            debris.add(d);
        }
    }

    public Array<PlaneDebris> getDebris() {
        return debris;
    }

    /**
     * Signed angle error from the latest update; isPassingTarget compares its sign with the error
     * after the step to detect overshoot.
     */
    private float lastDiff;

    @Override
    public void update(float delta) {

        float curAngle = getRotation();
        if (curAngle < 0) curAngle += 360;

        boolean rotate = true;
        // Wrap the difference into -180..180 so the plane turns the short way, e.g. target 10 and
        // current 350 give -340, wrapped to 20, so it turns positive.
        float diff = targetAngle - curAngle;
        if (diff > 180) diff -= 360;
        if (diff < -180) diff += 360;
        // An error within 4 degrees either side counts as aligned, so there is no rotation and no
        // velocity change this frame.
        if (diff >= 0 && diff < 4){
            rotate = false;
        }else if (diff <= 0 && diff > -4){
            rotate = false;
        }
        // Stored before rotating so isPassingTarget sees the error from before this step.
        lastDiff = diff;

        if (rotate) {

            if (diff > 0)
                rotateBy(turnSpeed * delta);
            else
                rotateBy(-turnSpeed * delta);

            if (getRotation() > 360f) rotateBy(-360f);
            if (getRotation() < 0f) rotateBy(360f);

            // A sign flip after the step means the plane crossed the target, so it snaps exactly
            // onto it instead of oscillating around it.
            if (isPassingTarget()){
                setRotation(targetAngle);
            }

            // Velocity is recomputed only when the heading changed.
            setVDeg(speed, getRotation());
        }
    }

    private boolean isPassingTarget(){
        float curAngle = getRotation();
        if (curAngle < 0) curAngle += 360;

        float diff = targetAngle - curAngle;
        if (diff > 180) diff -= 360;
        if (diff < -180) diff += 360;

        return lastDiff * diff < 0;
    }

    public void setTargetAngle(float angle){
        targetAngle = angle;
    }

    public void setShield(boolean withShield){
        this.withShield = withShield;
    }

    public boolean isWithShield() {
        return withShield;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        if (withShield) {
            Color color = getColor();
            // The shield is centred on the plane's position plus the content offset, takes the
            // plane's scale and rotation about its own centre, and has its alpha scaled by the
            // plane's colour alpha.
            shieldImg.setX(getX() - shieldImg.getWidth() / 2 + contentOffsetX);
            shieldImg.setY(getY() - shieldImg.getHeight() / 2 + contentOffsetY);
            shieldImg.setScale(getScaleX(), getScaleY());
            shieldImg.setOrigin(shieldImg.getWidth() / 2, shieldImg.getHeight() / 2);
            shieldImg.setRotation(getRotation());
            shieldImg.draw(batch, color.a * parentAlpha);

        }
    }
}
