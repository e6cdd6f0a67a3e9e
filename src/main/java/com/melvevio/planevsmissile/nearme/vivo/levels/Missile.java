/*
 * Homing missile. Every 0.1 s it aims at the nearest item in level.getTargets() and turns toward
 * that heading at turnSpeed. After a random 10–14 s it stops re-aiming, fades over 2 s and removes
 * itself. While it flies it leaves trails, drops its pointer once inScreen holds, and plays a
 * sound when it enters. reset restores the timers for pool reuse.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.Clip;
import com.melvevio.planevsmissile.nearme.vivo.GameItem;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Missile extends TrackableGameItem implements Pool.Poolable {
	/**
	 * Counts down from 10–14 s. Once it is below zero, hasExpired stops retargeting.
	 */
	private float expiredTime;
	/**
	 * The 2 s fade window that starts when expiredTime runs out.
	 */
	private float fadingOutTime;
	
	private float trailTime;
	
	protected float speed0,speed1,speed2,speed3;
	private float targetAngle;
	/**
	 * Degrees per second, because rotateBy is scaled by delta.
	 */
	protected float speed, turnSpeed = 90;
	private float checkPlaneTime;
	private boolean lastInScreen;
	/**
	 * The heading difference from the previous update, used by isPassingTarget to detect
	 * overshoot.
	 */
	private float lastDiff;

	public Missile(Level level) {
		super(level);
		
		contentOffsetX = -5;
		setClip(createClip());
		radius = 9;
		reset();
		speed0 = 225;
		speed1 = 230;
		speed2 = 235;
		speed3 = 240;
		
		speed = speed0;
	}
	
	/**
	 * Any value other than 0, 1 or 2, including negatives, selects speed3; for example, 5 gives
	 * 240.
	 */
	public void setSpeedLevel(int level){
		if (level==0) speed = speed0;
		else if (level==1) speed = speed1;
		else if (level==2) speed = speed2;
		else speed = speed3;
	}
	
	protected Clip createClip(){
		Clip clip = new Clip(PlaneVSMissiles.getRegion("missile"),34,14);
		clip.playFrames(new int[]{0,1,2,3,2,1}, true);
		
		return clip;
	}
	
	/**
	 * The velocity follows the current rotation. The target angle is that rotation mapped to
	 * 0..360, for example -30 to 330, so the missile does not turn before its first retarget.
	 */
	public void init(){
		setVDeg(speed, getRotation());
		targetAngle = getRotation();
		if (targetAngle<0) targetAngle+=360;
	}

	
	public void explode(){
		level.missileExplode(this);
	}
	
	/**
	 * Nearest target by squared distance, with no square root. The first item seeds the search,
	 * ties keep the earlier item, and an empty list gives null.
	 */
	private GameItem getTarget(){
		Array<GameItem> targets = level.getTargets();
		float closestDist = Float.MAX_VALUE;
		GameItem target = null;
		
		for (GameItem item : targets){
			float dx = item.getX() - getX();
			float dy = item.getY() - getY();
			
			float dist2 = dx*dx+dy*dy;
			
			if (target==null){
				target = item;
				closestDist = dist2;
			}
			else{
				if (dist2<closestDist){
					closestDist = dist2;
					target = item;
				}
			}
			
		}
		
		return target;
	}
	
	public void update(float delta){
		super.update(delta);
		checkPlaneTime -= delta;
		
		// Retargeting is throttled to 10 times a second. When there is no plane or the missile has
		// expired, it keeps its last target angle.
		if (checkPlaneTime<0 && level.getPlane()!=null && !hasExpired()){
			checkPlaneTime = 0.1f;
			
			GameItem target = getTarget();
			
			float dx = target.getX() - getX();
			float dy = target.getY() - getY();
			
			float rad = MathUtils.atan2(dy, dx);
			
			targetAngle = rad*180/3.14f;
		}
		
		float curAngle = getRotation();
		if (curAngle<0) curAngle+=360;
		boolean rotate = true;
		
		// Wraps into -180..180 so the missile takes the short way round. Target 10 and current 350
		// give -340, which becomes +20, a positive turn.
		float diff = targetAngle - curAngle;
		if (diff>180) diff -= 360;
		if (diff<-180) diff += 360;
		
		// A ±4° dead zone stops the missile jittering around the exact heading.
		if (diff>=0 && diff<4) rotate = false;
		else if (diff<=0 && diff>-4) rotate = false;
		
		lastDiff = diff;

		if (rotate){
			if (diff>0) rotateBy(turnSpeed*delta);
			else rotateBy(-turnSpeed*delta);

			// Keeps the rotation within 0..360 after the turn step.
			if (getRotation()>360) rotateBy(-360);
			if (getRotation()<0) rotateBy(360);
			
			// If the step crossed the target, the missile snaps to it. Example: lastDiff 5 and a
			// 9° step give a new diff of -4, whose product with 5 is negative.
			if (isPassingTarget()) setRotation(targetAngle);
			setVDeg(speed, getRotation());
		}
		
		// Timeline: expiredTime counts down, then the alpha action and fadingOutTime start; once
		// expiredTime is at or below zero, the else branch counts down the fade and removes the
		// missile.
		if (expiredTime>0){
			expiredTime-=delta;
			if (expiredTime<=0){
				addAction(Actions.alpha(0,2f));
				fadingOutTime = 2;
			}
		}else{
			if (fadingOutTime>0){
				fadingOutTime -= delta;
				if (fadingOutTime<=0) level.removeChild(this);
			}
		}
		
		// Adds a trail every 0.07 s.
		trailTime -= delta;
		if (trailTime<0){
			trailTime = 0.07f;
			level.addMissileTrail(this);
		}
		
		if (getPointer()!=null && inScreen){
			level.removePointer(getPointer());
			setPointer(null);
		}
		
		// The sound plays only on the frame the missile goes from off screen to on screen.
		if (lastInScreen==false && inScreen){
			PlaneVSMissiles.media.playSound("rocket.mp3");
		}
		lastInScreen = inScreen;
	}
	
	private boolean hasExpired(){
		return expiredTime<0;
	}
	
	private boolean isPassingTarget(){
		float curAngle = getRotation();
		if (curAngle<0) curAngle+=360;
		float diff = targetAngle - curAngle;
		
		if (diff>180) diff -= 360;
		if (diff<-180) diff += 360;
		
		return lastDiff*diff<0;
	}
	
	public void reset(){
		fadingOutTime = 0;
		setColor(1,1, 1, 1);
		// Each reuse gets a fresh 10–14 s lifetime, full opacity and no leftover fade action.
		expiredTime = MathUtils.random(10f,14f);
		
		clearActions();
	}

}
