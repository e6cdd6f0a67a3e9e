package com.melvevio.games.pathfinder;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

public class AStarTest {
    private static final int[] DETOUR = {0, 1, 1, 1, 2, 1, 2, 0};

    @Test
    public void routesAroundBlockedCellsAndDiagonals() {
        AStar a = new AStar();
        a.setCostMap(new int[][]{{1, 1, 1}, {1, -1, 1}, {1, 1, 1}});
        assertArrayEquals(new int[]{0, 0, 1, 0, 2, 0, 2, 1}, a.findRoute(0, 1, 2, 1));
        assertNull(a.findRoute(0, 0, 1, 1));
        a.setCostMap(new int[][]{{1, 1, 1}, {1, 1, 1}, {1, 1, 1}});
        assertArrayEquals(new int[]{1, 1, 2, 2}, a.findRoute(0, 0, 2, 2));
        a.setAllowDiagonal(false);
        assertArrayEquals(new int[]{1, 0, 2, 0, 2, 1, 2, 2}, a.findRoute(0, 0, 2, 2));
    }

    @Test
    public void costsWallsAndDirectionMap() {
        AStar a = new AStar();
        a.setAllowDiagonal(false);
        a.setCostMap(new int[][]{{1, -1, 1}, {1, -1, 1}});
        assertNull(a.findRoute(0, 0, 2, 0));
        a.setCostMap(new int[][]{{1, 9, 1}, {1, 1, 1}});
        assertArrayEquals(DETOUR, a.findRoute(0, 0, 2, 0));
        a.setCostMap(new int[][]{{1, 1, 1}, {1, 1, 1}});
        assertArrayEquals(new int[]{1, 0, 2, 0}, a.findRoute(0, 0, 2, 0));
        a.setDirectionMap(new int[][]{{0, 4, 0}, {0, 0, 0}});
        assertArrayEquals(DETOUR, a.findRoute(0, 0, 2, 0));
    }
}
