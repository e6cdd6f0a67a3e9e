/*
 * Jet plane, faster than the heli but turning more slowly, animated with a 50×50 clip looping
 * frames 0,1,2,3,2,1 back and forth.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.melvevio.games.Clip;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Jet extends Plane{
	public Jet(Level level){
		super(level);
		speed = 220;
		turnSpeed = 140;
		setVDeg(speed, getRotation());
	}

	@Override
	protected void createContent() {
		Clip clip = new Clip(PlaneVSMissiles.getRegion("jet"), 50, 50);
		clip.playFrames(new int[]{0,1,2,3,2,1}, true);
		setClip(clip);
	}

}
