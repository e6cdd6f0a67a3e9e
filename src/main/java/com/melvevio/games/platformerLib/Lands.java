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
	 * Pushes the entity out of each nearby land it overlaps, on the axis of the smaller overlap,
	 * and stops its speed on that axis.
	 */
	public void checkCollision(Entity ent, float delta){
		Array<Entity> region = ent.landsRegion;
		for (int i = 0; i < region.size; i++){
			Entity land = region.get(i);
			if (!land.hitTestEntity(ent)) continue;
			float left = ent.getRight() - land.getLeft(), right = land.getRight() - ent.getLeft();
			float down = ent.getTop() - land.getBottom(), up = land.getTop() - ent.getBottom();
			if (Math.min(left, right) < Math.min(down, up)){
				ent.setX(left < right ? land.getLeft() - ent.getWidth() : land.getRight());
				ent.v.x = 0;
			}
			else{
				ent.setY(down < up ? land.getBottom() - ent.getHeight() : land.getTop());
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
