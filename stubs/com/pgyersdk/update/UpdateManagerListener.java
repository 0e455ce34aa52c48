// Stand-in for the update SDK's listener.
package com.pgyersdk.update;

public interface UpdateManagerListener {
	void onUpdateAvailable(String result);

	void onNoUpdateAvailable();
}
