/*
 * Start-up tests. Launching fills LOLWallApplication's static point and areas from the server and
 * shows the balance. The pager and the tabs follow each other, a POINTGET broadcast repaints the
 * header from point, and with no network the splash screen shows a toast and loads nothing.
 */
package com.jaldelix.project.lolwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppHarness {

	@Test
	public void launcherShowsSplashThenMainWithServerData() throws Exception {
		MainActivity main = launch();
		assertEquals("6000", LOLWallApplication.point);
		assertEquals("电信一区", LOLWallApplication.areas.get(0).getAreaName());
		assertEquals("6000", text(main, R.id.jf_balance));
	}

	@Test
	public void mainPagesShowDataAndTabsFollowPager() throws Exception {
		MainActivity main = launch();
		waitFor(() -> rows(main, 0) == 2 && rows(main, 1) == 6 && rows(main, 2) == 4);

		// A tab click moves the pager, and moving the pager moves the tab, so the two stay in step
		// both ways.
		main.tabHost.getTabWidget().getChildAt(1).performClick();
		assertEquals(1, main.viewPager.getCurrentItem());
		assertEquals(1, main.tabHost.getCurrentTab());
		main.viewPager.setCurrentItem(2);
		assertEquals(2, main.tabHost.getCurrentTab());

		LOLWallApplication.point = "123";
		// The header shows the static point as it now stands, 123, without asking the server.
		app.sendBroadcast(new Intent(MainActivity.POINTGET));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("123", text(main, R.id.jf_balance));
	}

	@Test
	public void networkOffToastsAndSendsNothing() throws Exception {
		// A null active network makes the splash see no connection. Idling 500 ms of looper time,
		// a short real sleep and a last idle let any delayed step and the work it posts run before
		// the checks.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前的网络不可用，请开启网络！", ShadowToast.getTextOfLatestToast());
		assertNull(LOLWallApplication.point);
		assertTrue(LOLWallApplication.areas.isEmpty());
	}
}
