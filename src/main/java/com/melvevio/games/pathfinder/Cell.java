/*
 * Holds a grid cell's coordinates, step cost and the per-search state AStar keeps: g value v,
 * estimate h, parent link and open and closed flags.
 */
package com.melvevio.games.pathfinder;

public class Cell {
    public int cost;
    public int x;
    public int y;
    public float v;
    public float h;
    public boolean inPath;
    public Cell prev;
    public boolean isFrontier;

    public float total() {
        return h + v;
    }

    public Cell(int x, int y, int cost) {
        this.cost = cost;
        this.x = x;
        this.y = y;
        reset();
    }

    /**
     * v and h at MAX_VALUE make an unreached cell's total infinite.
     */
    public void reset() {
        prev = null;
        h = Float.MAX_VALUE;
        v = Float.MAX_VALUE;
        isFrontier = false;
        inPath = false;
    }

    @Override
    public String toString() {
        return "x:" + x + " ,y:" + y + ", v:" + v + ", h: " + h + ", total: " + total();
    }
}
