package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * The land entities of a World, fixed or moving, and the push that keeps entities out of them.
 */
public class Lands {
	private final World world;
	private final Array<Entity> list = new Array<Entity>();
	private final Array<Entity> moving = new Array<Entity>();

	public Lands(World world){
		this.world = world;
	}

	public void addEntity(Entity ent, boolean fix, Group container){
		list.add(ent);
		if (!fix) moving.add(ent);
		if (container == null) world.addChild(ent);
		else container.addActor(ent);
	}

	public void removeEntity(Entity ent){
		list.removeValue(ent, true);
		moving.removeValue(ent, true);
		ent.remove();
	}

	public Array<Entity> getList(){
		return list;
	}

	public Entity getEntAt(float x, float y){
		for (int i = 0; i < list.size; i++){
			Entity land = list.get(i);
			if (x >= land.getLeft() && x <= land.getRight() && y >= land.getBottom() && y <= land.getTop()) return land;
		}
		return null;
	}

	public boolean isPointInside(float x, float y){
		return getEntAt(x, y) != null;
	}

	/**
	 * Moves the moving lands in update range; then the entities take their nearby lands again.
	 */
	public void update(float delta, Array<Entity> entities, Rectangle viewRect){
		boolean moved = false;
		for (int i = 0; i < moving.size; i++){
			Entity land = moving.get(i);
			if (!world.isNeedUpdate(land, viewRect)) continue;
			land.update(delta);
			land.updatePosition(delta);
			moved = true;
		}
		if (moved){
			for (int i = 0; i < entities.size; i++) entities.get(i).invalidateCollision = true;
		}
	}

	/**
	 * Pushes the entity out of each nearby land that the box swept by this frame's move meets, on
	 * the side it came from (on the axis of the smaller overlap if it overlapped already), and
	 * stops its speed on that axis.
	 */
	public void checkCollision(Entity ent, float delta){
		// Where the entity stood before the move; the margin absorbs rounding.
		float px = ent.getX() - ent.v.x * delta, py = ent.getY() - ent.v.y * delta, e = 0.01f;
		Array<Entity> region = ent.landsRegion;
		for (int i = 0; i < region.size; i++){
			Entity land = region.get(i);
			float x0 = Math.min(px, ent.getX()), x1 = Math.max(px, ent.getX()) + ent.getWidth();
			float y0 = Math.min(py, ent.getY()), y1 = Math.max(py, ent.getY()) + ent.getHeight();
			if (x0 >= land.getRight() - e || x1 <= land.getLeft() + e || y0 >= land.getTop() - e || y1 <= land.getBottom() + e) continue;
			float left = ent.getRight() - land.getLeft(), right = land.getRight() - ent.getLeft();
			float down = ent.getTop() - land.getBottom(), up = land.getTop() - ent.getBottom();
			boolean above = py >= land.getTop() - e, under = py + ent.getHeight() <= land.getBottom() + e;
			boolean wasLeft = px + ent.getWidth() <= land.getLeft() + e, wasRight = px >= land.getRight() - e;
			boolean inside = !above && !under && !wasLeft && !wasRight;
			if (inside && !land.hitTestEntity(ent)) continue;
			if (!above && !under && (!inside || Math.min(left, right) < Math.min(down, up))){
				ent.setX(wasLeft || !wasRight && left < right ? land.getLeft() - ent.getWidth() : land.getRight());
				ent.v.x = 0;
			}
			else{
				ent.setY(under || !above && down < up ? land.getBottom() - ent.getHeight() : land.getTop());
				ent.v.y = 0;
			}
		}
	}

	public void pause(){
		for (int i = 0; i < list.size; i++) list.get(i).pause();
	}

	public void resume(){
		for (int i = 0; i < list.size; i++) list.get(i).resume();
	}
}
