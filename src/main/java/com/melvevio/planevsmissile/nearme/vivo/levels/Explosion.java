/*
 * One-shot explosion animation that returns itself to its pool. Each stage entry replays the
 * 100×100 clip at 20 fps with a random rotation, and on completion it removes itself and frees
 * itself.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Explosion extends Group {
	private Clip clip;
	private ActorClip aClip;
	private final Pool<Explosion> pool;
	
	public Explosion(final Pool<Explosion> pool){
		this.pool = pool;
		
		setTransform(false);
		clip = new Clip(PlaneVSMissiles.getRegion("explosion"),100,100);
		clip.setFPS(20);
		clip.addListener(new Clip.ClipListener(){
			public void onComplete() {
				// Removing before pool.free means a reused instance never still has a parent.
				Explosion.this.remove();
				pool.free(Explosion.this);
			}
			public void onFrame(int num) {
				
			}
		
		});
		aClip = new ActorClip(clip);
		addActor(aClip);
	}
	
	protected void setStage(Stage stage){
		super.setStage(stage);
		// A null stage means removal, so the replay only happens when the explosion is added.
		if (stage!=null){
			clip.playAllFrames(false);
			aClip.setRotation(MathUtils.random(0,360));
		}
	}
	

}
