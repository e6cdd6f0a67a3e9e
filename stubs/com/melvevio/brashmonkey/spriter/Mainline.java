package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;

/**
 * A small stand-in for the Spriter runtime that SpriterClip and GdxLoader were written against:
 * the mainline of an animation, whose keys say which bones and objects are shown from their time
 * on, their parents and (for objects, by their order) their z order.
 */
public class Mainline {
	public final Array<Key> keys = new Array<Key>();

	/** The last key at or before time. */
	public Key getKey(int time){
		Key found = keys.first();
		for (int i = 1; i < keys.size && keys.get(i).time <= time; i++) found = keys.get(i);
		return found;
	}

	public static class Key {
		public final int time;
		public final Array<Ref> bones = new Array<Ref>();
		public final Array<Ref> objects = new Array<Ref>();

		public Key(int time){
			this.time = time;
		}
	}

	/** A bone or object shown by a key: its timeline and the index of its parent bone (-1 for none). */
	public static class Ref {
		public final int timeline, parent, z;

		public Ref(int timeline, int parent, int z){
			this.timeline = timeline;
			this.parent = parent;
			this.z = z;
		}
	}
}
