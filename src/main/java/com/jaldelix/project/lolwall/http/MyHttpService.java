/*
 * Provides two static network helpers: a check that an active network is available, and a blocking
 * form POST. The POST URL-encodes each parameter as UTF-8 and sends the body to
 * HttpConstants.SERIVCE_IP followed by the service code. It returns the whole reply decoded as
 * UTF-8, with ten-second connect and read timeouts.
 */
package com.jaldelix.project.lolwall.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class MyHttpService {

	/**
	 * 网络是否可用
	 */
	public static boolean isOpenNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return info != null && info.isAvailable();
	}

	/**
	 * 以表单POST请求接口，返回服务器应答的文本
	 */
	public static String postRequest(String sercode, Map<String, Object> params)
			throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Example: entries a=1 and b="x y" become a=1&b=x+y; the map's iteration order sets
			// the field order.
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(
				HttpConstants.SERIVCE_IP + sercode).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// HttpURLConnection throws here for error status codes, so failures reach the caller only
		// as an IOException.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			bytes.write(buf, 0, len);
		}
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}
}
