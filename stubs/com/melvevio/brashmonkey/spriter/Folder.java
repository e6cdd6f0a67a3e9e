package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;

/**
 * A small stand-in for the Spriter runtime that SpriterClip and GdxLoader were written against:
 * a folder of the .scml file; its files are indexed by their order (the ids Spriter writes).
 */
public class Folder {
	public final Array<File> files = new Array<File>();

	public File getFile(String name){
		for (int i = 0; i < files.size; i++){
			if (files.get(i).name.equals(name)) return files.get(i);
		}
		return null;
	}
}
