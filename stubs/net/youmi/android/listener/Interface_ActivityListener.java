// Stand-in for the offers SDK's listener of its wall activity.
package net.youmi.android.listener;

import android.content.Context;

public interface Interface_ActivityListener {
	void onActivityDestroy(Context context);
}
