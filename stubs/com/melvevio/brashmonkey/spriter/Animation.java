package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;

/**
 * A small stand-in for the Spriter runtime that SpriterClip and GdxLoader were written against:
 * an animation of an entity, its mainline and its timelines (each a list of keys in time order).
 * Times are in milliseconds, angles in degrees counter-clockwise.
 */
public class Animation {
	public final String name;
	public final int length;
	public final boolean looping;
	public final Mainline mainline = new Mainline();
	public final Array<Array<Key>> timelines = new Array<Array<Key>>();

	public Animation(String name, int length, boolean looping){
		this.name = name;
		this.length = length;
		this.looping = looping;
	}

	/**
	 * The pose of a timeline at a time, between its last key at or before time and the next key
	 * (after the last key, the first one again at length when looping).
	 */
	public Key pose(int timeline, int time){
		Array<Key> keys = timelines.get(timeline);
		int i = 0;
		while (i + 1 < keys.size && keys.get(i + 1).time <= time) i++;
		Key a = keys.get(i), b = a;
		int end = a.time;
		if (i + 1 < keys.size){
			b = keys.get(i + 1);
			end = b.time;
		}else if (looping){
			b = keys.first();
			end = length + b.time;
		}
		Key pose = new Key();
		pose.set(a);
		if (end > a.time) pose.lerp(b, (time - a.time) / (float) (end - a.time), a.spin);
		return pose;
	}

	/**
	 * A bone or object at a time: its position, angle, scale and alpha, and for an image its file
	 * and pivot (fractions of the image's size, from its bottom left). spin is the way the angle
	 * turns to the next key: 1 counter-clockwise, -1 clockwise, 0 not at all.
	 */
	public static class Key {
		public int time, spin = 1;
		public FileReference file;
		public float x, y, angle, scaleX = 1, scaleY = 1, alpha = 1, pivotX, pivotY;

		void set(Key k){
			time = k.time;
			spin = k.spin;
			file = k.file;
			x = k.x;
			y = k.y;
			angle = k.angle;
			scaleX = k.scaleX;
			scaleY = k.scaleY;
			alpha = k.alpha;
			pivotX = k.pivotX;
			pivotY = k.pivotY;
		}

		void lerp(Key b, float f, int spin){
			x += (b.x - x) * f;
			y += (b.y - y) * f;
			scaleX += (b.scaleX - scaleX) * f;
			scaleY += (b.scaleY - scaleY) * f;
			alpha += (b.alpha - alpha) * f;
			float to = b.angle;
			if (spin > 0 && to < angle) to += 360;
			else if (spin < 0 && to > angle) to -= 360;
			if (spin != 0) angle += (to - angle) * f;
		}

		/** Turns this key from its parent's space into the one the parent is in. */
		void applyParent(Key p){
			float px = x * p.scaleX, py = y * p.scaleY;
			double r = Math.toRadians(p.angle);
			float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
			x = p.x + px * cos - py * sin;
			y = p.y + px * sin + py * cos;
			// A mirrored parent turns its children the other way.
			angle = p.scaleX * p.scaleY < 0 ? p.angle - angle : p.angle + angle;
			scaleX *= p.scaleX;
			scaleY *= p.scaleY;
			alpha *= p.alpha;
		}
	}
}
