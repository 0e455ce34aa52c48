/*
 * Builds a progress dialog from its own layout. Its message text view defaults to a fixed waiting
 * text and can be changed later through setText, while showDialog and closeDialog just call show
 * and dismiss.
 */
package com.jaldelix.project.lolwall.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jaldelix.project.lolwall.R;

/**
 * 加载中对话框
 */
public class CustomLoading extends Dialog {

	private TextView msgText;

	public CustomLoading(Context context) {
		this(context, "加载中，请稍候...");
	}

	public CustomLoading(Context context, String msg) {
		super(context, R.style.cdialog);
		setContentView(R.layout.progressbar);
		setCanceledOnTouchOutside(false);
		msgText = (TextView) findViewById(R.id.down_msg);
		msgText.setText(msg);
	}

	public void showDialog() {
		show();
	}

	/**
	 * 可在任意线程调用，非UI线程时由Dialog转到UI线程关闭
	 */
	public void closeDialog() {
		dismiss();
	}

	public void setText(String msg) {
		msgText.setText(msg);
	}
}
