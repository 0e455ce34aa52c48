/*
 * Puts a bitmap on the desktop wallpaper through WallpaperManager, and turns a null bitmap or a
 * failed write into a false result instead of an exception.
 */
package com.jaldelix.project.lolwall.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public class LOLWallUtil {
	private Context context;

	public LOLWallUtil(Context context) {
		this.context = context;
	}

	/**
	 * 设置桌面壁纸，图片未加载或设置失败时返回false
	 */
	public boolean setWallPaper(Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		try {
			WallpaperManager.getInstance(context).setBitmap(bitmap);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
