// Stand-in for the sharing SDK's entry point: the SDK is not served; sharing goes to the system share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** The system share sheet needs no set-up. */
	public static void initSDK(Context context) {
	}
}
