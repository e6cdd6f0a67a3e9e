package com.melvevio.brashmonkey.spriter;

/**
 * A small stand-in for the Spriter runtime that SpriterClip and GdxLoader were written against:
 * the folder and file index of an image of the .scml file.
 */
public class FileReference {
	public final int folder, file;

	public FileReference(int folder, int file){
		this.folder = folder;
		this.file = file;
	}
}
