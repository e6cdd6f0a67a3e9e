/*
 * A collectible star of radius 10. At most once per second, while the level has a plane, it
 * removes itself from the level if the plane is more than 1200 units away.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Star extends TrackableGameItem {

    private float planeCheckTime;

    public Star(Level level) {

        super(level);

        radius = 10f;
        setImage(PlaneVSMissiles.createImage("star"));

    }

    @Override
    public void update(float delta) {

       planeCheckTime -= delta;

       if (planeCheckTime < 0 && level.getPlane() != null){

           planeCheckTime = 1f;

           float maxDist = 1200f;

           float dx = level.getPlane().getX() - getX();
           float dy = level.getPlane().getY() - getY();

           // Squared distances are compared so no square root is needed.
           if (dx*dx + dy*dy > maxDist * maxDist){

              level.removeChild(this);

           }


       }

    }
}
