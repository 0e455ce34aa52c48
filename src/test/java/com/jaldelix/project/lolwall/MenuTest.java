/*
 * Robolectric tests of the main screen's sliding pane and its menu items, the update prompt, the
 * back-key exit guard and the update check. Each test starts from launch() and drives views,
 * dialogs and the server replacement. Tests change server.data() to steer what the app fetches,
 * then poll with waitFor until the asynchronous result shows. Toasts and dialogs are read back
 * through Robolectric's shadow registries.
 */
package com.jaldelix.project.lolwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldelix.project.lolwall.util.UpdateAppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppHarness {

	/**
	 * This pops the next started intent, so a later call sees the one after it. It names the
	 * intent by short class name, or by action when it has no component, as for a chooser or a
	 * view link.
	 */
	private static String started(MainActivity main) {
		Intent next = shadowOf(main).getNextStartedActivity();
		return next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
	}

	@Test
	public void paneOpensByButtonAndDragAndBlocksThePagesWhileOpen() throws Exception {
		MainActivity main = launch();
		View list = main.listViews.get(0).findViewById(R.id.my_listgrid);
		main.findViewById(R.id.open_button).performClick();
		assertTrue(main.paneLayout.isOpen());
		// While the pane is open, the down event is expected to go unhandled by both the pager and
		// a list on its first page.
		assertFalse(touch(main.viewPager, MotionEvent.ACTION_DOWN, 50, 50));
		assertFalse(touch(list, MotionEvent.ACTION_DOWN, 50, 50));
		main.findViewById(R.id.open_button).performClick();
		assertFalse(main.paneLayout.isOpen());
		assertTrue(touch(main.viewPager, MotionEvent.ACTION_DOWN, 50, 50));
		// The cancel ends the gesture that the pager just accepted, so the drag checks below start
		// without an open gesture.
		touch(main.viewPager, MotionEvent.ACTION_CANCEL, 50, 50);

		View pane = main.paneLayout;
		// The same left-edge drag leaves the pane shut on page 1 but opens it on page 0, where it
		// moves through x 100 on its way to 200.
		main.viewPager.setCurrentItem(1);
		touch(pane, MotionEvent.ACTION_DOWN, 20, 200);
		touch(pane, MotionEvent.ACTION_MOVE, 200, 205);
		touch(pane, MotionEvent.ACTION_UP, 200, 205);
		assertFalse(main.paneLayout.isOpen());
		main.viewPager.setCurrentItem(0);
		touch(pane, MotionEvent.ACTION_DOWN, 20, 200);
		touch(pane, MotionEvent.ACTION_MOVE, 100, 205);
		touch(pane, MotionEvent.ACTION_MOVE, 200, 205);
		touch(pane, MotionEvent.ACTION_UP, 200, 205);
		assertTrue(main.paneLayout.isOpen());

		View menu = main.findViewById(R.id.left_pane);
		assertEquals(View.GONE, main.adImage.getVisibility());
		// A mostly vertical drag on the menu (x moves by 2, y by 110) makes the ad image, which
		// starts out GONE, visible.
		touch(menu, MotionEvent.ACTION_DOWN, 100, 350);
		touch(menu, MotionEvent.ACTION_MOVE, 102, 460);
		assertEquals(View.VISIBLE, main.adImage.getVisibility());
	}

	@Test
	public void menuItemsDoTheirJobAndCloseThePane() throws Exception {
		MainActivity main = launch();
		// items and expected pair by index, and bt6 comes before bt5. A null entry skips the
		// started-activity check for that item.
		int[] items = { R.id.bt0, R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt6, R.id.bt5 };
		String[] expected = { null, ".MyPFsActivity", Intent.ACTION_CHOOSER, null, null, ".AboutActivity", Intent.ACTION_VIEW };
		// Raising the points here lets the wait after the loop show that the menu's actions
		// reloaded the balance from the server.
		server.data().getJSONArray("users").getJSONObject(0).put("points", "7000");
		String cached = server.baseUrl() + "/images/head/1.png";
		// The head image must be in the disc cache first, so that the clear-cache item later has a
		// file to delete.
		waitFor(() -> ImageLoader.getInstance().getDiscCache().get(cached).exists());
		for (int i = 0; i < items.length; i++) {
			main.paneLayout.openPane();
			main.findViewById(items[i]).performClick();
			assertFalse(main.paneLayout.isOpen());
			if (expected[i] != null) {
				// peek leaves the intent queued, so started() below still consumes this one and
				// the next item sees only its own.
				Intent next = shadowOf(main).peekNextStartedActivity();
				assertEquals(expected[i], started(main));
				if (Intent.ACTION_CHOOSER.equals(expected[i])) {
					Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
					// The shared text is the content and the URL joined by one space, the form the
					// OnekeyShare stub builds from text and url.
					assertEquals(main.getString(R.string.share_content) + " " + main.getString(R.string.share_url),
							share.getStringExtra(Intent.EXTRA_TEXT));
				}
				if (Intent.ACTION_VIEW.equals(expected[i])) {
					assertEquals("mqqwpa", next.getData().getScheme());
				}
			}
		}
		waitFor(() -> "7000".equals(text(main, R.id.jf_balance)));

		// bt3 empties the memory and disc caches at once while a loading dialog shows. The dialog
		// closes, and the success toast appears, only after 3000 ms of looper time.
		main.findViewById(R.id.bt3).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("缓存清理中...", ((TextView) loading.findViewById(R.id.down_msg)).getText().toString());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		assertFalse(ImageLoader.getInstance().getDiscCache().get(cached).exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertFalse(loading.isShowing());
		assertEquals("清空缓存成功！", ShadowToast.getTextOfLatestToast());

		// no app on the device opens the chat
		shadowOf(app).checkActivities(true);
		main.paneLayout.openPane();
		main.onCallUs(null);
		assertEquals("请先安装手机QQ！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.paneLayout.isOpen());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		MainActivity main = launch();
		main.onAbout(null);
		AboutActivity about = follow(main, AboutActivity.class);
		assertEquals("版本：1.3", text(about, R.id.version));
	}

	@Test
	public void newerReleaseOffersUpdateThatOpensItsUrl() throws Exception {
		MainActivity main = launch();
		// The update check runs on launch, so the dialog appears without a click once the
		// background answer is posted.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提醒", shadowOf(dialog).getTitle().toString());
		assertEquals("1.4版本：新增皮肤分类与搜索优化", shadowOf(dialog).getMessage().toString());
		// The positive button opens UpdateActivity, and its WebView loads the release's download
		// address.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		UpdateActivity update = follow(main, UpdateActivity.class);
		assertEquals(server.baseUrl() + "/download/lolwall.apk",
				shadowOf((WebView) update.findViewById(R.id.webview)).getLastLoadedUrl());

		main.onUpdate(null);
		// The comparison is by identity: a new dialog instance shows that the manual check
		// produced its own prompt.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertEquals("1.4版本：新增皮肤分类与搜索优化",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void releaseNotNewerShowsNothing() throws Exception {
		server.data().getJSONObject("release").put("versionCode", "4");
		MainActivity main = launch();
		// A fixed pause is used because the expected result, no dialog, gives nothing to wait for.
		Thread.sleep(300);
		waitFor(() -> true);
		main.onUpdate(null);
		Thread.sleep(300);
		waitFor(() -> true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backTwiceWithinTwoSecondsOnly() throws Exception {
		MainActivity main = launch();
		main.paneLayout.openPane();
		// With the pane open, the first press both closes it and shows the exit prompt.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.paneLayout.isOpen());
		// a second press within 2 s calls System.exit; one after them asks again
		Thread.sleep(2100);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A count of 2 means the late press showed the prompt again instead of exiting.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void updateCheckLogsTheAnswerOrToastsTheFailure() throws Exception {
		MainActivity main = launch();
		// Clearing the log first means the wait sees only this check's entry. Success logs the
		// answer and shows no toast; after server.stop() the same call fails with a toast.
		ShadowLog.clear();
		new UpdateAppUtil(main).updateCheck(true);
		waitFor(() -> !ShadowLog.getLogsForTag("LOL_.").isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
		server.stop();
		new UpdateAppUtil(main).updateCheck(true);
		waitFor(() -> "请求数据失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
