package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * Space partition of the colliding entities, so that each entity is tested only against those
 * that can touch it. An entity that straddles a split stays in the node above it.
 */
public class Quadtree {
	private static final int MAX_OBJECTS = 10;
	private static final int MAX_LEVELS = 5;

	protected int level;
	protected boolean splited;
	protected Rectangle bounds;
	protected Quadtree[] nodes;
	private final Array<Entity> objects = new Array<Entity>();

	public Quadtree(int pLevel, float x, float y, float width, float height){
		level = pLevel;
		bounds = new Rectangle(x, y, width, height);
		init();
	}

	protected void init(){
		nodes = new Quadtree[4];
	}

	/** Makes the children once; clear keeps them for the next split. */
	protected void split(){
		if (nodes[0] == null){
			float w = bounds.width / 2, h = bounds.height / 2;
			nodes[0] = new Quadtree(level + 1, bounds.x, bounds.y, w, h);
			nodes[1] = new Quadtree(level + 1, bounds.x + w, bounds.y, w, h);
			nodes[2] = new Quadtree(level + 1, bounds.x, bounds.y + h, w, h);
			nodes[3] = new Quadtree(level + 1, bounds.x + w, bounds.y + h, w, h);
		}
		splited = true;
	}

	/** The child that wholly holds the entity, -1 when it straddles a split or there are no children. */
	protected int getIndex(Entity ent){
		int index = -1;
		if (splited){
			float px = bounds.x + bounds.width / 2, py = bounds.y + bounds.height / 2;
			int row = ent.getTop() < py ? 0 : ent.getBottom() > py ? 2 : -1;
			if (row != -1){
				if (ent.getRight() < px) index = row;
				else if (ent.getLeft() > px) index = row + 1;
			}
		}
		return index;
	}

	public void insert(Entity ent){
		int index = getIndex(ent);
		if (index != -1){
			nodes[index].insert(ent);
			return;
		}
		objects.add(ent);
		if (!splited && objects.size > MAX_OBJECTS && level < MAX_LEVELS){
			split();
			for (int i = objects.size - 1; i >= 0; i--){
				index = getIndex(objects.get(i));
				if (index != -1) nodes[index].insert(objects.removeIndex(i));
			}
		}
	}

	/** Adds to list the entities that can touch ent: those of its node, the nodes above, and the children it overlaps. */
	public void retrieve(Array<Entity> list, Entity ent){
		if (splited){
			int index = getIndex(ent);
			for (int i = 0; i < nodes.length; i++){
				if (index == -1 || index == i) nodes[i].retrieve(list, ent);
			}
		}
		list.addAll(objects);
	}

	public void clear(){
		objects.clear();
		splited = false;
		for (Quadtree node : nodes){
			if (node != null) node.clear();
		}
	}

	public void dispose(){
		objects.clear();
		splited = false;
		for (int i = 0; i < nodes.length; i++){
			if (nodes[i] != null) nodes[i].dispose();
			nodes[i] = null;
		}
	}
}
