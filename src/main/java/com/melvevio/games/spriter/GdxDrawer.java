package com.melvevio.games.spriter;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.melvevio.brashmonkey.spriter.Animation;
import com.melvevio.brashmonkey.spriter.Loader;
import com.melvevio.brashmonkey.spriter.Player;

/**
 * Draws the pose of a Spriter player with the loader's sprites, offset by the drawer's position.
 */
public class GdxDrawer {
	private Loader<Sprite> loader;
	private float x, y;

	/**
	 * shapes is a renderer for debug shapes; this drawer draws none, so it may be null.
	 */
	public GdxDrawer(Loader<Sprite> loader, ShapeRenderer shapes) {
		this.loader = loader;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Objects are drawn in z order, each turned and scaled about its pivot, with its alpha times
	 * the batch colour's.
	 */
	public void draw(Player player, SpriteBatch batch) {
		for (int i = 0; i < player.objects.size; i++) {
			Animation.Key o = player.objects.get(i);
			if (o.file == null) continue;
			Sprite sprite = loader.get(o.file);
			float px = o.pivotX * sprite.getWidth(), py = o.pivotY * sprite.getHeight();
			sprite.setOrigin(px, py);
			sprite.setPosition(x + o.x - px, y + o.y - py);
			sprite.setRotation(o.angle);
			sprite.setScale(o.scaleX, o.scaleY);
			sprite.setAlpha(o.alpha * batch.getColor().a);
			sprite.draw(batch);
		}
	}
}
