/*
 * Tests AStar routes on cost maps indexed [row][column], with -1 as a blocked cell. A route is a
 * flat array of x, y pairs that leaves out the start and ends on the goal, and it is null when the
 * goal is unreachable. The first test also shows that a diagonal step past a blocked cell is not
 * taken.
 */
package com.melvevio.games.pathfinder;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

public class AStarTest {
    /**
     * Down from (0,0), along row 1, and back up to (2,0).
     */
    private static final int[] DETOUR = {0, 1, 1, 1, 2, 1, 2, 0};

    @Test
    public void routesAroundBlockedCellsAndDiagonals() {
        AStar a = new AStar();
        a.setCostMap(new int[][]{{1, 1, 1}, {1, -1, 1}, {1, 1, 1}});
        // The diagonal route (0,1), (1,0), (2,1) would pass the blocked centre, so the route goes
        // around it through the corner.
        assertArrayEquals(new int[]{0, 0, 1, 0, 2, 0, 2, 1}, a.findRoute(0, 1, 2, 1));
        // The goal itself is blocked.
        assertNull(a.findRoute(0, 0, 1, 1));
        a.setCostMap(new int[][]{{1, 1, 1}, {1, 1, 1}, {1, 1, 1}});
        assertArrayEquals(new int[]{1, 1, 2, 2}, a.findRoute(0, 0, 2, 2));
        a.setAllowDiagonal(false);
        // Without diagonals, the route runs along x first, then along y.
        assertArrayEquals(new int[]{1, 0, 2, 0, 2, 1, 2, 2}, a.findRoute(0, 0, 2, 2));
    }

    @Test
    public void costsWallsAndDirectionMap() {
        AStar a = new AStar();
        a.setAllowDiagonal(false);
        a.setCostMap(new int[][]{{1, -1, 1}, {1, -1, 1}});
        assertNull(a.findRoute(0, 0, 2, 0));
        a.setCostMap(new int[][]{{1, 9, 1}, {1, 1, 1}});
        // Going straight costs 9 + 1 = 10 and the detour costs 4, so the detour wins.
        assertArrayEquals(DETOUR, a.findRoute(0, 0, 2, 0));
        a.setCostMap(new int[][]{{1, 1, 1}, {1, 1, 1}});
        assertArrayEquals(new int[]{1, 0, 2, 0}, a.findRoute(0, 0, 2, 0));
        // A direction map value on the middle cell alone forces the same detour through open
        // cells.
        a.setDirectionMap(new int[][]{{0, 4, 0}, {0, 0, 0}});
        assertArrayEquals(DETOUR, a.findRoute(0, 0, 2, 0));
    }

    @Test
    public void callbackGetsEachNewValue() {
        final float[] got = new float[2];
        AStar a = new AStar();
        a.setCallback(new AStar.Callback() {
            @Override
            public void onUpdateValue(float v) {
                got[0]++;
                got[1] = Math.max(got[1], v);
            }
        });
        a.setCostMap(new int[][]{{1, 3, 2}});
        a.findRoute(0, 0, 2, 0);
        // entering the middle cell costs 3, then the last one 2 more
        assertArrayEquals(new float[]{2, 5}, got, 0);
    }
}
