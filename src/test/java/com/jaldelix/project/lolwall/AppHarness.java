/*
 * Base class for the app's Robolectric tests. Before each test it starts a WallServer and points
 * the service address, the image address and the update URL property at it. It also grants
 * phone-state permission and a fixed device id, clears the cached point value and re-initialises
 * the image loader; after each test it stops the server. Its helpers launch the app through the
 * manifest's launcher, follow started activities, read list rows through their header-wrapped
 * adapters, simulate touches and pull-to-refresh, and run the main looper while background work
 * finishes.
 */
package com.jaldelix.project.lolwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.telephony.TelephonyManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelix.project.lolwall.activityone.HeroDetailActivity;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.model.Hero;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.update.PgyUpdateManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.WallServer;

/** Starts the server replacement, points the app at it and gives the device its IMEI. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	/**
	 * Fixed device id given to the telephony shadow, so every run reads the same IMEI.
	 */
	static final String IMEI = "860000000000001";
	/**
	 * List view ids of the main screen's three pages, indexed by page number for page().
	 */
	static final int[] PAGE_LISTS = { R.id.my_listgrid, R.id.gridview_pf, R.id.gridview_jf };

	protected WallServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = WallServer.start();
		// These addresses are static fields, so each test sets them to the port of its own server.
		HttpConstants.SERIVCE_IP = server.baseUrl() + "/front/";
		HttpConstants.IMAGEURL = server.baseUrl();
		System.setProperty(PgyUpdateManager.UPDATE_URL_PROPERTY, server.baseUrl() + "/update");
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
		// Cleared so that launch waits for the splash to fill it again; a value left over from an
		// earlier test would end that wait at once.
		LOLWallApplication.point = null;
		// The loader is a singleton that outlives a test; destroying it first lets initImageLoader
		// configure it again for this test's application.
		ImageLoader.getInstance().destroy();
		LOLWallApplication.initImageLoader(app);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the launcher the manifest names, waits through the splash and returns the main screen. */
	protected MainActivity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		// Waits for the splash's requests to fill the point value and exactly two areas.
		waitFor(() -> LOLWallApplication.point != null && LOLWallApplication.areas.size() == 2);
		// Moves the main looper's clock 3.5 s ahead so that a delayed start of the main screen
		// posted by the splash can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		MainActivity main = follow(splash, MainActivity.class);
		waitFor(() -> rows(main, 2) > 0 && main.tabHost.getTabWidget().getTabCount() == 3);
		return main;
	}

	/** Builds the activity that the last startActivity asked for, after checking its class. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Takes the oldest start request not yet consumed, so started activities must be followed
		// in order; if nothing was started, this fails with a null pointer.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** The list of the main screen's page. */
	protected static ListView page(MainActivity main, int page) {
		return (ListView) main.listViews.get(page).findViewById(PAGE_LISTS[page]);
	}

	/** Rows that the list of the main screen's page shows. */
	protected static int rows(MainActivity main, int page) {
		return rows(page(main, page));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		return view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	protected static int rows(ListView list) {
		return rowsOf(list).getCount();
	}

	/** The list's own adapter, inside the one that adds the pull-to-refresh header. */
	protected static ListAdapter rowsOf(ListView list) {
		// Relies on the list wrapping its adapter in a HeaderViewListAdapter, which ListView does
		// once header or footer views exist; the count therefore excludes those views.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** A fresh view of the row, as the list would show it. */
	protected static View row(ListView list, int row) {
		// Passing null as convertView forces a new row, so clicks on it run the adapter's own
		// listeners.
		return rowsOf(list).getView(row, null, list);
	}

	/** The shown texts of the given views, row by row. */
	protected static List<String> shownTexts(ListView list, int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			View view = row(list, i);
			for (int id : ids) {
				// Invisible and gone views are skipped, so blank slots add no empty strings.
				if (view.findViewById(id).getVisibility() == View.VISIBLE) {
					texts.add(((TextView) view.findViewById(id)).getText().toString());
				}
			}
		}
		return texts;
	}

	/** Names of the heroes whose heads a four-a-row list shows, found by tapping each head. */
	protected static List<String> shownHeroes(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			View view = row(list, i);
			for (int slot : new int[] { R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four }) {
				if (view.findViewById(slot).getVisibility() == View.VISIBLE) {
					// Clicking a head starts the detail screen, and the hero in that intent
					// identifies the slot.
					view.findViewById(slot).performClick();
					// Consumes that start request, so later follow calls do not see it.
					Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					names.add(((Hero) next.getSerializableExtra(HeroDetailActivity.HERO)).getHeroName());
				}
			}
		}
		return names;
	}

	/** Drags the list down past its header and lets go, then waits out the list's 2 s delay. */
	protected static void pullToRefresh(ListView list) {
		// Thirteen moves of 30 px take y from 10 to 400, a 390 px drag that gives about 216 px of
		// header at XListView's 1.8 ratio.
		touch(list, MotionEvent.ACTION_DOWN, 50, 10);
		for (int y = 40; y <= 400; y += 30) {
			touch(list, MotionEvent.ACTION_MOVE, 50, y);
		}
		touch(list, MotionEvent.ACTION_UP, 50, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	/** Runs the main looper until the condition holds; requests and pictures answer on other threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Fails after ten seconds so that a stuck request cannot hang the suite.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// Runs the callbacks that worker threads have posted before checking again; the sleep
			// gives those threads time to post.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
