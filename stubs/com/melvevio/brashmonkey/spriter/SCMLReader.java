/*
 * Builds a Data in one pass, folders first, because each timeline key looks up its image's default
 * pivot; unlike the Spriter runtime's reader, it does not read object infos or character maps.
 */
package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.Comparator;

/**
 * A small stand-in for the Spriter runtime that SpriterClip and GdxLoader were written against:
 * reads the text of a .scml file (folders, files, entities, animations, mainline keys and
 * timeline keys) into a Data.
 */
public class SCMLReader {
	private final Data data = new Data();

	public SCMLReader(String xml){
		Element root = new XmlReader().parse(xml);
		for (Element folder : root.getChildrenByName("folder")){
			Folder f = new Folder();
			for (Element file : folder.getChildrenByName("file")){
				f.files.add(new File(file.get("name"), file.getFloat("pivot_x", 0), file.getFloat("pivot_y", 1)));
			}
			data.folders.add(f);
		}
		for (Element entity : root.getChildrenByName("entity")){
			Data.Entity e = new Data.Entity();
			for (Element animation : entity.getChildrenByName("animation")) e.animations.add(animation(animation));
			data.entities.add(e);
		}
	}

	public Data getData(){
		return data;
	}

	private Animation animation(Element el){
		Animation animation = new Animation(el.get("name"), el.getInt("length"), el.getBoolean("looping", true));
		for (Element key : el.getChildByName("mainline").getChildrenByName("key")){
			Mainline.Key k = new Mainline.Key(key.getInt("time", 0));
			for (Element ref : key.getChildrenByName("bone_ref")) k.bones.add(ref(ref));
			for (Element ref : key.getChildrenByName("object_ref")) k.objects.add(ref(ref));
			k.objects.sort(new Comparator<Mainline.Ref>(){
				public int compare(Mainline.Ref a, Mainline.Ref b){
					return a.z - b.z;
				}
			});
			animation.mainline.keys.add(k);
		}
		for (Element timeline : el.getChildrenByName("timeline")){
			Array<Animation.Key> keys = new Array<Animation.Key>();
			for (Element key : timeline.getChildrenByName("key")){
				Element o = key.getChild(0); // the <bone> or <object>
				Animation.Key k = new Animation.Key();
				k.time = key.getInt("time", 0);
				k.spin = key.getInt("spin", 1);
				k.x = o.getFloat("x", 0);
				k.y = o.getFloat("y", 0);
				k.angle = o.getFloat("angle", 0);
				k.scaleX = o.getFloat("scale_x", 1);
				k.scaleY = o.getFloat("scale_y", 1);
				k.alpha = o.getFloat("a", 1);
				// Points and boxes have no image.
				if (o.hasAttribute("folder")){
					k.file = new FileReference(o.getInt("folder"), o.getInt("file"));
					File file = data.getFile(k.file);
					k.pivotX = o.getFloat("pivot_x", file.pivotX);
					k.pivotY = o.getFloat("pivot_y", file.pivotY);
				}
				keys.add(k);
			}
			animation.timelines.add(keys);
		}
		return animation;
	}

	private Mainline.Ref ref(Element ref){
		return new Mainline.Ref(ref.getInt("timeline"), ref.getInt("parent", -1), ref.getInt("z_index", 0));
	}
}
