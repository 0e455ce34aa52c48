/*
 * Behaves as a plain ImageView and is created in code through its only constructor.
 */
package com.jaldelix.project.lolwall.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 画廊中的图片
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}
}
