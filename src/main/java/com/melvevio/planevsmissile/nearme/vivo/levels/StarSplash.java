/*
 * A pooled burst effect. Each time it is added to a stage, it takes a random scale of 0.6..1, a
 * random rotation and a lifetime of 0.5..0.8 seconds. It fades alpha with the remaining time, then
 * removes itself from the level and frees itself back to its pool.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planevsmissile.nearme.vivo.GameItem;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class StarSplash extends GameItem implements Pool.Poolable {

    private Pool<StarSplash> pool;

    private float fullTime;
    private float time;

    public StarSplash(Level level, Pool<StarSplash> pool) {
        super(level);

        this.pool = pool;

        setImage(PlaneVSMissiles.createImage("star_splash"));
    }


    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        if (stage != null){
           setScale(MathUtils.random(0.6f,1f));
           setRotation(MathUtils.random(360f));
           fullTime = MathUtils.random(0.5f,0.8f);
           time = fullTime;
        }
    }

    @Override
    public void update(float delta) {

       time -= delta;
       setColor(1,1,1,time / fullTime);

       if (time < 0){
          level.removeChild(this);
          pool.free(this);
       }

    }

    /**
     * Empty because setStage re-randomizes all per-use state on every addition.
     */
    @Override
    public void reset() {

    }
}
