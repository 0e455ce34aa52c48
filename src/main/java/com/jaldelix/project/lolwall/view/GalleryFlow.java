/*
 * Behaves as a plain Gallery; because its only constructor takes an attribute set, it can be
 * created by layout inflation.
 */
package com.jaldelix.project.lolwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 英雄图片画廊
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
