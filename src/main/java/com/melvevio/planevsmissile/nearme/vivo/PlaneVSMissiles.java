/*
 * The main game class: it starts up the app, loads the shared assets and switches between screens.
 * create builds Data, queues the atlas, five sounds and two music tracks in an AssetManager, and
 * shows Preload. Each render call then drives assetManager.update() until loading finishes, which
 * happens once; at that point it fills the static atlas, fonts and media and opens the intro.
 * Intro leads to the level or plane select, and the level leads back to a new level or to the
 * intro. Host actions go out as integer codes through the static Callback.
 */
package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.GdxGame;
import com.melvevio.games.Media;
import com.melvevio.games.StageGame;
import com.melvevio.planevsmissile.nearme.vivo.levels.Cloud;
import com.melvevio.planevsmissile.nearme.vivo.levels.Level;

public class PlaneVSMissiles extends GdxGame {
	/**
	 * Message codes passed to callback.sendMessage: READY is sent from create, and the others come
	 * from the screen callbacks below.
	 */
	public static final int READY = 1;
	public static final int SHOW_INSTERSTITIALS = 2;
	public static final int OPEN_LEADERBOARD = 3;
	public static final int OPEN_MARKET = 4;
	public static final int SUBMIT_SCORE = 5;
	
	public static boolean useLeaderBoard = true;
	public static boolean useMarketLink = true;
	
	/**
	 * Static so that static helpers such as trackEvent can reach it. It is set only by the
	 * constructor, so the game must be constructed before trackEvent is used.
	 */
	private static Callback callback;
	
	/**
	 * Created in create, flushed in pause and read by SoundBtn and render for the mute state.
	 */
	public static Data data;
	private static final boolean PROFILE_GL = false;

    private AssetManager assetManager ;
    
    /**
     * True from create until the asset manager reports that loading is complete, so the one-time
     * setup in render runs once.
     */
    private boolean loading ;
    
    /**
     * Null until loading finishes, so getRegion, createImage and createButton work only after
     * onAssetsLoaded.
     */
    private static TextureAtlas atlas;
    public static BitmapFont font1,font2,font3,font4;
    
    /**
     * Null until assets load, which is why render and dispose check it or overwrite it.
     */
    public static Media media;
    
    private Intro intro;
    private Level level;
    private PlaneSelect planeSelect;
    
    public static TextureAtlas getAtlas(){
    	return atlas;
    }
    
    public static TextureRegion getRegion(String name){
    	return atlas.findRegion(name);
    }
    
    public static Image createImage(String regionName){
    	return new Image(getRegion(regionName));
    }
    
    /**
     * The pressed state uses the region named with a "_down" suffix when the atlas has one, for
     * example "play" then "play_down"; otherwise down stays null.
     */
    public static ImageButton createButton(String regionName){
    	TextureRegionDrawable up = new TextureRegionDrawable(PlaneVSMissiles.getRegion(regionName));
    	TextureRegionDrawable down = null;
    	if (PlaneVSMissiles.getRegion(regionName+"_down")!=null) down = new TextureRegionDrawable(PlaneVSMissiles.getRegion(regionName+"_down"));
    	
    	return new ImageButton(up,down);
    }


	public PlaneVSMissiles(Callback callback){
        super(480,800);
        PlaneVSMissiles.callback = callback;
	}

    @Override	
	public void create () {
        data = new Data();

        // Catching these keys means the back and menu presses reach the game rather than being
        // handled by the operating system.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        assetManager = new AssetManager();
        // load only queues the assets; nothing is read until render calls assetManager.update().
        assetManager.load("images/pack.atlas",TextureAtlas.class);

        assetManager.load("sounds/button.mp3",Sound.class);
        assetManager.load("sounds/explosion.mp3",Sound.class);
        assetManager.load("sounds/powerup.mp3",Sound.class);
        assetManager.load("sounds/rocket.mp3",Sound.class);
        assetManager.load("sounds/star.mp3",Sound.class);

        assetManager.load("musics/music1.ogg",Music.class);
        assetManager.load("musics/music2.ogg",Music.class);

        loading = true ;

        // Levels start with zero top padding until the host calls setLevelTopPadding.
        Level.setTopPadding(0);
        callback.sendMessage(READY);

        // Preload stays on screen while render pumps the asset manager.
        setScreen(new Preload());

	}

    @Override
    public void pause() {
        // Flushing on pause stores the data before the app may be stopped.
        if (data!=null) data.flush();
        super.pause();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The fonts and media exist only once the assets have loaded.
        if (font1!=null){
            // All four fonts are created together in createFonts, so checking font1 covers the
            // others.
            font1.dispose(); font2.dispose(); font3.dispose(); font4.dispose();
        }
        media = null;
        // Disposing the AssetManager also releases the atlas, sounds and music loaded through it.
        assetManager.dispose();
    }

    public static void trackEvent(String label){
    	callback.trackEvent(label);
    }

    private void onAssetsLoaded(){
        showIntro();
    }

    private void showIntro(){
        showIntro(null);
    }

    /**
     * clouds is null on the first show and after a level; coming from plane select it carries the
     * existing clouds over to the new intro.
     */
    private void showIntro(final Array<Cloud> clouds){
        intro = new Intro(clouds);
        setScreen(intro);

        intro.setCallback(new StageGame.Callback() {
            @Override
            public void call(int code, int value) {
                // 1: play, 2: select plane, 3: leaderboard, 4: market
                if (code==1){
                    hideIntro();
                    showLevel();
                }else if (code==2){
                	// The clouds are taken before hideIntro disposes the intro that owns them.
                	Array<Cloud> clouds = intro.getClouds();
                	hideIntro();
                	showPlaneSelect(clouds);
                }else if (code==3){
                	callback.sendMessage(OPEN_LEADERBOARD);
                }else if (code==4){
                	callback.sendMessage(OPEN_MARKET);
                }
            }
        });

        callback.trackScreen("intro");
        // music1 starts each time the intro is shown and is stopped in showLevel.
        media.playMusic("music1.ogg");
    }

    private void hideIntro(){
        intro.dispose();
        intro = null;
    }
    
    /**
     * Code 1 returns to the intro, and code 2 disposes the screen and rebuilds it. Both keep the
     * same clouds.
     */
    private void showPlaneSelect(final Array<Cloud> clouds){
    	planeSelect = new PlaneSelect(clouds);
    	setScreen(planeSelect);

        planeSelect.setCallback(new StageGame.Callback() {

        	public void call(int code, int value) {
                if (code==1){
                    hidePlaneSelect();
                    showIntro(clouds);
                }else if (code==2){
                    hidePlaneSelect();
                    showPlaneSelect(clouds);
                }
            }
        });

        callback.trackScreen("plane_select");
    }
    
    private void hidePlaneSelect(){
    	planeSelect.dispose();
    	planeSelect = null;
    }

    private void showLevel(){
        level = new Level();
        setScreen(level);

        level.setCallback(new StageGame.Callback() {
            @Override
            public void call(int code, int value) {
                // 1: replay, 2: back, 3: leaderboard, 4: submit score
                if (code==1){
                	// Both replay and back send the interstitial message before the level is torn
                	// down.
                	callback.sendMessage(SHOW_INSTERSTITIALS);
                    hideLevel();
                    // Replay builds a fresh Level. hideLevel stops music2, and showLevel starts it
                    // again.
                    showLevel();
                }else if (code==2){
                	callback.sendMessage(SHOW_INSTERSTITIALS);
                    hideLevel();
                    showIntro();
                }
                else if (code==3){
                	callback.sendMessage(OPEN_LEADERBOARD);
                }
                else if (code==4){
                	callback.sendMessage(SUBMIT_SCORE);
                }
            }
        });

        callback.trackScreen("level");
        // music2 is started before music1 is stopped, so there is no gap between the tracks.
        media.playMusic("music2.ogg");
        media.stopMusic("music1.ogg");
    }

    private void hideLevel(){
        level.dispose();

        level = null;
        // Stopping music2 here keeps it from overlapping music1 when the intro returns.
        media.stopMusic("music2.ogg");
    }

    /**
     * The static value applies to levels created later, and the current level, if any, applies it
     * at once.
     */
    public void setLevelTopPadding(float value){
        Level.setTopPadding(value);
        if (level!=null) level.applyTopPadding();
    }

    @Override
	public void render() {
        super.render();
        // update() returns true once every queued asset is loaded. Clearing loading first makes
        // this block run only once and stops further update calls.
        if (loading && assetManager.update()){
            loading = false ;
            atlas = assetManager.get("images/pack.atlas",TextureAtlas.class);
            createFonts();

            media = new Media(assetManager,"sounds","musics");
            // The saved mute flag is applied as soon as media exists.
            media.setMute(data.isMuted());

            onAssetsLoaded();
        }
        // Media is updated with the frame delta only after it has been created.
        if (media!=null) media.update(Gdx.graphics.getDeltaTime());
	}

    /**
     * Builds four sizes from one TrueType file: font1 28, font2 40, font3 32, font4 48. The
     * generator is disposed once they exist.
     */
    private void createFonts(){
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/German Beauty.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Mipmaps with a MipMapLinearNearest min filter keep the text smooth when it is drawn
        // smaller than generated.
        parameter.genMipMaps = true;
        parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
        parameter.magFilter = Texture.TextureFilter.Linear;

        parameter.size = 28;
        font1 = generator.generateFont(parameter);

        parameter.size = 40;
        font2 = generator.generateFont(parameter);

        parameter.size = 32;
        font3 = generator.generateFont(parameter);

        parameter.size = 48;
        font4 = generator.generateFont(parameter);

        generator.dispose();
    }
}
