package com.melvevio.games;

import com.badlogic.gdx.Game;

/**
 * Game whose screens are laid out against a virtual size, whatever the window size is.
 */
public abstract class GdxGame extends Game {

	public GdxGame(int width, int height){
		StageGame.setAppSize(width, height);
	}
}
