/*
 * Resolves each Spriter file reference to a sprite from a texture atlas by joining an optional
 * folder prefix to the file's name with ".png" removed and asking the atlas for a region of that
 * name.
 */
package com.melvevio.games.spriter;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.brashmonkey.spriter.Data;
import com.melvevio.brashmonkey.spriter.File;
import com.melvevio.brashmonkey.spriter.FileReference;
import com.melvevio.brashmonkey.spriter.Loader;

public class GdxLoader extends Loader<Sprite>{

	private TextureAtlas atlas;
	private String imagePath;
	
		
	public GdxLoader(Data data,TextureAtlas atlas,String imagePath) {
		super(data);
		this.atlas = atlas;
		
		// A null prefix means regions are looked up at the atlas root; otherwise a slash is added,
		// so prefix "hero" and file "arm.png" give region "hero/arm".
		if (imagePath == null) this.imagePath = "";
		else this.imagePath = imagePath + "/";

	}

	@Override
	protected Sprite loadResource(FileReference ref) {
		
		File file = data.getFile(ref);
		
		//pembersihan nama gambar dr nama yg disediakan spriter
		String path = imagePath + file.name.replace(".png", "");
		Sprite sprite = atlas.createSprite(path);
		return sprite;
		
	}

	@Override
	public void dispose() {

	}
	


}
