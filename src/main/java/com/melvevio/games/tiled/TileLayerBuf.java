/*
 * A tile layer for one layer id whose cached mode renders the view into a screen-sized frame
 * buffer, then draws that texture each frame and renders only one-tile strips along edges the view
 * has drifted past. The buffer is rebuilt whenever the visible tile column or row range changes,
 * and after addLayerId. Without caching it renders directly through the parent's renderer, with no
 * culling or offset by actor position.
 */
package com.melvevio.games.tiled;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class TileLayerBuf extends TileLayer {

	private FrameBuffer fbo;
	private boolean cached = false;
	private Rectangle viewBounds = new Rectangle();
	private TextureRegion region;
	
	
	private int lastX1; 
	private int lastX2; 
	private int lastY1; 
	private int lastY2; 
	private Rectangle lastBounds = new Rectangle();
	
	private int tileWidth;
	private int tileHeight;	
	public TileLayerBuf(OrthographicCamera camera, TiledMap map,int layerId,Batch batch) {
		super(camera, map, layerId,batch);
		
		MapProperties prop = map.getProperties();
		// Tile sizes turn the view rectangle into tile indices and strip sizes in drawBuffer.
		tileWidth = prop.get("tilewidth", Integer.class);
		tileHeight = prop.get("tileheight", Integer.class);
        
		
	}
	
	public void dispose() {
		super.dispose() ;
		if (fbo != null) fbo.dispose();
	
	}
	
	/**
	 * Overrides the parent so no cached renderer is built; the flag alone sends draw to the frame
	 * buffer path, and overcache is ignored.
	 */
	public void setUseCache(boolean useCache,float overcache) {
		this.useCache  = useCache;
	}
	
	public void draw (Batch batch,float parentAlpha) {
		   Color c = getColor();
	        batch.end();
	        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		   if (useCache) {
	        	drawBuffer(batch);
	        } else {
	        	renderer.setView(camera);
	 			renderer.render(layers);
	        }
		   batch.begin();

	}
	
	public void addLayerId(int id) {
		super.addLayerId(id);
		// New layers must appear in the buffer, so the next cached draw rebuilds it.
		cached = false;
  	}
	
	
	  private void drawBuffer(Batch batch) {		
	    	batch.setProjectionMatrix(camera.combined);
			
			// View rectangle in world units, e.g. camera at (400,240) with viewport 800 by 480 and
			// zoom 1 gives origin (0,0).
			float width = camera.viewportWidth * camera.zoom;
			float height = camera.viewportHeight * camera.zoom;

			viewBounds.set(
		            camera.position.x - width / 2,
		            camera.position.y - height / 2,
		            width,
		            height);
			
			// Tile indices spanning the view; with 32 px tiles that example covers columns 0 to 25
			// and rows 0 to 15.
			int newX1 = MathUtils.floor(viewBounds.x / tileWidth);
	        int newY1 = MathUtils.floor(viewBounds.y / tileHeight);
	       

	        int newX2 = MathUtils.floor((viewBounds.x + viewBounds.width) / tileWidth);
	        int newY2 = MathUtils.floor((viewBounds.y + viewBounds.height) / tileHeight);

	        boolean addLeft = false;
	        boolean addRight = false;
	        boolean addTop = false;
	        boolean addBottom = false;

	        // A changed tile range forces a rebuild; within the same range, edges where the view
	        // reaches past the buffered bounds are flagged for patching.
	        if (newX1 != lastX1 || newX2 != lastX2 || newY1 != lastY1 || newY2 != lastY2) {
	            cached = false;
	        } else {
	            if (lastBounds.y + lastBounds.height < viewBounds.y + viewBounds.height) {
	                addTop = true;
	            }

	            if (lastBounds.x > viewBounds.x) {
	                addLeft = true;
	            }

	            if (lastBounds.y > viewBounds.y ) {
	                addBottom = true;
	            }

	            if (lastBounds.x + lastBounds.width < viewBounds.x + viewBounds.width) {
	                addRight = true;
	            }

	        }
	        
	        // Records the range and bounds the buffer now holds, which later frames compare
	        // against.
	        if (!cached) {//re-draw cache
	        	cache(batch);
				lastX1 = newX1;
				lastX2 = newX2;
				lastY1 = newY1;
				lastY2 = newY2;
				lastBounds.set(viewBounds);
		    
	        }
	        
	        batch.begin();

	      // The buffer is placed at its captured bounds, not the current view, so its content
	      // stays fixed in world space while the camera pans within the same tile range.
	      batch.draw(region, lastBounds.x, lastBounds.y,camera.viewportWidth*camera.zoom, camera.viewportHeight*camera.zoom);
	      batch.end();
	        
	        // Each strip is one tile thick and rendered live over the gap between the buffered
	        // bounds and the current view.
	        if (addTop) {
	            renderer.setView(camera.combined, viewBounds.x, lastBounds.y + lastBounds.height, viewBounds.width, tileHeight);
	            renderer.render(layers);
	  
	        }

	        if (addBottom) {
	            renderer.setView(camera.combined, viewBounds.x, lastBounds.y - tileHeight, viewBounds.width, tileHeight);
	            renderer.render(layers);
	   
	        }

	        if (addLeft) {
	            renderer.setView(camera.combined, lastBounds.x - tileWidth, lastBounds.y, tileWidth, viewBounds.height);
	            renderer.render(layers);
		  
	        }

	        if (addRight) {
	            renderer.setView(camera.combined, lastBounds.x + lastBounds.width, lastBounds.y, tileWidth, viewBounds.height);
	            renderer.render(layers);
		
	        }

	    }


	    private void cache(Batch batch) {
	    	// Created once at the screen size of the first rebuild and reused afterwards.
	    	if (fbo == null) {
		    	int width = Gdx.graphics.getWidth();
		    	int height = Gdx.graphics.getHeight();
		    	fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		    }
	    	
	        fbo.begin();
	        Gdx.gl.glClearColor(0, 0, 0, 0);
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	        batch.setBlendFunction(-1, -1);
	        // Colour is alpha-blended while alpha adds up, so the transparent buffer accumulates
	        // coverage for compositing later.
	        Gdx.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,
	                 GL20.GL_ONE, GL20.GL_ONE);
	        renderer.setView(camera);
			renderer.render(layers);

	        fbo.end();
	      	
	    	// Frame buffer textures are stored bottom-up, so each rebuilt region is flipped
	    	// vertically to draw upright.
	    	region = new TextureRegion(fbo.getColorBufferTexture());
	     	region.flip(false, true);
	        cached = true;
	    }
}
