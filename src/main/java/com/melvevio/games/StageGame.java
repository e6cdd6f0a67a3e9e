/*
 * Screen that lays out two stages at a virtual size set once through setAppSize. Each render runs
 * the due delayed calls, acts both stages, then clears the screen and draws stage before overlay,
 * so the HUD sits on top. Input goes to overlay first, then stage, then a key handler that sends
 * Back and Escape to onBackKey. create runs on the first show only, and hide releases input only
 * if this screen still holds it.
 */
package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Screen made of two stages of the virtual size: stage for the scene, which the camera moves
 * over, and overlay for the HUD drawn above it.
 */
public class StageGame implements Screen {

	public interface Callback {
		void call(int code, int value);
	}

	/**
	 * Static, so every screen built afterwards shares the size; zero means unset.
	 */
	private static int appWidth, appHeight;

	/**
	 * Set by GdxGame. Until then the screens take the window size.
	 */
	public static void setAppSize(int width, int height){
		appWidth = width;
		appHeight = height;
	}

	protected OrthographicCamera camera;
	protected Stage stage;
	protected Stage overlay;
	protected final Color bgColor = new Color(0, 0, 0, 1);

	private final float width, height;
	private Callback callback;
	private boolean created;
	/**
	 * Order matters: overlay comes first so HUD widgets take a touch before scene actors under
	 * them.
	 */
	private final InputMultiplexer input;

	/**
	 * Parallel lists: the code at index i is due when the time at the same index reaches zero.
	 */
	private final Array<String> delayCodes = new Array<String>();
	private final Array<Float> delayTimes = new Array<Float>();

	public StageGame(){
		// With setAppSize(480, 800) the stage is 480 wide even in a 1080-wide window; the
		// FitViewport scales it to fit.
		width = appWidth > 0 ? appWidth : Gdx.graphics.getWidth();
		height = appHeight > 0 ? appHeight : Gdx.graphics.getHeight();

		// Runs before the stage is made, because the stage's viewport takes camera; width and
		// height are already set for it.
		setupCamera();
		stage = new Stage(new FitViewport(width, height, camera));
		// Overlay gets its own camera from its FitViewport, so moving the scene camera never
		// shifts the HUD; it borrows the stage's batch, which stage owns.
		overlay = new Stage(new FitViewport(width, height), stage.getBatch());

		input = new InputMultiplexer(overlay, stage, new InputAdapter(){
			@Override
			public boolean keyDown(int keycode){
				if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) return onBackKey();
				return false;
			}
		});
	}

	protected void setupCamera(){
		camera = new OrthographicCamera();
		camera.setToOrtho(false, width, height);
	}

	/**
	 * Runs once, the first time the screen is shown.
	 */
	protected void create(){

	}

	/**
	 * The back key (Escape on the desktop). Returns true when the screen handled it.
	 */
	protected boolean onBackKey(){
		return false;
	}

	public void setCallback(Callback callback){
		this.callback = callback;
	}

	protected void call(int code, int value){
		if (callback != null) callback.call(code, value);
	}

	public void addChild(Actor actor){
		stage.addActor(actor);
	}

	public void removeChild(Actor actor){
		actor.remove();
	}

	public void centerActorXY(Actor actor){
		actor.setPosition((stage.getWidth() - actor.getWidth()) / 2, (stage.getHeight() - actor.getHeight()) / 2);
	}

	/**
	 * onDelayCall(code) runs once, after time seconds of render.
	 */
	public void delayCall(String code, float time){
		delayCodes.add(code);
		delayTimes.add(time);
	}

	protected void onDelayCall(String code){

	}

	protected void runDelay(float delta){
		Array<String> due = null;
		// Walks backward so removeIndex never shifts an entry not yet visited; inserting at 0
		// keeps due codes in the order they were added, e.g. a and b both due give [b], then [a,
		// b].
		for (int i = delayTimes.size - 1; i >= 0; i--){
			float time = delayTimes.get(i) - delta;
			if (time <= 0){
				if (due == null) due = new Array<String>();
				due.insert(0, delayCodes.removeIndex(i));
				delayTimes.removeIndex(i);
			}else{
				delayTimes.set(i, time);
			}
		}
		if (due != null){
			// Calls run after the walk, so onDelayCall may add new delays safely; a time of 0
			// fires on the next render.
			for (String code : due) onDelayCall(code);
		}
	}

	@Override
	public void show(){
		if (!created){
			created = true;
			create();
		}
		// Set on every show, so returning to this screen takes input back.
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void render(float delta){
		runDelay(delta);
		stage.act(delta);
		overlay.act(delta);
		drawAll();
	}

	protected void drawAll(){
		Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Each stage's viewport is applied before its draw, since both share one GL viewport.
		stage.getViewport().apply();
		drawStage();
		overlay.getViewport().apply();
		overlay.draw();
	}

	protected void drawStage(){
		stage.draw();
	}

	@Override
	public void resize(int width, int height){
		stage.getViewport().update(width, height);
		// True centres the overlay camera on its virtual area; the scene camera keeps where
		// setupCamera or the game put it.
		overlay.getViewport().update(width, height, true);
	}

	@Override
	public void pause(){

	}

	@Override
	public void resume(){

	}

	@Override
	public void hide(){
		// Leaves in place any processor another screen has set.
		if (Gdx.input.getInputProcessor() == input) Gdx.input.setInputProcessor(null);
	}

	@Override
	public void dispose(){
		overlay.dispose();
		stage.dispose();
	}
}
