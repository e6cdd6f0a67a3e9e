/*
 * Runs one flight. Each frame while not paused, it does four things: it spawns missiles just
 * outside the view aimed at the plane, keeps one star and at most one bonus placed around the
 * plane, tests every missile against the other missiles and the targets, and then moves the camera
 * onto the plane and places the clouds and edge pointers. The overridden addChild and removeChild
 * keep the missiles, targets and pickups lists in step with the stage and hand missiles, stars and
 * the bonus back to their pools, so tracked items have to come and go through them. A missile
 * reaching an unshielded plane wrecks it, the state turns to OVER, and a delayed call two seconds
 * later shows the result and reports the score.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.melvevio.MessageEvent;
import com.melvevio.games.StageGame;
import com.melvevio.planevsmissile.nearme.vivo.Data;
import com.melvevio.planevsmissile.nearme.vivo.GameItem;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.GamePad;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.PausedDialog;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.Pointer;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.Result;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.StarCounter;

/**
 * One flight: the camera follows the plane while missiles chase it, from the start to the result.
 * Items added with addChild and taken away with removeChild are tracked here: missiles, the
 * distractors among the targets, and the stars and bonuses the plane can pick up.
 */
public class Level extends StageGame {
	/**
	 * PAUSED is the only state that freezes the world; in OVER the stage still acts, so explosions
	 * and debris keep moving while the result is awaited.
	 */
	private static final int PLAY = 0, PAUSED = 1, OVER = 2;

	/**
	 * Static, so the value can be set before any level exists; applyTopPadding reads it when a
	 * level is created.
	 */
	private static float topPadding;

	private int state = PLAY;
	private Plane plane;
	private float time;
	private int stars;
	/**
	 * Countdowns in seconds: the first missile comes after 2 s and the first bonus after 10 s,
	 * then they are reset in updateWorld.
	 */
	private float missileTime = 2, bonusTime = 10;
	/**
	 * Its weights are set every frame in updateWorld; addMissile takes a plain Missile when getInt
	 * returns 0 and a Missile2 otherwise.
	 */
	private final Randomizer randomizer = new Randomizer();

	private final Array<Missile> missiles = new Array<Missile>();
	private final Array<GameItem> targets = new Array<GameItem>();
	private final Array<TrackableGameItem> pickups = new Array<TrackableGameItem>();
	private final Array<Pointer> pointers = new Array<Pointer>();
	private final Array<Cloud> clouds = new Array<Cloud>();
	/**
	 * A copy of missiles to walk over, because exploding a missile removes it from missiles and
	 * would shift the indices of a loop over that list.
	 */
	private final Array<Missile> checkList = new Array<Missile>();
	/**
	 * Shared scratch vector: toEdge leaves its result here and touches overwrites it, so the
	 * result of toEdge has to be read before the next touches call.
	 */
	private final Vector2 tmp = new Vector2();
	/**
	 * The bonus on the field, or null; a new one replaces it every 15 seconds.
	 */
	private Bonus bonus;

	private Group cloudLayer, trailLayer;
	private GamePad gamePad;
	private StarCounter starCounter;
	private ImageButton pauseBtn;
	private PausedDialog pausedDialog;

	/**
	 * Missile and Missile2 have separate pools because removeChild frees a missile into the pool
	 * of its own class.
	 */
	private final Pool<Missile> missilePool = new Pool<Missile>(){
		protected Missile newObject(){
			return new Missile(Level.this);
		}
	};
	private final Pool<Missile> missile2Pool = new Pool<Missile>(){
		protected Missile newObject(){
			return new Missile2(Level.this);
		}
	};
	private final Pool<Star> starPool = new Pool<Star>(){
		protected Star newObject(){
			return new Star(Level.this);
		}
	};
	private final Pool<Bonus> bonusPool = new Pool<Bonus>(){
		protected Bonus newObject(){
			return new Bonus(Level.this);
		}
	};
	/**
	 * Splashes, trails and explosions receive their pool in the constructor and are not freed by
	 * removeChild.
	 */
	private final Pool<StarSplash> splashPool = new Pool<StarSplash>(){
		protected StarSplash newObject(){
			return new StarSplash(Level.this, this);
		}
	};
	private final Pool<MissileTrail> trailPool = new Pool<MissileTrail>(){
		protected MissileTrail newObject(){
			return new MissileTrail(this);
		}
	};
	private final Pool<Explosion> explosionPool = new Pool<Explosion>(){
		protected Explosion newObject(){
			return new Explosion(this);
		}
	};

	/**
	 * The space kept free at the top of the screen (the host's bar), read by levels made later.
	 */
	public static void setTopPadding(float value){
		topPadding = value;
	}

	@Override
	protected void create(){
		// Sky-blue clear colour behind everything.
		bgColor.set(0.53f, 0.81f, 0.92f, 1);
		cloudLayer = new Group();
		trailLayer = new Group();
		// With transform off, these groups skip pushing a transform matrix when they draw their
		// children, which is cheaper; it only works because the groups themselves are never moved
		// or scaled.
		cloudLayer.setTransform(false);
		trailLayer.setTransform(false);
		stage.addActor(cloudLayer);
		stage.addActor(trailLayer);

		// Any saved value other than JET or HELI gives the plain Plane.
		int type = PlaneVSMissiles.data.getPlane();
		plane = type == Data.JET ? new Jet(this) : type == Data.HELI ? new Heli(this) : new Plane(this);
		addChild(plane);
		// The plane is not matched by any branch in addChild, so it is added to the missiles'
		// targets here by hand.
		targets.add(plane);
		// The camera starts at the origin, then six clouds are scattered inside the view around
		// it.
		camera.position.set(0, 0, 0);
		while (clouds.size < 6) addCloud(true);

		gamePad = new GamePad();
		// Centred horizontally, 20 px above the bottom of the overlay.
		gamePad.setPosition((overlay.getWidth() - gamePad.getWidth()) / 2, 20);
		overlay.addActor(gamePad);

		starCounter = new StarCounter();
		starCounter.setText("0");
		starCounter.setX(10);
		overlay.addActor(starCounter);

		pauseBtn = PlaneVSMissiles.createButton("out/pause_btn");
		pauseBtn.setX(overlay.getWidth() - pauseBtn.getWidth() - 10);
		pauseBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				PlaneVSMissiles.media.playSound("button.mp3");
				pauseLevel();
			}
		});
		overlay.addActor(pauseBtn);
		// This must run after both starCounter and pauseBtn exist, because it positions both of
		// them.
		applyTopPadding();

		pausedDialog = new PausedDialog();
		centerActorXY(pausedDialog);
		// ON_PLAY resumes the flight; any other code from the dialog goes to call with 2, the back
		// code listed in onDelayCall.
		pausedDialog.addListener(new EventListener(){
			public boolean handle(Event event){
				if (!(event instanceof MessageEvent)) return false;
				if (((MessageEvent) event).code == PausedDialog.ON_PLAY) resumeLevel();
				else call(2, 0);
				return true;
			}
		});
	}

	public void applyTopPadding(){
		// Example: overlay height 800 and topPadding 40 give top 750, so a 40 px high button is
		// placed at y 710.
		float top = overlay.getHeight() - topPadding - 10;
		starCounter.setY(top - starCounter.getHeight());
		pauseBtn.setY(top - pauseBtn.getHeight());
	}

	private void pauseLevel(){
		// This guard keeps a wrecked level (OVER) from being turned into a paused one.
		if (state != PLAY) return;
		state = PAUSED;
		overlay.addActor(pausedDialog);
	}

	private void resumeLevel(){
		state = PLAY;
		pausedDialog.remove();
	}

	@Override
	protected boolean onBackKey(){
		// The back key pauses while playing, resumes while paused, and after a wreck leaves
		// through call with code 2.
		if (state == PLAY) pauseLevel();
		else if (state == PAUSED) resumeLevel();
		else call(2, 0);
		return true;
	}

	/**
	 * While paused the world stands still; the HUD and the dialog still act.
	 */
	@Override
	public void render(float delta){
		if (state != PAUSED){
			// Delayed calls count down only while not paused.
			runDelay(delta);
			// The plane is null once it has been wrecked, so the game pad no longer steers
			// anything.
			if (plane != null && gamePad.isTouched()) plane.setTargetAngle(gamePad.getAngle());
			stage.act(delta);
			// Hits are tested after stage.act, on the positions reached in this frame.
			updateWorld(delta);
		}
		overlay.act(delta);
		drawAll();
	}

	private void updateWorld(float delta){
		if (plane != null){
			time += delta;
			// The second weight is 0 before 15 s, 0.3 up to 45 s and 1 after that. Example: at 20
			// s the distribution is (1, 0.3, 0).
			randomizer.setDistribution(1, time < 15 ? 0 : time < 45 ? 0.3f : 1, 0);
			missileTime -= delta;
			if (missileTime < 0){
				// The next missile comes 1.5 to 3 s later.
				missileTime = MathUtils.random(1.5f, 3f);
				addMissile();
			}
			bonusTime -= delta;
			if (bonusTime < 0){
				bonusTime = 15;
				// Removing the old bonus first frees it to its pool and clears the field, so only
				// one bonus is out at a time.
				if (bonus != null) removeChild(bonus);
				bonus = bonusPool.obtain();
				bonus.setType(MathUtils.randomBoolean() ? Bonus.TYPE_SHIELD : Bonus.TYPE_DISTRACTOR);
				placeAround(bonus);
				addPointer(bonus, bonus.getType() == Bonus.TYPE_SHIELD ? Pointer.MODE_SHIELD : Pointer.MODE_DISTRACTOR);
			}
			// A new star is placed in the first frame after the last one is taken, so one star is
			// always waiting while the plane flies.
			if (!hasStar()){
				Star star = starPool.obtain();
				placeAround(star);
				addPointer(star, Pointer.MODE_STAR);
			}
		}
		// This still runs after the wreck, so the remaining missiles go on blowing each other up
		// and hitting distractors.
		checkHits();

		if (plane != null){
			// The camera sat on the plane in the last frame, so dx and dy are the plane's move
			// since then; they are handed on to the clouds.
			float dx = plane.getX() - camera.position.x, dy = plane.getY() - camera.position.y;
			camera.position.set(plane.getX(), plane.getY(), 0);
			updateClouds(dx, dy);
		}
		for (Pointer p : pointers){
			TrackableGameItem item = p.getItem();
			// A pointer shows only while its item is off screen.
			p.setVisible(!item.inScreen);
			float angle = MathUtils.atan2(item.getY() - camera.position.y, item.getX() - camera.position.x) * MathUtils.radDeg;
			// Pointers sit on a box 30 px inside the overlay's edges, in the item's direction from
			// the camera. Example: with an overlay 480 wide and an item straight to the right
			// (angle 0), tmp.x is 210, so the pointer is at x 450.
			toEdge(angle, overlay.getWidth() / 2 - 30, overlay.getHeight() / 2 - 30);
			p.setPosition(overlay.getWidth() / 2 + tmp.x, overlay.getHeight() / 2 + tmp.y);
			p.setDirection(angle);
		}
	}

	private boolean hasStar(){
		for (TrackableGameItem item : pickups) if (item instanceof Star) return true;
		return false;
	}

	/**
	 * Missiles meet missiles or distractors and explode together; the plane takes stars and
	 * bonuses, and a missile reaching it.
	 */
	private void checkHits(){
		// This list is rebuilt on every call, so missiles added during the loop are not seen until
		// the next frame.
		checkList.clear();
		checkList.addAll(missiles);
		for (int i = 0; i < checkList.size; i++){
			Missile m = checkList.get(i);
			// A missile that has left the stage, such as one already blown up as an earlier
			// missile's hit, is skipped.
			if (m.getStage() == null) continue;
			GameItem hit = null;
			// Other missiles are tried before targets, and the first item touched wins, so each
			// missile explodes on at most one thing per frame.
			for (int j = 0; j < missiles.size && hit == null; j++){
				if (missiles.get(j) != m && touches(m, missiles.get(j))) hit = missiles.get(j);
			}
			for (int j = 0; j < targets.size && hit == null; j++){
				if (touches(m, targets.get(j))) hit = targets.get(j);
			}
			if (hit == null) continue;
			missileExplode(m);
			// A missile hit blows up both missiles; a distractor is simply removed; a shielded
			// plane loses its shield but flies on; an unshielded plane is wrecked.
			if (hit instanceof Missile) missileExplode((Missile) hit);
			else if (hit != plane) removeChild(hit);
			else if (plane.isWithShield()) plane.setShield(false);
			else wreck();
		}
		// The loop runs backwards because take removes items from pickups; it stops once the plane
		// is gone, so a plane wrecked this frame collects nothing.
		for (int i = pickups.size - 1; plane != null && i >= 0; i--){
			TrackableGameItem item = pickups.get(i);
			if (touches(plane, item)) take(item);
		}
	}

	private boolean touches(GameItem a, GameItem b){
		// A circle test on squared distance, with no square root. Example: radii 10 and 15 touch
		// when the squared distance between centres is under 625.
		float r = a.radius + b.radius;
		return tmp.set(a.getX(), a.getY()).dst2(b.getX(), b.getY()) < r * r;
	}

	private void take(TrackableGameItem item){
		// Removing the item first drops its pointer and takes it out of pickups.
		removeChild(item);
		if (item instanceof Star){
			StarSplash splash = splashPool.obtain();
			splash.setPosition(item.getX(), item.getY());
			addChild(splash);
			PlaneVSMissiles.media.playSound("star.mp3");
			stars++;
			starCounter.setText("" + stars);
			return;
		}
		PlaneVSMissiles.media.playSound("powerup.mp3");
		if (((Bonus) item).getType() == Bonus.TYPE_SHIELD){
			plane.setShield(true);
		}else{
			// The distractor bonus throws five distractors out from the plane in random directions
			// at 150 to 300; addChild puts them in targets, so missiles turn to chase them.
			for (int i = 0; i < 5; i++){
				Distractor d = new Distractor(this);
				d.setPosition(plane.getX(), plane.getY());
				d.setVDeg(MathUtils.random(150f, 300f), MathUtils.random(360f));
				addChild(d);
			}
		}
	}

	private void wreck(){
		addExplosion(plane.getX(), plane.getY());
		for (PlaneDebris d : plane.getDebris()){
			d.setPosition(plane.getX(), plane.getY());
			d.setVDeg(MathUtils.random(100f, 250f), MathUtils.random(360f));
			addChild(d);
		}
		removeChild(plane);
		// Once the plane is out of targets, missiles have only distractors left to chase.
		targets.removeValue(plane, true);
		plane = null;
		state = OVER;
		// The result appears two seconds later, through onDelayCall.
		delayCall("result", 2);
	}

	@Override
	protected void onDelayCall(String code){
		// This is the class's only delayCall, so the code is not checked.
		Result result = new Result();
		result.setData(stars, (int) time);
		centerActorXY(result);
		result.addListener(new EventListener(){
			public boolean handle(Event event){
				if (!(event instanceof MessageEvent)) return false;
				// Result's codes are the codes to the game: play 1, back 2, cup 3.
				call(((MessageEvent) event).code, 0);
				return true;
			}
		});
		overlay.addActor(result);
		// The score is stars times 10 plus whole seconds. Example: 3 stars after 42.7 s gives 72.
		call(4, stars * 10 + (int) time);
	}

	private void addMissile(){
		Missile m = randomizer.getInt() == 0 ? missilePool.obtain() : missile2Pool.obtain();
		// The spawn point lies 30 px beyond the view's half sizes, in a random direction from the
		// camera.
		toEdge(MathUtils.random(360f), stage.getWidth() / 2 + 30, stage.getHeight() / 2 + 30);
		m.setPosition(camera.position.x + tmp.x, camera.position.y + tmp.y);
		float angle = MathUtils.atan2(plane.getY() - m.getY(), plane.getX() - m.getX()) * MathUtils.radDeg;
		// atan2 gives -180 to 180; the rotation is mapped into 0 to 360.
		m.setRotation(angle < 0 ? angle + 360 : angle);
		// The speed level rises every 30 s: 0 for the first 30 s, 1 up to 60 s, and so on.
		m.setSpeedLevel((int) (time / 30));
		m.init();
		addChild(m);
		addPointer(m, Pointer.MODE_MISSILE);
	}

	private void placeAround(GameItem item){
		// Items are placed 300 to 600 px from the plane, in a random direction.
		float angle = MathUtils.random(360f), dist = MathUtils.random(300f, 600f);
		item.setPosition(plane.getX() + MathUtils.cosDeg(angle) * dist, plane.getY() + MathUtils.sinDeg(angle) * dist);
		addChild(item);
	}

	/**
	 * Leaves in tmp the point where the ray at angle from the centre meets a box of half sizes hw
	 * and hh.
	 */
	private void toEdge(float angle, float hw, float hh){
		float c = MathUtils.cosDeg(angle), s = MathUtils.sinDeg(angle);
		// t is the distance to whichever edge the ray reaches first. Example: angle 45, hw 210, hh
		// 370 give about min(297, 523) = 297, so tmp is about (210, 210). When c or s is 0, float
		// division gives Infinity and min picks the other edge.
		float t = Math.min(hw / Math.abs(c), hh / Math.abs(s));
		tmp.set(c * t, s * t);
	}

	private void addPointer(TrackableGameItem item, int mode){
		Pointer p = Pools.obtain(Pointer.class);
		p.setMode(mode);
		p.setItem(item);
		// Item and pointer refer to each other, so removeChild can find and drop the pointer.
		item.setPointer(p);
		pointers.add(p);
		overlay.addActor(p);
	}

	public void removePointer(Pointer pointer){
		pointers.removeValue(pointer, true);
		pointer.remove();
		Pools.free(pointer);
	}

	/**
	 * Clouds drift behind: they follow half of the camera's move, and one that falls out of view
	 * is replaced by a new one ahead of the plane.
	 */
	private void updateClouds(float dx, float dy){
		// The loop runs backwards because clouds are removed by index inside it.
		for (int i = clouds.size - 1; i >= 0; i--){
			Cloud c = clouds.get(i);
			// Moving by half the camera's move makes a cloud slide back across the screen at half
			// the plane's speed.
			c.moveBy(dx / 2, dy / 2);
			// A cloud is out of view when its centre is more than half the stage plus one cloud
			// size from the camera on either axis.
			if (Math.abs(c.getX() + c.getWidth() / 2 - camera.position.x) > stage.getWidth() / 2 + c.getWidth()
					|| Math.abs(c.getY() + c.getHeight() / 2 - camera.position.y) > stage.getHeight() / 2 + c.getHeight()){
				c.remove();
				Pools.free(c);
				clouds.removeIndex(i);
				// The cloud count stays at six.
				addCloud(false);
			}
		}
	}

	private void addCloud(boolean inView){
		Cloud c = Pools.obtain(Cloud.class);
		if (inView){
			tmp.set(MathUtils.random(-0.5f, 0.5f) * stage.getWidth(), MathUtils.random(-0.5f, 0.5f) * stage.getHeight());
		}else{
			// The new cloud goes just past the edge, within 50 degrees of the plane's heading, so
			// it drifts into view ahead of the plane.
			toEdge(plane.getRotation() + MathUtils.random(-50f, 50f), (stage.getWidth() + c.getWidth()) / 2 + 10, (stage.getHeight() + c.getHeight()) / 2 + 10);
		}
		// tmp is the cloud's centre offset; half the size is subtracted because the position is
		// the bottom-left corner.
		c.setPosition(camera.position.x + tmp.x - c.getWidth() / 2, camera.position.y + tmp.y - c.getHeight() / 2);
		cloudLayer.addActor(c);
		clouds.add(c);
	}

	public void addMissileTrail(Missile missile){
		MissileTrail trail = trailPool.obtain();
		float angle = missile.getRotation();
		// The trail is centred 17 px behind the missile's position, along its heading.
		trail.setPosition(missile.getX() - MathUtils.cosDeg(angle) * 17 - trail.getWidth() / 2, missile.getY() - MathUtils.sinDeg(angle) * 17 - trail.getHeight() / 2);
		trailLayer.addActor(trail);
	}

	private void addExplosion(float x, float y){
		Explosion e = explosionPool.obtain();
		e.setPosition(x, y);
		addChild(e);
		PlaneVSMissiles.media.playSound("explosion.mp3");
	}

	public void missileExplode(Missile missile){
		addExplosion(missile.getX(), missile.getY());
		removeChild(missile);
	}

	/**
	 * What missiles home on: the plane while it flies, and the distractors out.
	 */
	public Array<GameItem> getTargets(){
		return targets;
	}

	public Plane getPlane(){
		return plane;
	}

	@Override
	public void addChild(Actor actor){
		super.addChild(actor);
		// Only missiles, distractors, stars and bonuses are tracked; other actors, such as
		// explosions and debris, just join the stage.
		if (actor instanceof Missile) missiles.add((Missile) actor);
		else if (actor instanceof Distractor) targets.add((Distractor) actor);
		else if (actor instanceof Star || actor instanceof Bonus) pickups.add((TrackableGameItem) actor);
	}

	/**
	 * Drops a removed item's pointer and forgets it; missiles, stars and the level's bonus go back
	 * to their pools.
	 */
	@Override
	public void removeChild(Actor actor){
		// Any TrackableGameItem loses its pointer and leaves pickups, whatever its kind.
		super.removeChild(actor);
		if (actor instanceof TrackableGameItem){
			TrackableGameItem item = (TrackableGameItem) actor;
			if (item.getPointer() != null) removePointer(item.getPointer());
			item.setPointer(null);
			pickups.removeValue(item, true);
		}
		// A missile is freed only if it was still in missiles, so removing it twice does not put
		// it into its pool twice.
		if (actor instanceof Missile && missiles.removeValue((Missile) actor, true)){
			(actor instanceof Missile2 ? missile2Pool : missilePool).free((Missile) actor);
		}else if (actor instanceof Distractor){
			// Distractors are made with new, not taken from a pool, so they are only forgotten
			// here.
			targets.removeValue((Distractor) actor, true);
		}else if (actor instanceof Star){
			starPool.free((Star) actor);
		}else if (actor == bonus){
			// Only the current bonus is freed, and the field is cleared so a new one can take its
			// place.
			bonusPool.free(bonus);
			bonus = null;
		}
	}
}
