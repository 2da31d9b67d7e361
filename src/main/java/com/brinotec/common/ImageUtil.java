package com.brinotec.common;

import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/**
 * The image cache on external storage, where LogoActivity keeps the promoted games' images.
 */
public class ImageUtil {
	/**
	 * Read once when the class loads; the trailing slash lets callers append a bare file name.
	 */
	public static final String SCARD_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/brinotec/images/";

	/**
	 * Returns the cached image of that name, or null when it is not there or can't be read.
	 */
	public static Drawable getLocalImage(String name) {
		File file = new File(SCARD_IMAGE_PATH + name);
		// A directory with that name also counts as missing.
		if (!file.isFile()) {
			return null;
		}
		return Drawable.createFromPath(file.getPath());
	}

	/**
	 * Makes the folders above path.
	 */
	public static void makeSupDir(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
	}
}
