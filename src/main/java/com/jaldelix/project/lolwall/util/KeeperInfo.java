/*
 * Saves and reads the user name in a private SharedPreferences file, and returns an empty string
 * when none has been saved.
 */
package com.jaldelix.project.lolwall.util;

import android.content.Context;
import android.content.SharedPreferences;

public class KeeperInfo {
	private static final String USERLOGININFO = "user_login_info";
	private static final String USERNAME = "username";

	public static void keepUserName(Context context, String msg) {
		LogUtil.e("", "keep uname is =========" + msg);
		SharedPreferences pref = context.getSharedPreferences(USERLOGININFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(USERNAME, msg);
		// commit writes synchronously, so the name is on disk before this method returns.
		editor.commit();
	}

	public static String readUserName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(USERLOGININFO,
				Context.MODE_APPEND);
		String infoString = pref.getString(USERNAME, "");
		return infoString;
	}

}
