/*
 * Pooled pickup with a shield or distractor type; both images are built once and swapped by
 * setType on each reuse.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Bonus extends TrackableGameItem implements Pool.Poolable{
	public static final int TYPE_SHIELD = 1;
	public static final int TYPE_DISTRACTOR = 2;
	
	private Image imgShield,imgDistractor;
	private int type;
	
	public Bonus(Level level){
		super(level);
		radius = 10;
		
		imgShield = PlaneVSMissiles.createImage("shield");
		imgDistractor = PlaneVSMissiles.createImage("distractor");
	}
	
	public void setType(int type){
		this.type = type;
		Image img = null;
		// A type other than the two constants leaves img null, so the bonus shows no image.
		if (type==TYPE_SHIELD) img = imgShield;
		else if (type==TYPE_DISTRACTOR) img = imgDistractor;
		
		setImage(img);
	}
	
	public int getType(){
		return type;
	}
	
	@Override
	public void reset() {
		// Clearing the image lets setType attach the right one when the pool hands this bonus out
		// again.
		setImage(null);
		
	}
}
