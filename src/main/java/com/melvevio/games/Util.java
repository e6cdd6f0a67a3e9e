package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;

public class Util {

	public static Label createLabel(String text, BitmapFont font, Color color){
		return new Label(text, new Label.LabelStyle(font, color));
	}

	/**
	 * Puts num new objects in the pool, so the first obtains create nothing.
	 */
	public static void initPool(int num, Pool<?> pool){
		pool.fill(num);
	}
}
