/*
 * A pooled trail image that fades out over two seconds as the stage advances it, then detaches and
 * returns itself to the pool it was built with.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class MissileTrail extends Image  implements Pool.Poolable {

    private float time;
    private float fullTime = 2f;
    private Pool<MissileTrail> pool;

    public MissileTrail(Pool<MissileTrail> pool) {
        super(PlaneVSMissiles.getRegion("missile_trail"));

        this.pool = pool;

       reset();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        time -= delta;
        // Alpha is the remaining time over the full time, e.g. 0.5 s left of 2 gives 0.25.
        setColor(1,1,1, time / fullTime);
        if (time < 0){
            remove();
            pool.free(this);
        }

    }

    @Override
    public void reset() {
        time = fullTime;
    }
}
