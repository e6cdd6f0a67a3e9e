package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.MessageEvent;

/**
 * An object of a World: a box (the actor's bounds, x and y at its bottom left) moved by its velocity
 * v. Children added to it are its look. A land is an Entity too.
 */
public class Entity extends Group {
	public static final Pool<MessageEvent> messageEvents = new Pool<MessageEvent>(){
		@Override
		protected MessageEvent newObject(){
			return new MessageEvent(0);
		}
	};

	/** margin around the box within which lands are kept in landsRegion; it is taken again after half of it is moved */
	private static final float REGION_MARGIN = 200;

	/** centre of the box, follows the actor's position and size */
	public final Vector2 pos = new Vector2();
	public final Vector2 v = new Vector2();
	public final Array<Entity> landsRegion = new Array<Entity>();

	public boolean noGravity, isSensor, skipUpdate, invalidateCollision;
	public boolean inView = true;
	/** how far past the view's edge, in view sizes, the entity is still updated */
	public float edgeUpdateLimRatio = 1;

	protected World world;
	private boolean noCollision, noLandCollision;
	private boolean drawn = true;
	private float regionX, regionY;

	public void setWorld(World world){
		this.world = world;
	}

	public float getLeft(){
		return getX();
	}

	public float getRight(){
		return getX() + getWidth();
	}

	public float getBottom(){
		return getY();
	}

	public float getTop(){
		return getY() + getHeight();
	}

	public boolean hitTestEntity(Entity ent){
		return getLeft() < ent.getRight() && getRight() > ent.getLeft() && getBottom() < ent.getTop() && getTop() > ent.getBottom();
	}

	public void applyGravity(Vector2 gravity, float delta){
		v.mulAdd(gravity, delta);
	}

	public void updatePosition(float delta){
		if (!v.isZero()) moveBy(v.x * delta, v.y * delta);
	}

	/** Called each updated frame, before the move. */
	public void update(float delta){

	}

	/** Called instead of update while the entity is too far from the view. */
	public void onSkipUpdate(float delta){

	}

	public void checkDraw(Rectangle view){
		drawn = getRight() >= view.x && getLeft() <= view.x + view.width && getTop() >= view.y && getBottom() <= view.y + view.height;
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		if (drawn) super.draw(batch, parentAlpha);
	}

	public void checkLandsRegion(){
		if (invalidateCollision || Math.abs(getX() - regionX) > REGION_MARGIN / 2 || Math.abs(getY() - regionY) > REGION_MARGIN / 2){
			updateRegion();
		}
	}

	public void updateRegion(){
		world.getLandsRegion(this, Math.max(getWidth(), getHeight()) + REGION_MARGIN, landsRegion);
		regionX = getX();
		regionY = getY();
		invalidateCollision = false;
	}

	public boolean isNoCollision(){
		return noCollision;
	}

	/** At run time, follow it with World.setCollisionChanged. */
	public void setNoCollision(boolean noCollision){
		this.noCollision = noCollision;
	}

	public boolean isNoLandCollision(){
		return noLandCollision;
	}

	/** At run time, follow it with World.setCollisionChanged. */
	public void setNoLandCollision(boolean noLandCollision){
		this.noLandCollision = noLandCollision;
	}

	@Override
	protected void positionChanged(){
		pos.set(getX() + getWidth() / 2, getY() + getHeight() / 2);
	}

	@Override
	protected void sizeChanged(){
		positionChanged();
	}

	/** Called when the world pauses. */
	public void pause(){

	}

	/** Called when the world resumes. */
	public void resume(){

	}

	/** Called when the world is disposed. */
	public void dispose(){

	}
}
