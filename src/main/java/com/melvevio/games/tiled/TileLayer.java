/*
 * Draws selected layers of a Tiled map as a scene2d actor by ending the stage batch, rendering
 * through an orthogonal renderer or an optional cached one, and beginning the batch again.
 * Constructors resolve a layer name or index into the layer-id array and end in create, which
 * builds the renderer and sizes the actor to the map in pixels. When the actor sits off the
 * origin, draw skips it if it lies horizontally outside the camera view and otherwise shifts the
 * camera by the actor position for the duration of the render.
 */
package com.melvevio.games.tiled;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthoCachedTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class TileLayer extends Actor {

	protected OrthogonalTiledMapRenderer renderer;
    protected OrthographicCamera camera;
    
	protected int[] layers;
    
  	private  TiledMap map ;
  	private float unitScale;
  	private OrthoCachedTiledMapRenderer cachedRenderer;
  	protected boolean useCache;
  	
  	
  	//Mengetahui apakah ada layer dgn cmbsn nama tesrbt
  	public static boolean hasLayerName(TiledMap map,String name) {
  		
  		// Exact, case-sensitive name match over every layer.
  		int num = map.getLayers().getCount();
  		for (int i = 0; i < num; i++) {
  			if (map.getLayers().get(i).getName().equals(name)) return true;
  		}
  		return false;
  	}
  	
  	public TileLayer(OrthographicCamera camera, TiledMap map, final MapLayer layer,Batch batch) {
  		this(camera,map,layer,batch,1);
  	}
	
  	public TileLayer(final OrthographicCamera camera, final TiledMap map, final MapLayer layer,Batch batch,float unitScale) {	

  		this(camera,map,layer.getName(),batch,unitScale);

  	}
  	
  	
  	public TileLayer(final OrthographicCamera camera, final TiledMap map, final String name,Batch batch) {	
  		this(camera,map,name,batch,1);
  	}
  	
  	public TileLayer(final OrthographicCamera camera, final TiledMap map, final String name,Batch batch,float unitScale) {	
  		
  		// Stays -1 when no layer has this name, and that id is still passed to create; with
  		// repeated names the first match wins.
  		int layerId = -1;
       	
       	 int num = map.getLayers().getCount();
     
       	this.setName(name);
        for (int i = 0; i < num; i++) {
       		if (map.getLayers().get(i).getName().equals(name)) {
       			layerId = i;
       			break;
       		}
       	}
        
        int layers[] = {layerId};
      	create(camera,map,layers,batch,unitScale);

  		
	}
  	
  	/**
  	 * Element-wise copy so addLayerId can rebuild the array from a snapshot.
  	 */
  	private  int[] cloneArray(int[] arr) {
        int[] clone = new int[arr.length];
        for(int i =0; i<arr.length; i++) {
            clone[i] = arr[i];
        }
        return clone;
  
    }
  	
  	public void dispose() {
  		if (renderer != null)
			renderer.dispose();
		if (cachedRenderer != null)
			cachedRenderer.dispose();
  	}
  	
  	/**
  	 * Grows the id array by one and appends; ids render in array order and duplicates are kept.
  	 */
  	public void addLayerId(int id) {
		 int tmp[] = cloneArray(layers);
		 layers = new int[tmp.length+1];
		 int i = 0;
		 for (i = 0;i < tmp.length;i++) {
			 layers[i] = tmp[i];
		 }
		 layers[i] = id;
  	}
  	
	public TileLayer(final OrthographicCamera camera, final TiledMap map, final int layerId,Batch batch) {	
		this(camera,map,layerId,batch,1f);
	}
	
    public TileLayer(final OrthographicCamera camera, final TiledMap map, final int layerId,Batch batch,float unitScale) {	
    	int layers[] = {layerId};
    	create(camera,map,layers,batch,unitScale);
   
        
    }
    
    protected void create(final OrthographicCamera camera, final TiledMap map, final int layers[],Batch batch,float unitScale) {										// menyediakan daftar ID lapisan yang ingin Anda bangun
 
        // Not touchable, so stage hit tests pass through the map.
        this.setTouchable(Touchable.disabled);
        this.camera = camera;
        this.layers = layers;
    
      
     
        this.map = map;
        this.unitScale = unitScale;

        
        // The renderer draws with the given batch, the same one the stage hands to draw.
        renderer = new OrthogonalTiledMapRenderer(map, unitScale,batch);
        
        MapProperties prop = map.getProperties();

  
       
        // Actor size is tiles times tile pixels, e.g. 40 by 20 tiles of 32 px gives 1280 by 640;
        // unitScale is not applied here.
        int mapWidth = prop.get("width", Integer.class);
        int mapHeight = prop.get("height", Integer.class);
        int tilePixelWidth = prop.get("tilewidth", Integer.class);
        int tilePixelHeight = prop.get("tileheight", Integer.class);

        
        this.setWidth(mapWidth * tilePixelWidth);
        this.setHeight(mapHeight * tilePixelHeight);    
        
    }
    
    /**
     * Each call disposes any earlier cached renderer and builds a new one over the map; overCache
     * is the extra fraction of the view cached in each direction.
     */
    public void setUseCache(boolean useCache,float overCache) {
    	this.useCache = useCache;
		if (cachedRenderer != null) cachedRenderer.dispose();
		cachedRenderer = new OrthoCachedTiledMapRenderer(map, unitScale,5400);
		cachedRenderer.setOverCache(overCache);
		cachedRenderer.setBlending(true);
    }
    
    
	
	public void draw (Batch batch,float parentAlpha) {
	
		boolean transform =false; 
		// At the origin the layer is never culled or shifted; elsewhere it is skipped when the
		// camera's zoomed horizontal extent misses it, e.g. camera x 400, viewport 800, zoom 1
		// ends at 800, so an actor at x 900 is skipped; vertical extent is not checked.
		if (!(getX() == 0 && getY() == 0)) {
			if (camera.position.x + camera.zoom * camera.viewportWidth / 2 < getX()) {
				return;
			}
			if (camera.position.x - camera.zoom * camera.viewportWidth / 2 > getRight()) {
				return;
			}
			transform = true;	
		}
	
        Color c = getColor();
        // The tiled renderer begins and ends the batch itself, so it is ended here and begun again
        // before returning for the stage to continue.
        batch.end();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
         
        
        
        float camX = 0;
        float camY = 0;
        
        // Moving the camera opposite to the actor's offset renders the map shifted by getX and
        // getY; the original position is saved for restoring.
        if (transform) {
        	camX = camera.position.x;
        	camY = camera.position.y;
        	camera.position.x = camera.position.x - getX();
        	camera.position.y = camera.position.y - getY();
        	camera.update();
        }
        
      
		
		if (useCache) {
			 cachedRenderer.setView(camera);
			 cachedRenderer.render(layers);
		} else {
			renderer.setView(camera);
			renderer.render(layers);	
		}
      
        // The renderer set the batch projection to the shifted view, so the camera is restored and
        // the batch projection reset to it.
        if (transform) {
        	camera.position.x = camX;
        	camera.position.y = camY;
        	camera.update();
        	batch.setProjectionMatrix(camera.combined);
        	
        }
        batch.begin();
        

	}

}
