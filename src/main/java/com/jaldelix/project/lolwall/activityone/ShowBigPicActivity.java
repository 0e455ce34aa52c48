/*
 * Shows one picture in a single image view. The starting intent carries the picture's address
 * under the BIGURL key, and ImageLoadUtil loads it when the screen is created.
 */
package com.jaldelix.project.lolwall.activityone;

import android.os.Bundle;
import android.widget.ImageView;

import com.jaldelix.project.lolwall.BaseActivity;
import com.jaldelix.project.lolwall.R;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;

/**
 * 查看大图
 */
public class ShowBigPicActivity extends BaseActivity {

	public static String BIGURL = "big_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_big_show);
		ImageView imageView = (ImageView) findViewById(R.id.big_show);
		new ImageLoadUtil(this).loadImage(getIntent().getStringExtra(BIGURL), imageView, false);
	}
}
