// Stand-in for the update SDK's PgyUpdateManager. The update service is not served: this one asks
// the address in the system property "pgyer.update.url" (runs and tests point it at the server
// replacement in stubs/server) for the app's newest release, {"data":{"versionCode","releaseNote","appUrl"}}.
package com.pgyersdk.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class PgyUpdateManager {

	public static final String UPDATE_URL_PROPERTY = "pgyer.update.url";

	/** Without a listener a newer release is shown in a plain dialog. */
	public static void register(Context context, String appId) {
		register(context, appId, null);
	}

	public static void register(final Context context, String appId, final UpdateManagerListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final String release = fetchRelease();
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(context, release, listener);
					}
				});
			}
		}.start();
	}

	private static String fetchRelease() {
		String address = System.getProperty(UPDATE_URL_PROPERTY);
		if (address == null) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return body;
		} catch (IOException e) {
			return null;
		}
	}

	private static void deliver(Context context, String release, UpdateManagerListener listener) {
		if (release == null) {
			if (listener != null) {
				listener.onNoUpdateAvailable();
			}
			return;
		}
		if (listener != null) {
			listener.onUpdateAvailable(release);
			return;
		}
		try {
			JSONObject data = new JSONObject(release).getJSONObject("data");
			int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			if (Integer.parseInt(data.getString("versionCode")) > installed) {
				// This stub's dialog only closes on 确定, whereas the update SDK's default dialog
				// also offers to download the release.
				new AlertDialog.Builder(context).setTitle("发现新版本")
						.setMessage(data.getString("releaseNote"))
						.setPositiveButton("确定", null).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
