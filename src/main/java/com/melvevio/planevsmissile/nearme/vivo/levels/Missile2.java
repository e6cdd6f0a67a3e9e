/*
 * Faster, sharper-turning missile (turn 140, speeds 240–260). Its createClip override is already
 * used by Missile's constructor, and speed is reset because that constructor set 225.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.melvevio.games.Clip;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Missile2 extends Missile{
	public Missile2(Level level) {
		super(level);
		turnSpeed = 140;
		speed0 = 240;
		speed1 = 245;
		speed2 = 250;
		speed3 = 260;
		
		speed = speed0;
	}
	
	protected Clip createClip(){
		Clip clip = new Clip(PlaneVSMissiles.getRegion("missile2"),34,14);
		clip.playFrames(new int[]{0,1,2,3,2,1}, true);
		
		return clip;
	}


}
