/*
 * Static map from path to soft-referenced bitmaps, shared by every caller; getImage returns null
 * both when the path is absent and when the bitmap has been collected.
 */
package com.draratro.esremote.str.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {
	
	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	static public Bitmap getImage(String path) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> valRef = cache.get(path);
		if (valRef != null)
			bitmap = valRef.get();
		return bitmap;
	}

	static public void setImage(String path, Bitmap bitmap) {
		try{
			cache.put(path, new SoftReference<Bitmap>(bitmap));
		} catch (Exception e) {
			// Any exception from put empties the whole cache instead of propagating.
			clearCache();
		}
	}

	static public void clearCache() {
		cache.clear();
	}

}
