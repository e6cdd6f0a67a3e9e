package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;

/**
 * A small stand-in for the Spriter runtime that SpriterClip and GdxLoader were written against:
 * plays the animations of an entity. increaseTime moves the time on by speed; update computes the
 * pose at the current time into objects (in z order, turned and scaled by the player's angle and
 * scale about its origin).
 */
public class Player {

	public interface PlayerListener {
		void preProcess(Player player);
		void postProcess(Player player);
		void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey);
		void animationFinished(Animation animation);
		void animationChanged(Animation oldAnim, Animation newAnim);
	}

	/** Time units (milliseconds of the animation) added by each increaseTime. */
	public int speed;
	public final Array<Animation.Key> objects = new Array<Animation.Key>();

	private final Data.Entity entity;
	private Animation animation;
	private int time;
	private Mainline.Key key;
	private final Array<Animation.Key> local = new Array<Animation.Key>();
	private final Animation.Key root = new Animation.Key();
	private boolean rootChanged;
	private final Array<PlayerListener> listeners = new Array<PlayerListener>();

	public Player(Data.Entity entity){
		this.entity = entity;
		animation = entity.animations.first();
	}

	public void addListener(PlayerListener listener){
		listeners.add(listener);
	}

	/** Keeps the current time, brought into the new animation's length. */
	public void setAnimation(String name){
		Animation next = entity.getAnimation(name);
		if (next == animation) return;
		for (int i = 0; i < listeners.size; i++) listeners.get(i).animationChanged(animation, next);
		animation = next;
		wrapTime();
	}

	public Animation getAnimation(){
		return animation;
	}

	public void setTime(int time){
		this.time = time;
	}

	/**
	 * Past the end, a looping animation wraps round and one that does not stays at its end; either
	 * way animationFinished is reported (after the time is set, so a listener may set another).
	 */
	public void increaseTime(){
		time += speed;
		if (wrapTime()){
			for (int i = 0; i < listeners.size; i++) listeners.get(i).animationFinished(animation);
		}
	}

	/** Brings a time past the end into the animation; true if it was past the end. */
	private boolean wrapTime(){
		if (time <= animation.length) return false;
		time = animation.looping ? time % animation.length : animation.length;
		return true;
	}

	public void update(){
		for (int i = 0; i < listeners.size; i++) listeners.get(i).preProcess(this);
		Mainline.Key now = animation.mainline.getKey(time);
		if (now != key){
			for (int i = 0; i < listeners.size; i++) listeners.get(i).mainlineKeyChanged(key, now);
			key = now;
		}
		// Parent bones come before their children in a key.
		Array<Animation.Key> bones = new Array<Animation.Key>();
		for (int i = 0; i < key.bones.size; i++) bones.add(pose(key.bones.get(i), bones));
		local.clear();
		for (int i = 0; i < key.objects.size; i++) local.add(pose(key.objects.get(i), bones));
		applyRoot();
		for (int i = 0; i < listeners.size; i++) listeners.get(i).postProcess(this);
	}

	private Animation.Key pose(Mainline.Ref ref, Array<Animation.Key> bones){
		Animation.Key pose = animation.pose(ref.timeline, time);
		if (ref.parent >= 0) pose.applyParent(bones.get(ref.parent));
		return pose;
	}

	public void setAngle(float angle){
		root.angle = angle;
		rootChanged = true;
	}

	public void scale(float factor){
		setScale(root.scaleX * factor, root.scaleY * factor);
	}

	public void setScale(float scaleX, float scaleY){
		root.scaleX = scaleX;
		root.scaleY = scaleY;
		rootChanged = true;
	}

	/** Applies an angle or scale set since the last update to the pose it computed. */
	public void checkUpdateRoot(){
		if (rootChanged) applyRoot();
	}

	private void applyRoot(){
		objects.clear();
		for (int i = 0; i < local.size; i++){
			Animation.Key pose = new Animation.Key();
			pose.set(local.get(i));
			pose.applyParent(root);
			objects.add(pose);
		}
		rootChanged = false;
	}
}
