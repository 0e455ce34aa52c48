/*
 * Robolectric tests of the skins tab (page 1) and the points tab (page 2): how their rows show
 * names and points, the category and points-range filters, the exchange form in GetGamePFActivity,
 * and the records list. Tests change server.data() to steer what the app receives and read the
 * records an exchange posts back from it. They also rely on static state in LOLWallApplication,
 * point and areas, which launch fills and some tests change.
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
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelix.project.lolwall.activityone.ShowPictureActivity;
import com.jaldelix.project.lolwall.activitythree.T3Activity;
import com.jaldelix.project.lolwall.view.SingleChoiceDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SkinPointsTest extends AppHarness {

	/**
	 * These are the ids of the name view in each slot of a two-item skin row and of a three-item
	 * points row.
	 */
	private static final int[] TWO_NAMES = { R.id.item_text_one, R.id.item_text_two };
	private static final int[] THREE_NAMES = { R.id.item_three_text01, R.id.item_three_text02, R.id.item_three_text03 };

	/** Opens the exchange of the skin in the first row of the points tab. */
	private GetGamePFActivity exchange(MainActivity main, int slot) {
		// slot picks which of the row's three images is clicked, so image01 and image02 open
		// different skins.
		row(page(main, 2), 0).findViewById(slot).performClick();
		return follow(main, GetGamePFActivity.class);
	}

	private JSONArray records() throws Exception {
		// These are the exchange records held by the server; tests read the last one after a
		// commit to see what the app sent.
		return server.data().getJSONArray("records");
	}

	@Test
	public void skinTabShowsTwoARowOpensViewerAndRefreshes() throws Exception {
		MainActivity main = launch();
		ListView skins = page(main, 1);
		// Six rows of two hold twelve skins, and subList(0, 2) checks the first row's pair.
		waitFor(() -> rows(skins) == 6);
		assertEquals(Arrays.asList("冰晶 炎娜", "熔岩 炎娜"), shownTexts(skins, TWO_NAMES).subList(0, 2));
		row(skins, 0).findViewById(R.id.item_image_two).performClick();
		ShowPictureActivity viewer = follow(main, ShowPictureActivity.class);
		assertEquals("熔岩 炎娜", text(viewer, R.id.detail_title));

		// Removing pictures[11] leaves 11 skins in 6 rows. The empty right slot of the last row,
		// index 5, is INVISIBLE rather than GONE, which keeps the row's layout.
		server.data().getJSONArray("pictures").remove(11);
		pullToRefresh(skins);
		waitFor(() -> shownTexts(skins, TWO_NAMES).size() == 11);
		assertEquals(View.INVISIBLE, row(skins, 5).findViewById(R.id.item_image_two).getVisibility());
	}

	@Test
	public void pointsTabListsConvertibleSkinsAndReloadsBalanceAfterOffersWall() throws Exception {
		MainActivity main = launch();
		ListView points = page(main, 2);
		// Four rows of three hold the ten convertible skins (3 + 3 + 3 + 1). Two skins that the
		// skin tab shows are left out here.
		waitFor(() -> rows(points) == 4);
		List<String> names = shownTexts(points, THREE_NAMES);
		assertEquals(10, names.size());
		assertFalse(names.contains("血月 影舞") || names.contains("熔铸 岩角"));
		assertEquals("[2000, 9000, 3600]", shownTexts(points, R.id.item_three_jf01, R.id.item_three_jf02,
				R.id.item_three_jf03).subList(0, 3).toString());
		// The tab's content activity is looked up in the LocalActivityManager under its id,
		// T3Activity.
		T3Activity t3 = (T3Activity) main.manager.getActivity("T3Activity");
		assertEquals("6000", text(t3, R.id.text_jf));

		server.data().getJSONArray("users").getJSONObject(0).put("points", "7000");
		// After the offers wall, the balance reloads from the server into both the tab and the
		// main header.
		t3.toMakeJF(null);
		waitFor(() -> "7000".equals(text(t3, R.id.text_jf)) && "7000".equals(text(main, R.id.jf_balance)));

		t3.toMyPf(null);
		follow(t3, MyPFsActivity.class);
		assertEquals("冰晶 炎娜", text(exchange(main, R.id.item_three_image01), R.id.game_title));
	}

	@Test
	public void skinFilterShowsServerCategories() throws Exception {
		MainActivity main = launch();
		main.viewPager.setCurrentItem(1);
		main.findViewById(R.id.sx_btn).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_sx_pf).getVisibility());
		// The server supplies four categories, so pf_text2 to pf_text5 show them and pf_text6
		// stays GONE. pf_text1, clicked below, brings back all 12 skins.
		assertEquals("经典 限定 传说 史诗", text(main, R.id.pf_text2) + " " + text(main, R.id.pf_text3) + " "
				+ text(main, R.id.pf_text4) + " " + text(main, R.id.pf_text5));
		assertEquals(View.GONE, main.findViewById(R.id.pf_text6).getVisibility());

		main.findViewById(R.id.pf_text3).performClick();
		waitFor(() -> shownTexts(page(main, 1), TWO_NAMES).equals(Arrays.asList("夜刃 影舞", "极光 星辰")));
		main.findViewById(R.id.pf_text1).performClick();
		waitFor(() -> shownTexts(page(main, 1), TWO_NAMES).size() == 12);
	}

	@Test
	public void pointsFilterKeepsInclusiveRangesAndChecksTheBalance() throws Exception {
		MainActivity main = launch();
		main.viewPager.setCurrentItem(1);
		// the skin tab's content loads the skins a second time
		waitFor(() -> main.manager.getActivity("B") != null
				&& rows((ListView) main.manager.getActivity("B").findViewById(R.id.gridview_pf)) == 6);
		main.viewPager.setCurrentItem(2);
		main.findViewById(R.id.sx_btn).performClick();
		View panel = main.findViewById(R.id.layout_sx_dh);
		// Each tag selects a points range. The expected value is either the list of names shown
		// or, for 310, only the count 10. The wait accepts either form, since only one is given
		// per tag.
		String[][] expected = { { "310", "10" }, { "311", "[冰晶 炎娜, 皇家卫队 铁卫]" }, { "312", "[夜刃 影舞]" },
				{ "316", "[神王 铁卫, 黄金 岩角]" }, { "317", "[神王 铁卫, 天启 星辰]" } };
		for (String[] tag : expected) {
			panel.findViewWithTag(tag[0]).performClick();
			waitFor(() -> {
				List<String> shown = shownTexts(page(main, 2), THREE_NAMES);
				return tag[1].equals(shown.toString()) || tag[1].equals(String.valueOf(shown.size()));
			});
		}

		// After tag 317 the first skin shown costs more than the 6000 balance, so clicking it
		// gives the shortfall dialog and starts nothing.
		row(page(main, 2), 0).findViewById(R.id.item_three_image01).performClick();
		AlertDialog shortDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的积分余额不足！", shadowOf(shortDialog).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());

		panel.findViewWithTag("310").performClick();
		waitFor(() -> shownTexts(page(main, 2), THREE_NAMES).size() == 10);
		List<String> convertible = shownTexts(page(main, 2), THREE_NAMES);
		// a category of the skin tab that holds a skin that can't be exchanged
		main.viewPager.setCurrentItem(1);
		main.findViewById(R.id.pf_text5).performClick();
		waitFor(() -> shownTexts(page(main, 1), TWO_NAMES).equals(Arrays.asList("熔岩 炎娜", "血月 影舞", "黄金 岩角")));
		main.viewPager.setCurrentItem(2);
		// The category filter on the skin tab must leave the points tab's list unchanged.
		assertEquals(convertible, shownTexts(page(main, 2), THREE_NAMES));
		GetGamePFActivity exchange = exchange(main, R.id.item_three_image01);
		((TextView) exchange.findViewById(R.id.zhs_name)).setText("召唤师乙");
		((TextView) exchange.findViewById(R.id.qq_num)).setText("10002");
		exchange.commit(null);
		waitFor(() -> "申请提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// goodsId 101 shows that the skin committed is the first one in the unfiltered points
		// list.
		assertEquals("101", records().getJSONObject(records().length() - 1).getString("goodsId"));
	}

	@Test
	public void exchangeSpendsPointsAndRemembersTheSummoner() throws Exception {
		MainActivity main = launch();
		waitFor(() -> rows(page(main, 2)) == 4);
		GetGamePFActivity exchange = exchange(main, R.id.item_three_image01);
		assertEquals("冰晶 炎娜", text(exchange, R.id.game_title));
		// The area defaults to the first loaded area, the one StartTest finds at areas.get(0).
		assertEquals("电信一区", text(exchange, R.id.zhs_where));
		exchange.onChooseWhere(null);
		SingleChoiceDialog areas = (SingleChoiceDialog) ShadowDialog.getLatestDialog();
		((ListView) areas.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		areas.findViewById(R.id.btnOK).performClick();
		assertEquals("网通一区", text(exchange, R.id.zhs_where));

		((TextView) exchange.findViewById(R.id.zhs_name)).setText("召唤师乙");
		((TextView) exchange.findViewById(R.id.qq_num)).setText("10002");
		exchange.commit(null);
		// The form finishes only once the server accepts the exchange.
		waitFor(() -> exchange.isFinishing());
		assertEquals("申请提交成功！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// The first skin costs 2000, so the balance goes from 6000 to 4000 in both the header and
		// the server.
		assertEquals("4000", text(main, R.id.jf_balance));
		JSONObject record = records().getJSONObject(records().length() - 1);
		// gameId joins the name and the QQ number with &&&&&. Status 0 is the state the records
		// test shows as 进行中.
		assertEquals("召唤师乙&&&&&10002 网通一区 0", record.getString("gameId") + " " + record.getString("gameArea")
				+ " " + record.getString("status"));
		assertEquals("4000", server.data().getJSONArray("users").getJSONObject(0).getString("points"));

		// The name and QQ number from the last commit are filled in for the next skin.
		GetGamePFActivity again = exchange(main, R.id.item_three_image02);
		assertEquals("召唤师乙", text(again, R.id.zhs_name));
		assertEquals("10002", text(again, R.id.qq_num));
	}

	@Test
	public void exchangeChecksFieldsBalanceAndRefusal() throws Exception {
		MainActivity main = launch();
		waitFor(() -> rows(page(main, 2)) == 4);
		GetGamePFActivity exchange = exchange(main, R.id.item_three_image02);
		TextView name = (TextView) exchange.findViewById(R.id.zhs_name);
		TextView qq = (TextView) exchange.findViewById(R.id.qq_num);
		name.setText("召唤师乙");
		// Each missing field stops the commit with its own toast, before any request is sent.
		exchange.commit(null);
		assertEquals("请输入QQ账号！", ShadowToast.getTextOfLatestToast());
		name.setText("");
		qq.setText("10002");
		exchange.commit(null);
		assertEquals("请输入召唤师名称！", ShadowToast.getTextOfLatestToast());

		name.setText("召唤师乙");
		exchange.commit(null);
		AlertDialog shortDialog = ShadowAlertDialog.getLatestAlertDialog();
		// image02 costs 9000 against the 6000 balance; the message shows both numbers.
		assertEquals("皮肤积分：9000，您的积分：6000，积分不足！", shadowOf(shortDialog).getMessage().toString());
		// The dialog's positive button reloads the points, so raising the server value first makes
		// both the static point and the header show 9500.
		server.data().getJSONArray("users").getJSONObject(0).put("points", "9500");
		shortDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "9500".equals(LOLWallApplication.point) && "9500".equals(text(main, R.id.jf_balance)));

		// The app still believes 9500, so the commit passes its local check and the server refuses
		// it. No record is added, the form stays open and the local balance is unchanged.
		server.data().getJSONArray("users").getJSONObject(0).put("points", "100");
		exchange.commit(null);
		waitFor(() -> "申请提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, records().length());
		assertFalse(exchange.isFinishing());
		assertTrue("9500".equals(LOLWallApplication.point));

		// the areas not loaded: the screen opens and asks for one instead of sending none
		LOLWallApplication.areas.clear();
		GetGamePFActivity noAreas = exchange(main, R.id.item_three_image01);
		assertEquals("", text(noAreas, R.id.zhs_where));
		noAreas.commit(null);
		assertEquals("请选择服务器！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, records().length());
	}

	@Test
	public void recordsListEachExchangeAndRefresh() throws Exception {
		MainActivity main = launch();
		((T3Activity) main.manager.getActivity("T3Activity")).toMyPf(null);
		MyPFsActivity records = follow(main, MyPFsActivity.class);
		ListView list = (ListView) records.findViewById(R.id.list_search);
		waitFor(() -> rows(list) == 1);
		assertEquals(Arrays.asList("猎手 霜语", "积分：3700", "2023-11-15", "召唤师甲", "电信一区", "已完成"),
				shownTexts(list, R.id.list_getpf_name, R.id.list_getpf_jb, R.id.list_getpf_time, R.id.list_getpf_id,
						R.id.list_getpf_server, R.id.list_getpf_state));

		// A copy of the first record, with another skin and status 0, is appended. After the
		// refresh it is listed first, ahead of the older record.
		records().put(new JSONObject(records().getJSONObject(0).toString()).put("theGoods", "冰晶 炎娜").put("status", "0"));
		pullToRefresh(list);
		waitFor(() -> rows(list) == 2);
		assertEquals(Arrays.asList("冰晶 炎娜", "进行中", "猎手 霜语", "已完成"),
				shownTexts(list, R.id.list_getpf_name, R.id.list_getpf_state));

		// a failed request closes its loading dialog and keeps the list
		server.stop();
		pullToRefresh(list);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("兑换记录请求中，请稍候...", ((TextView) loading.findViewById(R.id.down_msg)).getText().toString());
		waitFor(() -> !loading.isShowing());
		assertEquals(2, rows(list));
	}
}
