/*
 * Builds a libGDX environment with no display, once per test run. It starts a headless application
 * and then installs a Mockito GL whose status queries report success and whose create calls return
 * nonzero handles, so shaders, programs and frame buffers can be built. click and fire deliver
 * touch events straight to an actor, without any hit testing.
 */
package com.melvevio;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import java.nio.IntBuffer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;

/**
 * A libGDX environment without a display: the headless backend with a mocked GL that lets shaders,
 * batches and frame buffers be made.
 */
public class Headless {
	/**
	 * Makes init idempotent; synchronized keeps two test threads from building the application
	 * twice.
	 */
	private static boolean ready;

	public static synchronized void init(){
		if (ready) return;
		ready = true;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the backend from rendering on its own; tests drive frames
		// themselves.
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter(){}, config);

		GL20 gl = Mockito.mock(GL20.class);
		Answer<Void> ok = new Answer<Void>(){
			// Writes 1, meaning success, into the IntBuffer passed as the third argument, which is
			// where the compile or link status is read from.
			public Void answer(InvocationOnMock invocation){
				((IntBuffer) invocation.getArgument(2)).put(0, 1);
				return null;
			}
		};
		Mockito.doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		Mockito.doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		// Reporting the frame buffer complete lets frame buffer construction go ahead.
		Mockito.when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
		// Nonzero ids, since a zero shader or program id counts as a failure.
		Mockito.when(gl.glCreateShader(anyInt())).thenReturn(1);
		Mockito.when(gl.glCreateProgram()).thenReturn(1);
		Gdx.gl = gl;
		Gdx.gl20 = gl;
	}

	/**
	 * A touch down and up on the middle of the actor, as a tap on the screen delivers them.
	 */
	public static void click(Actor actor){
		// The actor's centre, in stage coordinates.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		fire(actor, InputEvent.Type.touchDown, p);
		fire(actor, InputEvent.Type.touchUp, p);
	}

	public static void fire(Actor actor, InputEvent.Type type, Vector2 stagePos){
		InputEvent event = new InputEvent();
		event.setType(type);
		// The event carries its stage and stage coordinates so listeners such as ClickListener can
		// turn them into local coordinates.
		event.setStage(actor.getStage());
		event.setStageX(stagePos.x);
		event.setStageY(stagePos.y);
		actor.fire(event);
	}
}
