/*
 * Loading screen shown while assets load: it centres the image from loading.png and disposes that
 * texture when hidden.
 */
package com.melvevio.planevsmissile.nearme.vivo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.StageGame;

public class Preload extends StageGame {
	
	private Texture texture;
	
	protected void create() {
		texture = new Texture(Gdx.files.internal("loading.png"));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image img = new Image(texture);
		
		addChild(img);
		centerActorXY(img);
	}
	
	public void hide(){
		super.hide();
		texture.dispose();
	}

}
