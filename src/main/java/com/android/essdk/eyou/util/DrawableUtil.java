/*
 * Opens an asset by path and decodes it into a Drawable, logging the stack trace and giving null
 * when either step throws.
 */
package com.android.essdk.eyou.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class DrawableUtil {
	/**
	 * 从assets读取图片; null when the asset cannot be read.
	 */
	public static Drawable getDrawable(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			Drawable drawable = Drawable.createFromStream(in, path);
			in.close();
			return drawable;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
