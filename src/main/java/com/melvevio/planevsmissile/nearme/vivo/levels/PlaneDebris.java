/*
 * A fragment of the destroyed plane, whose image is chosen by id. Each time it is added to a
 * stage, it picks a random spin rate of -1000..1000 and a lifetime of 1..2 seconds. It then fades
 * with the remaining time and removes itself from the level when the time runs out.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melvevio.planevsmissile.nearme.vivo.GameItem;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class PlaneDebris extends GameItem {

    private float aSpeed;

    private float fullTime;
    private float time;

    public PlaneDebris(Level level, int id) {
        super(level);
        setImage(PlaneVSMissiles.createImage("plane_d"+id));

    }

    @Override
    public void update(float delta) {

        rotateBy(aSpeed * delta);

        time-= delta;
        setColor(1,1,1,time/fullTime);

        if (time < 0){
            level.removeChild(this);
        }

    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        // setStage also runs with null on removal, so values are randomized only on addition, and
        // each reuse gets a fresh spin and lifetime.
        if (stage != null){
            aSpeed = MathUtils.random(-1000,1000);
            fullTime = MathUtils.random(1f,2f);
            time = fullTime;
        }

    }
}
