package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The World's camera: a caller moves or zooms it, update applies that, and the getters give the
 * part of the world in view.
 */
public class CameraController {
	private final OrthographicCamera camera;

	public CameraController(OrthographicCamera camera){
		this.camera = camera;
	}

	public void update(float delta){
		camera.update();
	}

	public float getWidth(){
		return camera.viewportWidth * camera.zoom;
	}

	public float getHeight(){
		return camera.viewportHeight * camera.zoom;
	}

	public float getLeft(){
		return camera.position.x - getWidth() / 2;
	}

	public float getBottom(){
		return camera.position.y - getHeight() / 2;
	}
}
