/*
 * Finds a route across a grid of integer step costs with an A*-style search that uses a
 * Manhattan-distance estimate. setCostMap must run before findRoute, which uses the shared Cell
 * grid it builds. Each findRoute resets the grid, then repeatedly picks the lowest-total frontier
 * cell and expands it through markCell and updateValue. It then walks prev links back from the
 * target. Negative costs mark blocked cells, diagonal steps are priced from the two orthogonal
 * neighbours, and an optional direction map forbids some moves.
 */
package com.melvevio.games.pathfinder;

import com.badlogic.gdx.utils.Array;

public class AStar {

    public interface Callback {
        void onUpdateValue(float v);
    }

    /**
     * Receives each g value (v) assigned to a cell during a search; may be null.
     */
    private Callback callback;

    private Cell[][] cells;

    /**
     * Open list: cells reached but not yet expanded, each with isFrontier set.
     */
    private final Array<Cell> frontiers = new Array<Cell>();
    protected final Array<Cell> newFrontiers = new Array<Cell>();
    /**
     * Closed list in selection order; once found, its last element is the target.
     */
    private final Array<Cell> path = new Array<Cell>();
    /**
     * Reused buffer for the walk back; the returned int array is built from it afresh.
     */
    private final Array<Cell> route = new Array<Cell>();

    private int[][] directionMap;

    private boolean allowDiagonal;
    /**
     * Cache of diagonal step costs indexed by two neighbour costs; 0 means not yet computed.
     */
    private float[][] diagonals;

    public AStar() {
        setAllowDiagonal(true);
    }

    public void setAllowDiagonal(boolean allow) {
        allowDiagonal = allow;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The grid is sized from the first map only; later calls reset search state and overwrite
     * costs in place, indexing by the new map's dimensions. Each call also starts an empty
     * diagonal cache.
     */
    public void setCostMap(int[][] costs) {
        if (cells == null) {
            cells = new Cell[costs.length][costs[0].length];
            for (int y = 0; y < costs.length; y++) {
                for (int x = 0; x < costs[y].length; x++) {
                    cells[y][x] = new Cell(x, y, costs[y][x]);
                }
            }
        } else {
            clearCells();
            for (int y = 0; y < costs.length; y++) {
                for (int x = 0; x < costs[y].length; x++) {
                    cells[y][x].cost = costs[y][x];
                }
            }
        }

        diagonals = new float[10][10];
        for (int j = 0; j < diagonals.length; j++) {
            for (int i = 0; i < diagonals[0].length; i++) {
                diagonals[j][i] = 0;
            }
        }
    }

    /**
     * set direction map for bias pathfinding
     * Direction value:  0=all, 1=Up, 2=Right, 3=Down, 4=Left
     */
    public void setDirectionMap(int[][] map) {
        directionMap = map;
    }

    /**
     * Returns flat x,y pairs from the first step after the start up to the target, or null when
     * the frontier runs out; start must lie inside the grid. Example: a 3 by 1 grid of cost 1 from
     * (0,0) to (2,0) gives {1,0,2,0}.
     */
    public int[] findRoute(int startX, int startY, int stopX, int stopY) {
        // Null when the stop cell is blocked or off the grid, so contains never matches and the
        // search runs until frontiers empty.
        final Cell target = getCell(stopX, stopY);

        clearCells();
        frontiers.clear();
        path.clear();
        route.clear();

        newFrontiers.clear();

        boolean found = false;

        Cell cell = cells[startY][startX];
        cell.v = 0f;
        cell.h = Math.abs(stopX - cell.x) + Math.abs(stopY - cell.y);
        // Marking the start as in path stops neighbours reopening it, so its prev stays null and
        // ends the walk back.
        cell.inPath = true;
        addFrontier(cell);

        // The loop ends as soon as the target enters frontiers, before it is itself selected.
        while (!found) {
            cell = selectFrontier();
            path.add(cell);
            cell.inPath = true;
            markCell(cell, stopX, stopY);

            if (newFrontiers.size > 0) {
                frontiers.addAll(newFrontiers);
            }

            // Every reachable cell is closed; start equal to stop also ends here, since the start
            // is in path and never reopened.
            if (frontiers.size == 0) break;

            if (frontiers.contains(target, true)) {
                path.add(target);
                found = true;
            }
        }

        if (found) {
            // walk back from the target; the start cell (no prev) is not included
            cell = path.get(path.size - 1);
            while (cell.prev != null) {
                route.add(cell);
                cell = cell.prev;
            }

            route.reverse();

            int[] pointsInt = new int[route.size * 2];
            for (int i = 0; i < route.size; i++) {
                pointsInt[i * 2] = route.get(i).x;
                pointsInt[i * 2 + 1] = route.get(i).y;
            }

            return pointsInt;
        } else {
            return null;
        }

    }

    private void clearCells() {
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[0].length; x++) {
                cells[y][x].reset();
            }
        }
    }

    /**
     * Hypotenuse of the two orthogonal neighbour costs, e.g. 3 and 4 give 5. Pairs below 10 are
     * cached in either order; a zero result is never cached.
     */
    private float getCost(int cost1, int cost2) {

        if (cost1 < diagonals.length && cost2 < diagonals.length) {

            if (diagonals[cost1][cost2] != 0) return diagonals[cost1][cost2];
            if (diagonals[cost2][cost1] != 0) return diagonals[cost2][cost1];
            diagonals[cost1][cost2] = (float) Math.sqrt(cost1 * cost1 + cost2 * cost2);
            return diagonals[cost1][cost2];

        } else {
            return (float) Math.sqrt(cost1 * cost1 + cost2 * cost2);
        }
    }

    /**
     * North is y+1. A diagonal is tried only when both orthogonal cells beside it are passable, so
     * the route never cuts a blocked corner.
     */
    protected void markCell(Cell cell, int stopX, int stopY) {
        newFrontiers.clear();
        removeFrontier(cell);

        //north
        Cell cn = getCell(cell.x, cell.y + 1);
        if (cn != null) {
            updateValue(cell, cn, stopX, stopY);
        }

        //east
        Cell ce = getCell(cell.x + 1, cell.y);
        if (ce != null) {
            updateValue(cell, ce, stopX, stopY);
        }

        //north east
        if (allowDiagonal && cn != null && ce != null) {
            Cell c = getCell(cell.x + 1, cell.y + 1);
            if (c != null) {
                // Priced from the two orthogonal neighbours, not the diagonal cell; with both at
                // cost 1 this is about 1.414.
                updateValue(cell, c, stopX, stopY, getCost(cn.cost, ce.cost));
            }
        }

        //south
        Cell cs = getCell(cell.x, cell.y - 1);
        if (cs != null) {
            updateValue(cell, cs, stopX, stopY);
        }

        //south east
        if (allowDiagonal && cs != null && ce != null) {
            Cell c = getCell(cell.x + 1, cell.y - 1);
            if (c != null) {
                updateValue(cell, c, stopX, stopY, getCost(cs.cost, ce.cost));
            }
        }

        //west
        Cell cw = getCell(cell.x - 1, cell.y);
        if (cw != null) {
            updateValue(cell, cw, stopX, stopY);
        }

        //north west
        if (allowDiagonal && cn != null && cw != null) {
            Cell c = getCell(cell.x - 1, cell.y + 1);
            if (c != null) {
                updateValue(cell, c, stopX, stopY, getCost(cn.cost, cw.cost));
            }
        }

        //south west
        if (allowDiagonal && cs != null && cw != null) {
            Cell c = getCell(cell.x - 1, cell.y - 1);
            if (c != null) {
                updateValue(cell, c, stopX, stopY, getCost(cs.cost, cw.cost));
            }
        }

    }

    protected float calculateH(Cell cell, int stopX, int stopY) {
        return Math.abs(stopX - cell.x) + Math.abs(stopY - cell.y);
    }

    protected void updateValue(Cell origin, Cell cell, int stopX, int stopY) {
        updateValue(origin, cell, stopX, stopY, cell.cost);
    }

    /**
     * Untouched cells get prev, v and h and join newFrontiers; open cells are only relaxed when
     * this origin gives a lower total, and stay in frontiers without being added again.
     */
    private void updateValue(Cell origin, Cell cell, int stopX, int stopY, float cost) {
        boolean success = false;
        if (checkDirection(origin, cell)) {
            float v = origin.v + cost;
            float h = calculateH(cell, stopX, stopY);

            if (cell.inPath) {
                success = false;
            } else if (cell.isFrontier == false) {
                cell.prev = origin;
                cell.v = v;
                if (callback != null) callback.onUpdateValue(v);
                cell.h = h;
                success = true;

            } else if (cell.total() > v + h) {
                cell.prev = origin;
                cell.v = v;
                if (callback != null) callback.onUpdateValue(v);
                cell.h = h;
                success = false;
            }

            if (success) {
                cell.isFrontier = true;
                newFrontiers.add(cell);
            }
        }
    }

    /**
     * Checked on both origin and destination: 1 forbids moving to lower y, 2 to lower x, 3 to
     * higher y, 4 to higher x; other values allow all. Diagonals are checked on both axes.
     */
    private boolean checkDirection(Cell origin, Cell dest) {
        boolean allowed = true;
        if (directionMap != null) {
            int originDir = directionMap[origin.y][origin.x];
            int destDir = directionMap[dest.y][dest.x];
            if (dest.x > origin.x) {
                if (originDir == 4) return false;

                if (destDir == 4) return false;
            }

            if (dest.x < origin.x) {
                if (originDir == 2) return false;
                if (destDir == 2) return false;
            }

            if (dest.y > origin.y) {
                if (originDir == 3) return false;
                if (destDir == 3) return false;
            }

            if (dest.y < origin.y) {
                if (originDir == 1) {
                    allowed = false;
                } else if (destDir == 1) {
                    allowed = false;
                }
            }
        }
        return allowed;
    }

    private void addFrontier(Cell cell) {
        cell.isFrontier = true;
        frontiers.add(cell);
    }

    protected void removeFrontier(Cell cell) {
        cell.isFrontier = false;
        frontiers.removeValue(cell, true);
    }

    /**
     * Off-grid and negative-cost cells both come back null, so callers treat them as walls. Width
     * is taken from row 0.
     */
    protected Cell getCell(int x, int y) {
        Cell cell = null;
        if (y < 0 || y >= cells.length) {

        } else if (x < 0 || x >= cells[0].length) {

        } else {
            cell = cells[y][x];
            if (cell.cost < 0) {
                cell = null;
            }
        }

        return cell;
    }

    /**
     * With <=, ties go to the last matching cell in frontiers, the most recently added.
     */
    private Cell selectFrontier() {
        Cell lowest = null;
        for (Cell cell : frontiers) {
            if (lowest == null) {
                lowest = cell;
            } else if (cell.total() <= lowest.total()) {
                lowest = cell;
            }
        }
        return lowest;
    }
}
