package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;

/**
 * An object that handle Entities. It manages collision, entities adding and removing.
 */
public abstract class World extends StageGame{
    public static boolean debug = false;

    private static final float MAX_DELTA = .1f;


    protected CameraController camController;

    private Quadtree quadtree;
    private int quadTreeFrame ;
    private int quadTreeSkipFrame ;

    private  final Array<Entity> collisionEntities = new Array<Entity>();
    private  final Array<Entity> landCollisionEntities = new Array<Entity>();

    private Array<Entity> entChangeProp = new Array<Entity>(); //so that can change noCollision & noLandCollision property during runtime.

    private float pauseTime = -1;
    private String afterPause;

    protected Vector2 tmp1 = new Vector2();
    protected Vector2 tmp2 = new Vector2();

    private boolean overlayPaused = false;
    protected int collisionSkip = 0;//make entitie-entitie collision check less often. 0= do check every frame. 1 = check every 2 frame.
    private int collisionSkipFrame = 0;
    private boolean checkCollisionEnable = true;

    private final Rectangle tmpRect = new Rectangle();
    private Array<Entity> returnObjects  = new Array<Entity>();

    private final Array<Entity> entityList = new Array<Entity>();
    private Array<Entity> entToRemove  = new Array<Entity>();
    private Array<Entity> landToRemove  = new Array<Entity>();

    protected Vector2 gravity = new Vector2(0,-1000); //default gravity
    private Group defaultContainer;

    private Lands lands;
    public World(){
        super();
        lands = new Lands(this);
        // messageEvents is static and shared by all worlds, so each new world resets it.
        Entity.messageEvents.clear();
        Util.initPool(5,Entity.messageEvents);
        // Starts in the running state with pauseTime -1 and no pending callback.
        resumeWorld();
    }

    protected void setupCamera(){
        super.setupCamera();
        camController = new CameraController(camera);
    }

    @SuppressWarnings("unused")
    public void initQuadtree(float worldWidth, float worldHeight,int skipFrame){
        quadtree = new Quadtree(0, 0, 0, worldWidth ,worldHeight);
        quadTreeSkipFrame = skipFrame;
    }

    @SuppressWarnings("unused")
    public void initBitree(float worldWidth, float worldHeight, int skipFrame){

        // A BiTree is chosen when one side is at least twice the other. 4000 x 1000 gives ratio 4
        // and a BiTree; 1000 x 800 gives a Quadtree.
        if (worldWidth / worldHeight >= 2 || worldWidth / worldHeight <= 0.5f){
            quadtree = new BiTree(0, 0, 0, worldWidth ,worldHeight);
        }
        else{
            quadtree = new Quadtree(0, 0, 0, worldWidth ,worldHeight);
        }

        quadTreeSkipFrame = skipFrame;
    }


    @SuppressWarnings("unused")
    public Entity getLandAt(float x, float y){
        return lands.getEntAt(x,y);
    }

    /**
     * Get collided land of the given entity.
     * @param ent an entity
     * @return a land entity
     */
    @SuppressWarnings("unused")
    public Entity getCollidedLand(Entity ent){

        Entity land;
        Array<Entity> list = lands.getList();
        int len = list.size;
        for (int i = 0;i<len;i++){
            land = list.get(i);
            if (land.hitTestEntity(ent)){
                return land;
            }
        }
        return null;
    }

    protected void doAfterPause(String code){

    }

    public Array<Entity> getEntityList(){
        return entityList;
    }

    public void dispose(){
        super.dispose();
        Entity.messageEvents.clear();

        for (Entity ent : entityList){
            ent.dispose();
        }

        if (quadtree != null){
            quadtree.dispose();
        }
    }

    /**
     * Pause the overlay stage.
     */
    public void pauseOverlay(){
        overlayPaused = true;
    }

    /**
     * Resume the overlay stage.
     */
    public void resumeOverlay(){
        overlayPaused = false;
    }

    /**
     * Pause whole world.
     */
    public void pauseWorld(){
        // Float.MAX_VALUE never counts down to zero within a session, so only resumeWorld ends
        // this pause.
        pauseWorld(Float.MAX_VALUE,null);
    }

    /**
     * Pause whole world for the given duration.
     * @param time pausing duration
     * @param afterPause callback event when resume after pause
     */
    public void pauseWorld(float time,String afterPause){
        this.afterPause = afterPause;
        pauseTime = time;

        for (Entity ent : entityList){
            ent.pause();
        }
        lands.pause();
    }

    /**
     * Resume pausing
     */
    public void resumeWorld(){
        // A pause ended by resumeWorld or by its timer both run the afterPause callback once, last,
        // so that the callback may start a new pause.
        String code = afterPause;
        pauseTime = -1;
        afterPause = null;
        resumeOverlay();

        for (Entity ent : entityList){
            ent.resume();
        }
        lands.resume();
        if (code != null) doAfterPause(code);
    }

    protected boolean isPaused(){
        // Both -1 (running) and a countdown that has reached zero or below count as not paused.
        return pauseTime >0 ;
    }

    /**
     * Check whether entity 1 has direct sight to entity 2.
     * @param ent1 an entity, start point of check.
     * @param ent2 an entity, end point of check.
     * @param step check step interval, smaller value give more accurate result but slow down performance.
     * @return True if found an uninterrupt sight.
     */
    @SuppressWarnings("unused")
    public boolean isLOS(Entity ent1,Entity ent2, int step){
        return isLOS(ent1,ent2,step,1000);
    }

    /**
     * Check whether entity 1 has direct sight to entity 2.
     * @param ent1 an entity, start point of check.
     * @param ent2 an entity, end point of check.
     * @param step check step interval, smaller value give more accurate result but slow down performance.
     * @param maxDist maximum distance to check. This is to speed up checking.
     * @return True if found an uninterrupt sight.
     */
    @SuppressWarnings("unused")
    public boolean isLOS(Entity ent1,Entity ent2,int step,float maxDist){
        // Walks from ent1.pos toward ent2.pos in steps of length step. It fails at the first
        // sample inside land, the start point included. It succeeds once a sample is within about
        // 1.1 steps of the target (squared distance under 1.2 * step^2). step must be positive:
        // dist grows only by step each pass.
        boolean found = false;

        Vector2 start = ent1.pos;
        Vector2 stop = ent2.pos;

        float dist = 0;

        tmp1.set(start);
        tmp2.x = stop.x - start.x;
        tmp2.y = stop.y - start.y;
        tmp2.nor().scl(step);

        while (true){
            if (!isHole(tmp1.x, tmp1.y)){
                break;
            }

            tmp1.x += tmp2.x;
            tmp1.y += tmp2.y;

            if (Vector2.dst2(tmp1.x,tmp1.y, stop.x,stop.y) < step*step*1.2f){
                found = true;
                break;
            }
            // Gives up once the walked distance passes maxDist, so far targets report no sight.
            if (dist > maxDist){
                break;
            }

            dist += step;
        }

        return found;
    }

    /**
     * Check if given coordinate is not a land.
     * @param x x coordinate
     * @param y y coordinate
     * @return  True if the coordinate is not a land.
     */
    @SuppressWarnings("unused")
    public boolean isHole(float x, float y){
        return !lands.isPointInside(x, y);
    }

    /**
     * Get how far from given point to a floor.
     * @param x x start
     * @param y y start
     * @param step  check step
     * @param max   max distance
     * @return  the distance
     */
    @SuppressWarnings("unused")
    public int getDistanceToLand(float x, float y, int step, int max){
        // Probes one unit below each sample while walking down by step. The result is a multiple
        // of step, or max when no land is found. With step 4 it returns 0, 4, 8...
        int dist = 0;
        float yy = y;
        while (dist < max){
            if (lands.isPointInside(x,yy-1)){
                return dist;
            }
            yy -= step;
            dist += step;
        }
        return max;

    }


    protected void update(float delta){}

    /**
     * Indicate if the given entity need to be update during this time step.
     * @param ent   an entity
     * @param rect  viewport rectangle, see {@link #render(float)}
     * @return      True if need to update
     */
    @SuppressWarnings("UnusedParameters")
    public boolean isNeedUpdate(Entity ent, Rectangle rect){
        /*override this to implement update optimization.
          Entities that are not updated get no collision check but are still rendered. inView is set to false if the entity is out of the visible area.
         */

        float d;

        // An entity past any edge of the view is marked out of view. It is still updated while its
        // distance past that edge is at most edgeUpdateLimRatio times the view size. With width
        // 800 and ratio 0.5, 300 past the right edge updates, 500 does not.
        boolean inRange = false;
        ent.inView = true;

        d = ent.getLeft() - (rect.x + rect.width);
        if (d>0){
            ent.inView = false;
            if (d > rect.width * ent.edgeUpdateLimRatio)return inRange;
        }

        d = rect.x - ent.getRight();
        if (d>0){
            ent.inView = false;
            if (d > rect.width * ent.edgeUpdateLimRatio)return inRange;
        }

        d = ent.getBottom() - (rect.y + rect.height);
        if (d>0){
            ent.inView = false;
            if (d > rect.height * ent.edgeUpdateLimRatio)return inRange;
        }

        d = rect.y - ent.getTop();
        if (d>0){
            ent.inView = false;
            if (d > rect.height * ent.edgeUpdateLimRatio)return inRange;
        }


        return true;
    }

    private void updateQuadtree(){
        quadtree.clear();
        for (int i = 0;i< collisionEntities.size;i++){
            quadtree.insert(collisionEntities.get(i));
        }
    }

    public void render(float delta){

        // Clamping the step to MAX_DELTA (0.1 s) keeps a long stall from moving entities through
        // lands in one frame. At 2 fps each update still advances only 0.1 s.
        if (delta > MAX_DELTA) delta = MAX_DELTA;

        // Drawing comes before the update, so each frame shows the state left by the previous
        // update.
        drawAll();

        // The view rectangle is read before camController.update, so culling uses the camera as it
        // was just drawn.
        tmpRect.width = camController.getWidth();
        tmpRect.height = camController.getHeight();
        tmpRect.x = camController.getLeft();
        tmpRect.y = camController.getBottom();

        // Flag changes queued by setCollisionChanged are applied here, before any checks. The
        // contains tests make queuing the same entity twice harmless.
        if (entChangeProp.size > 0){
            for (int i = 0;i<entChangeProp.size;i++){
                Entity ent = entChangeProp.get(i);

                if (ent.isNoCollision()){
                    collisionEntities.removeValue(ent,true);
                }
                else if (!collisionEntities.contains(ent,true)){
                    collisionEntities.add(ent);
                }

                if (ent.isNoLandCollision()){
                    landCollisionEntities.removeValue(ent,true);
                }
                else if (!landCollisionEntities.contains(ent,true)){
                    landCollisionEntities.add(ent);
                }
            }
            entChangeProp.clear();
        }

        // Pending removals are cleared before the entity loop. Entities removed during last
        // frame's collisions drop out of every list only now.
        removeEntity2();

        runDelay(delta);
        // While paused, only the delay queue and the overlay (unless overlayPaused) advance.
        // Collisions, removeLand2 and the collision skip counter all wait.
        if (pauseTime > 0){
            pauseTime -= delta;
            if (pauseTime <= 0){
                resumeWorld();
            }

            if (!overlayPaused){
                overlay.act(delta);
            }

            return;
        }


        update(delta);
        camController.update(delta);

        stage.act(delta);
        overlay.act(delta);

        int i;
        Entity ent,ent2;

        int num = entityList.size;

        if (quadtree != null){
            // quadTreeFrame counts down frames and the tree is rebuilt when it reaches zero. With
            // skipFrame 3 it is rebuilt every third frame. Setting it to 0 forces a rebuild next
            // frame.
            quadTreeFrame--;
            if (quadTreeFrame <= 0){
                updateQuadtree();
                quadTreeFrame = quadTreeSkipFrame;
            }
        }

        lands.update(delta, landCollisionEntities , tmpRect);

        for (i=0;i<num;i++){
            ent = entityList.get(i);

            if (ent.isVisible()){
                ent.checkDraw(tmpRect);

                // Entities outside the update range keep being drawn but get no gravity, movement,
                // land collision or entity collision. If lands changed, their region is still
                // refreshed.
                if (!isNeedUpdate(ent,tmpRect) ){
                    ent.skipUpdate = true;
                    ent.onSkipUpdate(delta);
                    if (ent.invalidateCollision){
                        ent.updateRegion();
                    }
                }
                else{
                    ent.skipUpdate  = false;
                    // The order is gravity, land region, update, movement, then land collision.
                    // Land collision therefore resolves the position this frame's movement
                    // produced.
                    if (!ent.noGravity) ent.applyGravity(gravity, delta);
                    ent.checkLandsRegion();
                    ent.update(delta);
                    ent.updatePosition(delta);

                    if (!ent.isNoLandCollision()){
                        if (ent.isSensor){
                            checkSensor(ent);
                        }
                        else {
                            lands.checkCollision(ent, delta);
                        }
                    }
                    else if (ent.isSensor){
                        checkSensor(ent);
                    }


                }

                // A removed entity stays in entityList until the next removeEntity2, but it has no
                // parent. The parent check keeps it out of collisions for the rest of this frame.
                if (ent.getParent() != null && checkCollisionEnable){
                    //retrieve from spatial part
                    if (quadtree != null && !ent.isNoCollision() && ent.isVisible() && !ent.skipUpdate){


                        returnObjects.clear();
                        quadtree.retrieve(returnObjects, ent);

                        for (int j=0;j<returnObjects.size;j++){
                            ent2 = returnObjects.get(j);

                            // The flags are tested again per pair because onCollide may change
                            // them or remove either entity mid-loop.
                            if (!(ent == ent2) && ent2.isVisible()  &&  ent2.getParent() != null && ent.getParent() != null && !ent.isNoCollision() && !ent2.isNoCollision()){
                                if (ent.hitTestEntity(ent2)){
                                    onCollide(ent, ent2,delta);

                                    // An entity removed by onCollide is still in the tree, so the
                                    // tree is rebuilt next frame.
                                    if (ent.getParent() == null || ent2.getParent() == null) {
                                        quadTreeFrame = 0;
                                    }
                                }
                            }
                        }


                    }


                }
            }


        }


        if (quadtree == null && checkCollisionEnable){
            num = collisionEntities.size;
            for (i=0;i<num;i++){
                ent = collisionEntities.get(i);

                if (ent.isVisible()){
                    // Without a tree every pair is tested directly. Starting j at i+1 tests each
                    // pair once, with the lower index as entA.

                    for (int j=i+1;j<collisionEntities.size;j++){
                        ent2 = collisionEntities.get(j);

                        // A pair is tested only if at least one of the two was updated this frame, and
                        // while both are still in the scene.
                        if ((ent.skipUpdate && ent2.skipUpdate)) continue;

                        if (ent2.isVisible() && ent.getParent() != null && ent2.getParent() != null && !(ent.isNoCollision() || ent2.isNoCollision())){

                            if (ent.hitTestEntity(ent2)){
                                onCollide(ent, ent2,delta);
                            }
                        }

                    }
                }

            }
        }

        // Lands removed this frame are dropped only after all collision checks. Afterwards every
        // entity must recompute its land collision.
        removeLand2();

        // The flag set here applies to the next frame. With collisionSkip 1 checks run every other
        // frame; with 2, one frame in three.
        collisionSkipFrame--;
        if (collisionSkipFrame < 0){
            collisionSkipFrame = collisionSkip;
            checkCollisionEnable = true;
        }
        else{
            checkCollisionEnable = false;
        }
    }

    protected void drawStage(){
        super.drawStage();
        afterStageDraw();
    }

    protected void afterStageDraw(){

    }

    private void checkSensor(Entity ent){
        Array<Entity> entityListCheck ;
        // Sensors test only their nearby lands when that list is filled, otherwise every land. The
        // callback gets delta 0, with the sensor as entA.
        if (ent.landsRegion.size > 0) entityListCheck = ent.landsRegion;
        else entityListCheck = lands.getList();


        int num = entityListCheck.size;
        Entity land;


        for (int i =0; i< num;i++){
            land = entityListCheck.get(i);
            if ( land.hitTestEntity(ent)){
                onCollide(ent, land,0);
            }
        }
    }

    /**
     * Set default container to hold entities. Default is null. To use this, user need add an actor or group to the stage then call this function.
     * @param container Group
     */
    public void setDefaultContainer(Group container){
        defaultContainer = container;
    }

    /**
     * Callback when entities are collided
     * @param entA an entity
     * @param entB an entity
     * @param delta time step
     */
    @SuppressWarnings("unused")
    public void onCollide(Entity entA, Entity entB, float delta){}

    /**
     * Add an entity to this world before another entity. Used for group (parent - children ) relation.
     * @param beforeEntity reference entity.
     * @param ent          entity to add
     */
    @SuppressWarnings("unused")
    public void addEntityBefore(Entity beforeEntity,Entity ent){
        addEntityBefore(beforeEntity, ent,null);
    }

    /**
     * Add an entity to this world before another entity. Used for group (parent - children ) relation.
     * @param beforeEntity reference entity.
     * @param ent          entity to add
     * @param container    Group
     */
    @SuppressWarnings("unused")
    public void addEntityBefore(Entity beforeEntity,Entity ent,Group container){
        addEntity(ent, container, beforeEntity, null);
    }

    /**
     * Add an entity to this world after another entity. Used for group (parent - children ) relation.
     * @param afterEntity reference entity.
     * @param ent          entity to add
     */
    @SuppressWarnings("unused")
    public void addEntityAfter(Entity afterEntity,Entity ent){
        addEntityAfter(afterEntity, ent,null);
    }

    /**
     *
     * @param afterEntity reference entity.
     * @param ent          entity to add
     * @param container    Group
     */
    @SuppressWarnings("unused")
    public void addEntityAfter(Entity afterEntity,Entity ent,Group container){
        addEntity(ent,container,null,afterEntity);
    }

    /**
     * Add an entity to this world.
     * @param ent entity to add
     */
    @SuppressWarnings("unused")
    public void addEntity(Entity ent){
        addEntity(ent, null, null, null);
    }

    /**
     * Add an entity to this world.
     * @param ent entity to add
     * @param container    Group
     * @param before referenc entity
     * @param after  referenc entity
     */
    public void addEntity(Entity ent, Group container, Entity before, Entity after){

        // Adding an entity that was removed this frame cancels its pending removal. The contains
        // guards make repeated adds harmless.
        if (entToRemove.contains(ent, true)){
            entToRemove.removeValue(ent, true);
        }
        if (!entityList.contains(ent, true)){
            entityList.add(ent);
        }

        if (container == null){
            if (defaultContainer == null){
                if (before != null){ // add actor before
                    Group root = stage.getRoot();
                    root.addActorBefore(before, ent);
                }
                else if (after != null){
                    Group root = stage.getRoot();
                    root.addActorAfter(after, ent);
                }
                else{
                    stage.addActor(ent);
                }

            }
            else{
                defaultContainer.addActor(ent);
                if (before != null){ // add actor before

                    defaultContainer.addActorBefore(before, ent);
                }
                else if (after != null){ // add actor after

                    defaultContainer.addActorAfter(after, ent);
                }
                else{
                    defaultContainer.addActor(ent);
                }
            }
        }
        else if (before != null){ // add actor before
            container.addActorBefore(before, ent);
        }
        else if (after != null){ // add actor after
            container.addActorAfter(after, ent);
        }
        else{
            container.addActor(ent);
        }

        ent.setWorld(this);

        // The entity must compute its land collision region before its first land check.
        if (!ent.isNoLandCollision()) ent.invalidateCollision = true;

        if (!ent.isNoLandCollision() && !landCollisionEntities.contains(ent, true)) {
            landCollisionEntities.add(ent);
            ent.invalidateCollision = true;
        }
        if (!ent.isNoCollision() && !collisionEntities.contains(ent, true)) {
            collisionEntities.add(ent);
            // Rebuilding the tree next frame makes the new entity findable by the tree queries.
            if (quadtree != null) quadTreeFrame = 0;
        }
    }

    /**
     * Add an entity to this world at given z-order index.
     * @param index index
     * @param ent   Entity
     */
    @SuppressWarnings("unused")
    public void addEntityAt(int index, Entity ent){
        addEntityAt(index, ent, null);
    }

    /**
     * Add an entity to this world at given z-order index.
     * @param index index
     * @param ent   Entity
     */
    @SuppressWarnings("unused")
    public void addEntityAt(int index, Entity ent, Group container){
        addEntity(ent, container, null, null);
        // addEntity has just attached the entity, so the parent is set; this moves it to the
        // requested z-index.
        ent.setZIndex(index); //move up
    }

    /**
     * Remove an entity from this world.
     * @param ent Entity
     */
    public void removeEntity(Entity ent){

        // Removal from the lists is deferred to the next render, but the actor leaves the scene at
        // once.
        if (!entToRemove.contains(ent, true)){
            entToRemove.add(ent);
            ent.inView = false;
        }
        if (ent.hasParent()){
            removeChild(ent);
        }

    }

    private void removeEntity2(){
        int i;
        Entity ent;

        int num = entToRemove.size;
        if (num != 0){
            for (i=0;i<num;i++){
                ent = entToRemove.get(i);
                entityList.removeValue(ent, true);
                ent.setWorld(null);

                collisionEntities.removeValue(ent, true);
                landCollisionEntities.removeValue(ent,true);

            }
            entToRemove.clear();
        }
    }

    /**
     * Add a land entity to this world.
     * @param ent   an land entity
     * @param fix   False if the land is moving.
     */
    @SuppressWarnings("unused")
    public void addLand(Entity ent, boolean fix){
        addLand(ent,fix,null);
    }

    /**
     * Add a land entity to this world.
     * @param ent   an land entity
     * @param fix   False if the land is moving.
     * @param container    Group
     */
    public void addLand(Entity ent, boolean fix, Group container){
        lands.addEntity(ent,fix, container);
        ent.setWorld(this);
        // A new land can change every entity's nearby lands, so all must recompute.
        invalidateEntitiesCollision();
    }

    /**
     * Remove a land.
     * @param ent Entity
     */
    @SuppressWarnings("unused")
    public void removeLand(Entity ent){
        // Deferred until the end of render so lands are not removed during collision checks.
        landToRemove.add(ent);
    }

    private void removeLand2(){
        int i;

        int num = landToRemove.size;
        if (num != 0){
            for (i=0;i<num;i++){
                lands.removeEntity(landToRemove.get(i));
                landToRemove.get(i).setWorld(null);
            }
            landToRemove.clear();
            invalidateEntitiesCollision();
        }
    }

    private void invalidateEntitiesCollision(){
        for (int i=0;i<entityList.size;i++){
            entityList.get(i).invalidateCollision = true;
        }
    }


    /**
     * Return square distance between two points;
     * @param pt1 1st point
     * @param pt2 2nd point
     * @return distance
     */
    public static float pointDist2(Vector2 pt1, Vector2 pt2){
        float dx,dy;
        dx = pt2.x-pt1.x;
        dy = pt2.y-pt1.y;
        // Squared distance needs no square root; (0,0) to (3,4) gives 25.
        return dx*dx + dy*dy;

    }
    /**
     * Return square distance between two points;
     * @param x1 x 1st point
     * @param y1 y 1st point
     * @param x2 x 2nd point
     * @param y2 y 2nd point
     * @return distance^2
     */
   public static float pointDist2(float x1, float y1, float x2, float y2){
        float dx,dy;
        dx = x2-x1;
        dy = y2-y1;
        return dx*dx + dy*dy;

    }

    /**
     * Get a near lands to the given entity by checking the bounding box distance.
     * @param ent       an entity
     * @param dist      maximum distance to check
     * @param landsRegion Array<Entity> that is modify to contain the found result
     */
    @SuppressWarnings("unused")
    public void getLandsRegion(Entity ent,float dist, Array<Entity> landsRegion){
        landsRegion.clear();

        Entity land;
        Array<Entity> list = lands.getList();
        int len = list.size;
        for(int i = 0;i<len;i++){
            land = list.get(i);
           // Uses the entity's x and y rather than its bounds. A land is kept if that point lies
           // within dist of the land's box on every axis.
           if (!((land.getLeft() - ent.getX() > dist )
                   || (ent.getX() - land.getRight() > dist)
                   || (ent.getY() - land.getTop() > dist )
                   || (land.getBottom() - ent.getY() > dist))){
                landsRegion.add(land);
            }
        }
    }

    /**
     * Set a flag to indicate that collision property of the entity is changed.
     * @param ent Entity
     */
    @SuppressWarnings("unused")
    public void setCollisionChanged(Entity ent){
        entChangeProp.add(ent);
    }
}
