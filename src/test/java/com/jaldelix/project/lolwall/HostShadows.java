/*
 * Robolectric shadows that replace the stock ones for TabHost, TabSpec and WallpaperManager and
 * stub the SDK sandbox check, so that tab content activities can start and a wallpaper that was
 * set can be read back.
 */
package com.jaldelix.project.lolwall;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Shadows of the host that let the real TabHost and LocalActivityManager run under Robolectric. */
public class HostShadows {

	/** Robolectric's own TabHost shadow adds no indicators and launches no Intent content. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * The body is empty, so every TabSpec method runs the framework's own code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** On SDK 35 LocalActivityManager.startActivity otherwise throws here. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// No intent is ever reported as a sandbox one, so every start takes the normal
			// activity path.
			return false;
		}
	}

	/** Robolectric's own WallpaperManager shadow needs a class that SDK 35 lacks; this one keeps the bitmap set. */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		/**
		 * Static, so it holds the bitmap last set through any instance; it is null before the
		 * first call.
		 */
		static Bitmap bitmap;

		@Implementation
		protected void setBitmap(Bitmap set) {
			bitmap = set;
		}
	}
}
