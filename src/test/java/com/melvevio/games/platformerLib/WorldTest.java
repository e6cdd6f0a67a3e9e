/*
 * Tests World: lands stopping entities and answering distance, land and line-of-sight queries;
 * collision pairs reported with no tree, with a Quadtree and with a BiTree; per-entity collision
 * switches; and timed pauses. W records each collision pair under a sorted name, can remove one
 * entity when it is hit, and can chain a new pause from a pause's callback. Named entities float,
 * while unnamed ones fall under gravity.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.utils.Array;
import com.melvevio.Headless;
import com.melvevio.games.StageGame;
import org.junit.Test;

import static org.junit.Assert.*;

public class WorldTest {
	static class W extends World {
		final Array<String> hits = new Array<String>();
		String after = "", next;
		Entity removeOnHit;

		@Override
		public void onCollide(Entity a, Entity b, float delta){
			String n = a.getName() + b.getName();
			// The two names are put in order, so "ba" and "ab" count as the same pair.
			hits.add(n.charAt(0) < n.charAt(1) ? n : b.getName() + a.getName());
			// R is removed on its first hit, which shows whether its other pair is still reported
			// afterwards.
			if (a == removeOnHit || b == removeOnHit) removeEntity(removeOnHit);
		}

		@Override
		protected void doAfterPause(String code){
			after += code;
			// Starts a second pause from inside the first one's callback.
			if (next != null) pauseWorld(0.5f, next);
			next = null;
		}
	}

	static W world(int w, int h){
		Headless.init();
		StageGame.setAppSize(w, h);
		W world = new W();
		world.show();
		return world;
	}

	static Entity ent(World w, float x, float y, float size, String name){
		Entity e = new Entity();
		e.setBounds(x, y, size, size);
		e.setName(name);
		// Named entities ignore gravity; the falling box and runner are left unnamed.
		e.noGravity = name != null;
		if (w != null) w.addEntity(e);
		return e;
	}

	static Entity land(World w, float x, float y, float width, float height){
		Entity e = new Entity();
		e.setBounds(x, y, width, height);
		w.addLand(e, true);
		return e;
	}

	static void run(World w, int frames){
		// Fixed 60 fps steps.
		for (int i = 0; i < frames; i++) w.render(1 / 60f);
	}

	@Test
	public void landsStopEntitiesAndAnswerQueries(){
		W w = world(800, 480);
		Entity floor = land(w, 0, 0, 800, 100), wall = land(w, 390, 100, 20, 300);
		Entity box = ent(w, 100, 300, 20, null), runner = ent(w, 300, 100, 20, null);
		Entity a = ent(w, 200, 200, 10, "a"), b = ent(w, 600, 200, 10, "b");
		runner.v.x = 200;
		// 90 frames make 1.5 s.
		run(w, 90);
		// The box rests on the floor top at y 100, and the runner's right edge stops against the
		// wall's left side at x 390.
		assertEquals(100, box.getY(), 0);
		assertEquals(0, box.v.y, 0);
		assertEquals(100, box.getX(), 0);
		assertEquals(390, runner.getRight(), 0.01f);
		assertEquals(0, runner.v.x, 0);
		assertEquals(100, runner.getY(), 0);

		assertEquals(0, w.getDistanceToLand(box.pos.x, box.getY(), 4, 400));
		// From y 150 down to the floor top at y 100 is 50.
		assertEquals(50, w.getDistanceToLand(100, 150, 5, 400));
		assertSame(floor, w.getLandAt(100, 50));
		assertSame(wall, w.getLandAt(400, 150));
		assertNull(w.getLandAt(100, 150));

		// The wall, from x 390 to 410 and up to y 400, stands between a at x 200 and b at x 600.
		assertFalse(w.isLOS(a, b, 5));
		w.removeLand(wall);
		// One frame runs before the query is asked again.
		run(w, 1);
		assertTrue(w.isLOS(a, b, 5));
		assertNull(w.getLandAt(400, 150));
	}

	@Test
	public void aStalledFrameStillLandsOnTheFloor(){
		// The README's example: a 40 px box falls on a 40 px floor; a 0.5 s frame comes just above it.
		W w = world(480, 800);
		land(w, 0, 0, 480, 40);
		Entity box = ent(w, 220, 600, 40, null);
		while (box.getY() > 60) w.render(1 / 60f);
		w.render(0.5f);
		assertEquals(40, box.getY(), 0);
		assertEquals(0, box.v.y, 0);
	}

	@Test
	public void pairsReachOnCollideWithAndWithoutTrees(){
		for (int mode = 0; mode < 3; mode++){
			// 1600 x 400 is wide enough for initBitree to make a BiTree; 25 entities split the trees.
			W w = world(1600, 400);
			if (mode == 1) w.initQuadtree(1600, 400, 1);
			if (mode == 2) w.initBitree(1600, 400, 1);
			// Eighteen 30 px entities 88 apart in three rows, none touching each other.
			for (int i = 0; i < 18; i++) ent(w, i * 88 + 20, 50 + i % 3 * 120, 30, "" + (char) ('a' + i));
			// Z lies inside a.
			ent(w, 25, 55, 10, "Z");
			ent(w, 790, 340, 30, "X");
			ent(w, 805, 345, 30, "Y");
			// R overlaps both S and T but is removed on its first hit, so exactly one of those
			// pairs may be seen.
			w.removeOnHit = ent(w, 1300, 350, 20, "R");
			ent(w, 1310, 355, 20, "S");
			ent(w, 1290, 340, 15, "T");
			Entity c = ent(w, 1000, 350, 20, "C");
			ent(w, 1005, 355, 20, "D");
			// C overlaps D but has collision switched off.
			c.setNoCollision(true);
			w.setCollisionChanged(c);
			run(w, 3);
			String msg = "mode " + mode + " " + w.hits;
			assertEquals(msg, 1, count(w.hits, "RS") + count(w.hits, "RT"));
			assertEquals(msg, 0, count(w.hits, "CD"));
			assertTrue(msg, count(w.hits, "XY") > 0 && count(w.hits, "Za") > 0);
			// Only XY, Za and the single R pair are reported: Za comes as often as XY, plus one R
			// pair.
			assertEquals(msg, count(w.hits, "XY") * 2 + 1, w.hits.size);

			// Turning collision back on must bring the CD pair back within one frame, and
			// switching it off again must stop it.
			c.setNoCollision(false);
			w.setCollisionChanged(c);
			run(w, 1);
			assertTrue(msg, count(w.hits, "CD") > 0);
			c.setNoCollision(true);
			w.setCollisionChanged(c);
			w.hits.clear();
			run(w, 2);
			assertEquals(msg, 0, count(w.hits, "CD"));
			assertTrue(msg, count(w.hits, "XY") > 0);
		}
	}

	@Test
	public void aTreeSwitchedOnLaterKeepsEveryPair(){
		W w = world(800, 480);
		// Seven overlapping pairs, 100 px apart from each other.
		for (int i = 0; i < 7; i++){
			ent(w, i * 100, 100, 30, "" + (char) ('a' + 2 * i));
			ent(w, i * 100 + 10, 110, 30, "" + (char) ('b' + 2 * i));
		}
		run(w, 1);
		// Without a tree, each pair is reported once per frame.
		assertEquals(7, w.hits.size);
		w.initQuadtree(800, 480, 1);
		w.hits.clear();
		run(w, 2);
		// the tree reports each pair from both of its entities, in each frame
		assertEquals(28, w.hits.size);
	}

	@Test
	public void addEntityAtPutsTheEntityAtTheIndex(){
		W w = world(800, 480);
		ent(w, 0, 0, 10, "a");
		Entity e = new Entity();
		// Inserted before the existing entity, at index 0.
		w.addEntityAt(0, e);
		assertEquals(0, e.getZIndex());
	}

	@Test
	public void biTreeHalvesSplitWhereTheyLie(){
		// The right half of a 1600 x 400 root is a 800 x 400 node with Quadtree halves; its right
		// half, from x 1200, splits again at x 1400.
		BiTree tree = new BiTree(0, 0, 0, 1600, 400);
		Array<Entity> all = new Array<Entity>();
		for (int i = 0; i < 12; i++) all.add(ent(null, 1210 + i * 30, 20, 10, "" + i));
		for (Entity e : all) tree.insert(e);
		Array<Entity> near = new Array<Entity>();
		tree.retrieve(near, all.first());
		assertTrue(near.contains(all.get(1), true));
		assertFalse(near.contains(all.peek(), true));
	}

	static int count(Array<String> hits, String pair){
		int n = 0;
		for (String s : hits) if (s.equals(pair)) n++;
		return n;
	}

	@Test
	public void timedPauseHoldsThenResumesOnce(){
		W w = world(800, 480);
		Entity e = ent(w, 100, 300, 20, null);
		run(w, 5);
		float y = e.getY();
		w.pauseWorld(0.5f, "p");
		run(w, 20);
		assertEquals(y, e.getY(), 0);
		assertEquals("", w.after);
		run(w, 20);
		assertTrue(e.getY() < y);
		assertEquals("p", w.after);

		// a callback that pauses again holds the world until its own callback
		w.next = "q";
		w.pauseWorld(0.2f, "p");
		run(w, 20);
		y = e.getY();
		run(w, 20);
		assertEquals(y, e.getY(), 0);
		assertEquals("pp", w.after);
		run(w, 10);
		assertEquals("ppq", w.after);
		assertTrue(e.getY() < y);
	}
}
