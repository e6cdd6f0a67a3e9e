/*
 * Splits a rectangle into two halves along its longer side instead of four quadrants. A rectangle
 * at least four times longer one way gets BiTree halves, which keep halving; a squarer one gets
 * Quadtree halves. getIndex places an entity in a half only when it lies wholly on one side of the
 * midline.
 */
package com.melvevio.games.platformerLib;

public class BiTree extends Quadtree {
	/** false when one side is at least four times the other, then the halves are bi trees */
	private boolean isQuad;
	public boolean splitHorz;

	public BiTree(int pLevel, float rx, float ry, float rwidth, float rheight) {
		super(pLevel, rx, ry, rwidth, rheight);
	}

	@Override
	protected void init() {
		// Example: 400 by 100 has ratio 4, so it halves into two 200 by 100 BiTrees, whose ratio 2
		// gives them 100 by 100 Quadtree halves.
		if (bounds.width / bounds.height >= 4 || bounds.width / bounds.height <= 0.25f) {
			nodes = new BiTree[2];
			isQuad = false;
		} else {
			nodes = new Quadtree[2];
			isQuad = true;
		}
	}

	@Override
	protected void split() {
		// Children are created once; later calls only set splited again.
		if (nodes[0] == null) {
			if (!isQuad) {
				if (bounds.width > bounds.height) {
					splitHorz=true;

					nodes[0] = new BiTree(level + 1, bounds.x, bounds.y, bounds.width / 2, bounds.height);
					nodes[1] = new BiTree(level + 1, bounds.x + bounds.width / 2, bounds.y, bounds.width / 2, bounds.height);
				} else {
					splitHorz = false;
					
					nodes[0] = new BiTree(level + 1, bounds.x, bounds.y, bounds.width, bounds.height / 2);
					nodes[1] = new BiTree(level + 1, bounds.x, bounds.y + bounds.height / 2, bounds.width, bounds.height / 2);
				}
			} else {
				if (bounds.width > bounds.height) {
					splitHorz = true;
					nodes[0] = new Quadtree(level + 1, bounds.x, bounds.y, bounds.width / 2, bounds.height);
					nodes[1] = new Quadtree(level + 1, bounds.x + bounds.width / 2, bounds.y, bounds.width / 2, bounds.height);
				} else {
					splitHorz = false;
					nodes[0] = new Quadtree(level + 1, bounds.x, bounds.y, bounds.width, bounds.height / 2);
					nodes[1] = new Quadtree(level + 1, bounds.x, bounds.y + bounds.height / 2, bounds.width, bounds.height / 2);
				}
			}
		}
		splited = true;

	}

	@Override
	protected int getIndex(Entity ent) {
		// Stays -1 before a split, or when the entity touches or crosses the midline, since both
		// comparisons are strict.
		int index = -1;
		if (splited) {
			if (splitHorz) {
				float px = bounds.x + bounds.width / 2;
				if (ent.getRight() < px) {
					index = 0;
				} else if (ent.getLeft() > px) {
					index = 1;
				}
				
			} else {
				
				float py = bounds.y + bounds.height / 2;
				if (ent.getTop() < py) {
					index = 0;
				} else if (ent.getBottom() > py) {
					index = 1;
				}
			}
		}
		return index;
	}
}
