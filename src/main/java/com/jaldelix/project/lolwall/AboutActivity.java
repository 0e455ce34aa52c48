/*
 * Shows the about screen and fills its version text view with a fixed label followed by
 * LOLWallApplication.versionName, read when the screen is created.
 */
package com.jaldelix.project.lolwall;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView version = (TextView) findViewById(R.id.version);
		version.setText("版本：" + LOLWallApplication.versionName);
	}
}
