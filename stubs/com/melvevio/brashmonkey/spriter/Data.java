package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;

/**
 * A small stand-in for the Spriter runtime that SpriterClip and GdxLoader were written against:
 * the content of a .scml file. Folders, files and entities are indexed by their order.
 */
public class Data {
	public final Array<Folder> folders = new Array<Folder>();
	public final Array<Entity> entities = new Array<Entity>();

	public Entity getEntity(int index){
		return entities.get(index);
	}

	public Folder getFolder(int index){
		return folders.get(index);
	}

	public File getFile(FileReference ref){
		return folders.get(ref.folder).files.get(ref.file);
	}

	public static class Entity {
		public final Array<Animation> animations = new Array<Animation>();

		public Animation getAnimation(String name){
			for (int i = 0; i < animations.size; i++){
				if (animations.get(i).name.equals(name)) return animations.get(i);
			}
			return null;
		}
	}
}
