package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * A small stand-in for the Spriter runtime that SpriterClip and GdxLoader were written against:
 * loads a resource (R) for every file of the data through loadResource.
 */
public abstract class Loader<R> {
	protected final Data data;
	private final ObjectMap<File, R> resources = new ObjectMap<File, R>();

	public Loader(Data data){
		this.data = data;
	}

	/**
	 * Loads every file again, so a renamed file gets its new resource. root is the folder the
	 * file names are relative to, for loaders that read files; an atlas loader needs none.
	 */
	public void load(String root){
		for (int f = 0; f < data.folders.size; f++){
			for (int i = 0; i < data.getFolder(f).files.size; i++){
				FileReference ref = new FileReference(f, i);
				resources.put(data.getFile(ref), loadResource(ref));
			}
		}
	}

	public R get(FileReference ref){
		return resources.get(data.getFile(ref));
	}

	protected abstract R loadResource(FileReference ref);

	public abstract void dispose();
}
