// Stand-in for the ad and offers SDK's AdManager: the SDK is not served, and this one shows no ads.
package net.youmi.android;

import android.content.Context;

public class AdManager {

	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/** Nothing to register without the ad service. */
	public void init(String appId, String appSecret, boolean testMode) {
	}
}
