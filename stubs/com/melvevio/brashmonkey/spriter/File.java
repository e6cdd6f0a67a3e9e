package com.melvevio.brashmonkey.spriter;

/**
 * A small stand-in for the Spriter runtime that SpriterClip and GdxLoader were written against:
 * an image of the .scml file, with its default pivot (fractions of its size, from the bottom left).
 */
public class File {
	public String name;
	public final float pivotX, pivotY;

	public File(String name, float pivotX, float pivotY){
		this.name = name;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}
}
