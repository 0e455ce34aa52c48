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
	 * 设置桌面壁纸
	 */
	public void setWallPaper(Bitmap bitmap) {
		try {
			WallpaperManager.getInstance(context).setBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
