// Stand-in for the offers SDK's OffersManager. The offers service is not served: no wall is shown
// and no points are given; showOffersWall tells its listener at once that the wall closed.
package net.youmi.android.offers;

import android.content.Context;

import net.youmi.android.listener.Interface_ActivityListener;

public class OffersManager {

	private static OffersManager instance;
	private static boolean usingServerCallBack;
	private Context context;
	private String customUserId;

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		instance.context = context;
		return instance;
	}

	public static void setUsingServerCallBack(boolean using) {
		usingServerCallBack = using;
	}

	public void setCustomUserId(String userId) {
		customUserId = userId;
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}

	public void showOffersWall(Interface_ActivityListener listener) {
		if (listener != null) {
			listener.onActivityDestroy(context);
		}
	}
}
