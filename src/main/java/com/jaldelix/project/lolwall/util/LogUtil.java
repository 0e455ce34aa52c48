/*
 * Logs under the tag LOL_ plus a dot plus the sub-tag, so the sub-tag Main gives LOL_.Main. The
 * message text is kept only when isDebug is true and the text is non-empty; otherwise an empty
 * message is logged.
 */
package com.jaldelix.project.lolwall.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
	// 是否输入调试Log
	private static boolean isDebug = false;

	public static String makeLogTag(Class cls) {
		return cls.getSimpleName();
	}

	static final private String TAG = "LOL_";

	public static int d(String subTAG, String msg) {
		return isDebug && !TextUtils.isEmpty(msg) ? Log.d(TAG + "." + subTAG,
				msg) : Log.d(TAG + "." + subTAG, "");
	}

	public static int e(String subTAG, String msg) {
		return isDebug && !TextUtils.isEmpty(msg) ? Log.e(TAG + "." + subTAG,
				msg) : Log.e(TAG + "." + subTAG, "");
	}

	public static int w(String subTAG, String msg, Throwable tr) {
		return isDebug && !TextUtils.isEmpty(msg) ? Log.w(TAG + "." + subTAG,
				msg, tr) : Log.w(TAG + "." + subTAG, "", tr);
	}

}
