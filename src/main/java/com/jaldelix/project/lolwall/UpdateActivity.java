/*
 * Loads, in a web view, the address that the starting intent carries under the URL key, as soon as
 * the screen is created.
 */
package com.jaldelix.project.lolwall;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * 更新页面，打开新版本的下载地址
 */
public class UpdateActivity extends BaseActivity {

	public static String URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(getIntent().getStringExtra(URL));
	}
}
