/*
 * Checks that NButton shrinks its content to 0.8 while pressed, turning on the content's transform
 * so the scale is drawn. On release it restores scale 1, turns transform off again and passes
 * exactly one click on as its own. act(1) runs a whole second, so the scale has settled before
 * each check.
 */
package com.melvevio.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.Headless;
import org.junit.Test;

import static com.badlogic.gdx.scenes.scene2d.InputEvent.Type.*;
import static org.junit.Assert.*;

public class NButtonTest {

	@Test
	public void shrinksWhilePressedAndPassesTheClick() {
		Headless.init();
		Group content = new Group();
		content.setSize(40, 20);
		// Transform starts off, so the test can see the button turn it on only while pressed.
		content.setTransform(false);
		final NButton btn = new NButton(content);
		new Stage().addActor(btn);
		final int[] clicks = {0};
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Events are fired on the content, so counting only clicks that target btn shows
				// the button reports them as its own.
				if (event.getTarget() == btn) clicks[0]++;
			}
		});
		Vector2 in = new Vector2(20, 10);
		Headless.fire(content, touchDown, in);
		btn.act(1);
		assertEquals(0.8f, content.getScaleX(), 0);
		assertTrue(content.isTransform());
		Headless.fire(content, touchUp, in);
		btn.act(1);
		assertEquals(1, content.getScaleX(), 0);
		assertFalse(content.isTransform());
		assertEquals(1, clicks[0]);

		Headless.fire(content, touchDown, in);
		btn.act(1);
		// Dragging to x = -5, outside the 40-wide content, cancels the press, so the content
		// returns to full size without a touchUp.
		Headless.fire(content, touchDragged, new Vector2(-5, 10));
		btn.act(1);
		assertEquals(1, content.getScaleY(), 0);
	}
}
