/*
 * Drives the hero screens end to end against the test server. It covers the hero tab's
 * four-per-row grid and pull-to-refresh, the category filter, a failed request and the search
 * screen. It also covers the hero detail with its gallery and wallpaper button, and the picture
 * viewer with saving, wallpaper and the big-picture screen. Each test either starts from launch or
 * builds an activity directly from an intent, then runs the main looper until the server's replies
 * arrive. Some tests change the server's data in the middle of the test through server.data().
 */
package com.jaldelix.project.lolwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelix.project.lolwall.activityone.HeroDetailActivity;
import com.jaldelix.project.lolwall.activityone.SearchActivity;
import com.jaldelix.project.lolwall.activityone.ShowBigPicActivity;
import com.jaldelix.project.lolwall.activityone.ShowPictureActivity;
import com.jaldelix.project.lolwall.model.Hero;
import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.view.GalleryFlow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.WallServer;

public class HeroScreensTest extends AppHarness {

	@Test
	public void heroTabShowsFourARowAndRefreshes() throws Exception {
		MainActivity main = launch();
		ListView list = page(main, 0);
		// Six heroes in server order fill one row of four and one row of two.
		assertEquals(Arrays.asList("炎娜", "铁卫", "影舞", "霜语", "星辰", "岩角"), shownHeroes(list));
		View lastRow = row(list, 1);
		// The second row holds only two heroes, so its third slot is hidden but keeps its place
		// (INVISIBLE rather than GONE).
		assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.image_three).getVisibility());

		// Index 5 is removed before index 4 so that the second removal still hits the intended
		// entry; four heroes remain, making one full row.
		server.data().getJSONArray("heroes").remove(5);
		server.data().getJSONArray("heroes").remove(4);
		// Only a new request can show the shorter list, so the refresh must reach the server
		// again.
		pullToRefresh(list);
		waitFor(() -> rows(main, 0) == 1);
		assertEquals(Arrays.asList("炎娜", "铁卫", "影舞", "霜语"), shownHeroes(list));
	}

	@Test
	public void heroFilterAsksForTheCategoryOfEachTag() throws Exception {
		MainActivity main = launch();
		View sx = main.findViewById(R.id.sx_btn);
		sx.performClick();
		// Opening the filter shows the hero panel and keeps the other panel gone.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_sx_hero).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_sx_dh).getVisibility());
		// Each pair holds the tag of a filter view and the heroes expected after tapping it; tags
		// 0 and 7 both show all six.
		String[][] expected = { { "0", "[炎娜, 铁卫, 影舞, 霜语, 星辰, 岩角]" }, { "1", "[炎娜, 星辰]" },
				{ "2", "[铁卫]" }, { "3", "[影舞]" }, { "4", "[霜语]" }, { "5", "[铁卫, 岩角]" },
				{ "6", "[星辰, 岩角]" }, { "7", "[炎娜, 铁卫, 影舞, 霜语, 星辰, 岩角]" } };
		View panel = main.findViewById(R.id.layout_sx_hero);
		for (String[] tag : expected) {
			panel.findViewWithTag(tag[0]).performClick();
			// Compares the list's text form, so the order of heroes matters too.
			waitFor(() -> shownHeroes(page(main, 0)).toString().equals(tag[1]));
		}
		// A second tap on the same button closes the panel.
		sx.performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void failedRequestLeavesTheShownList() throws Exception {
		MainActivity main = launch();
		// With the server stopped, the filter request fails.
		server.stop();
		main.findViewById(R.id.layout_sx_hero).findViewWithTag("2").performClick();
		Thread.sleep(300);
		waitFor(() -> true);
		// All six heroes from before the failure are still shown.
		assertEquals(6, shownHeroes(page(main, 0)).size());
	}

	@Test
	public void searchByButtonEnterAndRefresh() throws Exception {
		MainActivity main = launch();
		// Passing null works only while the handler does not use its view argument.
		main.onSearch(null);
		SearchActivity search = follow(main, SearchActivity.class);
		EditText field = (EditText) search.findViewById(R.id.search_content);
		ListView list = (ListView) search.findViewById(R.id.list_search);
		assertTrue(field.hasFocus());
		// Robolectric keeps its own current focus; on a device it is the focused field
		shadowOf(search).setCurrentFocus(field);

		// An empty field gives the prompt toast instead of a search.
		search.doSearch(null);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		field.setText("炎");
		search.doSearch(null);
		// The first keyword matches exactly one hero.
		waitFor(() -> rows(list) == 1);
		field.setText("星");
		// The Enter key on the field must search as well; the row shows the hero's full-name
		// field.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> rows(list) == 1 && "星辰之子 星辰".equals(shownTexts(list, R.id.list_hero_name).get(0)));

		field.setText("");
		// Enter on an empty field must give the same prompt and not search.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		// Copies the hero at index 4 through its JSON text, so the original stays unchanged, then
		// gives the copy a new id and names that also match the keyword; a refresh with the same
		// keyword should then show two rows.
		server.data().getJSONArray("heroes").put(new JSONObject(server.data().getJSONArray("heroes").getJSONObject(4).toString())
				.put("heroId", "7").put("heroName", "星火").put("heroFullName", "星火之灵 星火"));
		pullToRefresh(list);
		waitFor(() -> rows(list) == 2);

		// Row 0 is still the original match, and clicking it opens that hero's detail.
		row(list, 0).performClick();
		HeroDetailActivity detail = follow(search, HeroDetailActivity.class);
		assertEquals("星辰之子 星辰", text(detail, R.id.hero_name));
	}

	/** Opens the first hero's detail from the hero tab and waits for its pictures. */
	private HeroDetailActivity openFirstHero() throws Exception {
		MainActivity main = launch();
		ListView list = page(main, 0);
		row(list, 0).findViewById(R.id.image_one).performClick();
		HeroDetailActivity detail = follow(main, HeroDetailActivity.class);
		TextView title = (TextView) detail.findViewById(R.id.hero_title);
		// The title shows the first picture's name once the detail's picture list has arrived.
		waitFor(() -> "冰晶".equals(title.getText().toString()));
		return detail;
	}

	@Test
	public void heroDetailShowsHeroAndPicturesAndSetsWallpaper() throws Exception {
		HeroDetailActivity detail = openFirstHero();
		assertEquals("烈焰法师 炎娜", text(detail, R.id.hero_name));
		assertEquals("金币：450", text(detail, R.id.hero_jb));
		assertEquals("点券：1000", text(detail, R.id.hero_dq));
		GalleryFlow gallery = (GalleryFlow) detail.findViewById(R.id.gallery);
		// The first hero has two pictures on the test server.
		assertEquals(2, gallery.getAdapter().getCount());

		// Selecting item 1 must move the title to the second picture's name.
		gallery.setSelection(1);
		waitFor(() -> "熔岩".equals(text(detail, R.id.hero_title)));
		String middle = server.baseUrl() + "/images/skin/102_m.png";
		// Waits until the middle-size picture is in ImageLoadUtil's bitmap map, because the
		// wallpaper is later compared with that exact bitmap.
		waitFor(() -> new ImageLoadUtil(detail).getBitmaps().get(middle) != null);
		// Cleared so that the later check proves this call set the wallpaper.
		HostShadows.Wallpaper.bitmap = null;
		detail.useWall(null);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(new ImageLoadUtil(detail).getBitmaps().get(middle), HostShadows.Wallpaper.bitmap);

		// Clicking the selected item opens the viewer at the same index.
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(1, viewer.getIntExtra(ShowPictureActivity.INDEXITEM, -1));
	}

	@Test
	public void useWallWithNoPictureSelectedDoesNothing() throws Exception {
		// The detail screen gets a bare hero with only an id.
		Hero hero = new Hero();
		hero.setHeroId("99");
		HeroDetailActivity detail = Robolectric.buildActivity(HeroDetailActivity.class,
				new Intent().putExtra(HeroDetailActivity.HERO, hero)).setup().get();
		Thread.sleep(300);
		waitFor(() -> true);
		detail.useWall(null);
		// No toast at all may appear, neither success nor failure.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureNotLoadedIsNotSavedAndLoadedOneIsNotKeptOnceNothingShowsIt() throws Exception {
		// Built before the stop, from this server's address.
		String missing = server.baseUrl() + "/images/skin/101_m.png";
		server.stop();
		HeroPF picture = new HeroPF();
		picture.setMiddlePicSrc(missing);
		ShowPictureActivity viewer = Robolectric.buildActivity(ShowPictureActivity.class, new Intent()
				.putExtra(ShowPictureActivity.URLS, new ArrayList<HeroPF>(Arrays.asList(picture)))).setup().get();
		// Saving a picture that never loaded must report failure.
		viewer.downLoad(null);
		waitFor(() -> "图片保存失败！".equals(ShadowToast.getTextOfLatestToast()));

		// A new server for the second half; the @After method stops whatever the field holds, so
		// this one is stopped.
		server = WallServer.start();
		String url = server.baseUrl() + "/images/skin/102_m.png";
		// Loads the picture into a throwaway view so that it enters ImageLoadUtil's map.
		new ImageLoadUtil(app).loadImage(url, new ImageView(app), false);
		waitFor(() -> new ImageLoadUtil(app).getBitmaps().get(url) != null);
		// Drops the loader's cached copy, so the map's entry is the only thing still pointing at
		// the bitmap.
		ImageLoader.getInstance().clearMemoryCache();
		waitFor(() -> {
			// Collects garbage on every check; the test expects the map's entry to disappear once
			// no cache holds the bitmap.
			System.gc();
			return new ImageLoadUtil(app).getBitmaps().get(url) == null;
		});
	}

	/**
	 * Covers paging, bar toggling, saving, wallpaper and the big picture in one viewer opened at
	 * item 1.
	 */
	@Test
	public void viewerPagesTogglesBarsSavesAndOpensBigPicture() throws Exception {
		HeroDetailActivity detail = openFirstHero();
		GalleryFlow gallery = (GalleryFlow) detail.findViewById(R.id.gallery);
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		ShowPictureActivity viewer = follow(detail, ShowPictureActivity.class);
		TextView title = (TextView) viewer.findViewById(R.id.detail_title);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("熔岩 炎娜", title.getText().toString());
		// Paging back to item 0 must update the title to the first picture's name.
		pager.setCurrentItem(0);
		assertEquals("冰晶 炎娜", title.getText().toString());

		View image = pager.getChildAt(0).findViewById(R.id.imageView);
		// A tap on the picture hides the bars, and a second tap shows them again.
		image.performClick();
		assertEquals(View.GONE, viewer.findViewById(R.id.detail_back).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.detail_item).getVisibility());
		image.performClick();
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.detail_item).getVisibility());

		String middle = server.baseUrl() + "/images/skin/101_m.png";
		waitFor(() -> new ImageLoadUtil(viewer).getBitmaps().get(middle) != null);
		// ALBUM_PATH is private, so it is read by reflection; get(null) works because the field is
		// static.
		Field album = ShowPictureActivity.class.getDeclaredField("ALBUM_PATH");
		album.setAccessible(true);
		String albumPath = (String) album.get(null);
		// Expected location of the saved copy: the album folder plus the picture's file name from
		// its address.
		File saved = new File(albumPath, "101_m.png");
		// the device's storage holds the folder that the app makes its own folder in
		saved.getParentFile().getParentFile().mkdirs();
		viewer.downLoad(null);
		waitFor(() -> ("图片保存成功！路径：" + albumPath).equals(ShadowToast.getTextOfLatestToast()));
		byte[] head = java.nio.file.Files.readAllBytes(saved.toPath());
		// 0xFF 0xD8 opens a JPEG file, so the copy is written as JPEG even though its name ends in
		// .png.
		assertEquals((byte) 0xff, head[0]);
		assertEquals((byte) 0xd8, head[1]);

		viewer.doBz(null);
		// The viewer's wallpaper button must use the same loaded bitmap.
		assertEquals(new ImageLoadUtil(viewer).getBitmaps().get(middle), HostShadows.Wallpaper.bitmap);

		// The big-picture screen must load the high-size address of the current picture.
		viewer.showBigPic(null);
		ShowBigPicActivity big = follow(viewer, ShowBigPicActivity.class);
		String high = server.baseUrl() + "/images/skin/101_h.png";
		waitFor(() -> new ImageLoadUtil(big).getBitmaps().get(high) != null);
	}
}
