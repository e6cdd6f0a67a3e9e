/*
 * Picks an index with probability proportional to weights. setDistribution puts three weights in
 * the first slots of a ten-slot table with the rest zero, and getInt walks the running sum until
 * it reaches a uniform draw in 0..total.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.math.MathUtils;

public class Randomizer {

    private float totalDist;

    private float[] values;

    public Randomizer(){

        values = new float[10];
    }

    public void setDistribution(float r1, float r2, float r3){
        for (int i = 0; i < values.length; i++){
            values[i] = 0f;
        }

        values[0] = r1;
        values[1] = r2;
        values[2] = r3;

        totalDist = 0;
        for (int i = 0; i < values.length; i++){
            totalDist += values[i];
        }
    }

    public int getInt(){
        float r = MathUtils.random(totalDist);
        float v = 0f;
        for (int i = 0; i < values.length; i++){
            v += values[i];
            // With weights 1, 2, 1 the running sums are 1, 3, 4, so a draw of 2.5 returns index 1.
            if (v >= r) return i;
        }
        return 0;
    }
}
