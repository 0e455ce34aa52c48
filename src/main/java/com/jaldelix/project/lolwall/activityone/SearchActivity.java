/*
 * Searches heroes by name and lists the results. Pressing Enter in the text field or calling
 * doSearch starts getHeros with the typed text. getHeros replaces the contents of heros, which the
 * inner ListAdapter reads directly. Tapping a row opens HeroDetailActivity with that row's Hero.
 * Pull-to-refresh repeats the last search after a delay, and the soft keyboard is shown shortly
 * after the screen is created.
 */
package com.jaldelix.project.lolwall.activityone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelix.project.lolwall.BaseActivity;
import com.jaldelix.project.lolwall.R;
import com.jaldelix.project.lolwall.http.AjaxCallBack;
import com.jaldelix.project.lolwall.http.ApiAsyncTask;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.http.Result;
import com.jaldelix.project.lolwall.model.Hero;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.util.LogUtil;
import com.jaldelix.project.lolwall.util.MD5;
import com.jaldelix.project.lolwall.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements XListView.IXListViewListener {
	private EditText searchEdit;
	/**
	 * Runs the delayed refresh; onDestroy removes anything still pending on it.
	 */
	private Handler mHandler;

	private XListView listView;

	private ListAdapter listAdapter;

	/**
	 * Last text submitted for search; it starts empty, so a refresh before any search sends an
	 * empty searchName.
	 */
	private String key = "";

	/**
	 * Read directly by ListAdapter, so it is refilled in place rather than replaced.
	 */
	private List<Hero> heros;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		searchEdit = (EditText) findViewById(R.id.search_content);

		listView = (XListView) findViewById(R.id.list_search);

		mHandler = new Handler();

		listAdapter = new ListAdapter(this);
		heros = new ArrayList<Hero>();

		// Pull-up loading is turned off, which matches the empty onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setAdapter(listAdapter);
		listView.setXListViewListener(this);
		// Universal Image Loader pauses loading while the list scrolls and while it flings, the
		// two true flags.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		// The task runs once on the Timer's own thread 500 ms later, then cancels the timer so
		// that thread ends.
		final Timer timer = new Timer();
		// 添加一个定时调度，500毫秒后执行
		timer.schedule(new TimerTask() {
			// 执行的任务
			public void run() {
				// 得到InputMethodManager的实例
				InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// 显示软键盘
				inputManager.showSoftInput(searchEdit, 0);
				timer.cancel();

			}
		}, 500);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ACTION_DOWN of Enter starts a search, so one key press does not search
				// twice. Returning false lets the EditText still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (!searchEdit.getText().toString().equals("")) {
						key = searchEdit.getText().toString();
						getHeros(key);
						// 隐藏软键盘
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						Toast.makeText(SearchActivity.this, "请输入搜索关键字", 3000).show();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Same empty check and steps as the Enter-key handler.
	 */
	public void doSearch(View view) {
		if (!searchEdit.getText().toString().equals("")) {
			key = searchEdit.getText().toString();
			getHeros(key);
			// 隐藏软键盘
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			Toast.makeText(SearchActivity.this, "请输入搜索关键字", 3000).show();
		}
	}

	@Override
	public void onRefresh() {
		// After 2000 ms it searches again with the stored key. onLoad is called straight after
		// getHeros, not from its AjaxCallBack.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getHeros(key);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onDestroy() {
		// Drops a pending refresh runnable so it cannot run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Resets both the header and footer states and sets the refresh-time label.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * Inner class so it can read the outer heros list without holding its own copy.
	 */
	public class ListAdapter extends BaseAdapter {
		private ImageLoadUtil imageLoadUtil;

		public ListAdapter(Context c) {
			imageLoadUtil = new ImageLoadUtil(c);
		}

		@Override
		public int getCount() {
			return heros.size();
		}

		/**
		 * Every row reports itself disabled, so the list's own item clicks do not fire; each row
		 * instead gets its own click listener in getView.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so the click listener captures this row's Hero, and each row opens its own
			// hero.
			final Hero hero = heros.get(position);
			// A fresh row is inflated on every call; convertView is not used.
			View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.listview_item, null);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, HeroDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(HeroDetailActivity.HERO, hero);
					intent.putExtras(bundle);
					SearchActivity.this.startActivity(intent);
				}
			});
			ImageView imageView = (ImageView) view.findViewById(R.id.list_hero_img);
			TextView textViewName = (TextView) view.findViewById(R.id.list_hero_name);
			TextView textViewJB = (TextView) view.findViewById(R.id.list_hero_jb);
			TextView textViewDQ = (TextView) view.findViewById(R.id.list_hero_dq);
			imageLoadUtil.loadImage(hero.getHeadImgSrc(), imageView, true);
			textViewName.setText(hero.getHeroFullName());
			textViewJB.setText("金币：" + hero.getCoins());
			textViewDQ.setText("点券：" + hero.getPrice());
			return view;
		}
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * Sends an empty category, orderby "index" and the search text. KEY is MD5.getvldcode of
	 * "index" joined to the text, so the text "Ahri" gives getvldcode("indexAhri").
	 */
	private void getHeros(String searchKey) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("category", "");
		map.put("orderby", "index");
		map.put("searchName", searchKey);
		map.put("KEY", MD5.getvldcode("index" + searchKey));
		ApiAsyncTask.getObject(this, "英雄请求中，请稍候...", true, HttpConstants.GET_HEROHEAD, map, new AjaxCallBack() {
			@Override
			public void receive(Result result) {
				if (result.isSuccess()) {
					LogUtil.e("", "result.obj---------" + result.getObj().toString());
					try {
						// Objects are parsed into a separate list first, so a JSONException
						// partway through keeps the previous results.
						List<Hero> newHeros = new ArrayList<Hero>();
						JSONArray array = new JSONArray(result.getObj().toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = new JSONObject(array.get(i).toString());
							Hero hero = new Hero();
							hero.setIndex(object.getString("index"));
							hero.setCategories(object.getString("categories"));
							hero.setHeroFullName(object.getString("heroFullName"));
							hero.setCategoryCode(object.getString("categoryCode"));
							hero.setCanConvert(object.getString("canConvert"));
							hero.setHeroName(object.getString("heroName"));
							hero.setHeroId(object.getString("heroId"));
							hero.setPoints(object.getString("points"));
							hero.setPrice(object.getString("price"));
							// The head image path from the server is prefixed with
							// HttpConstants.IMAGEURL to make a full URL.
							hero.setHeadImgSrc(HttpConstants.IMAGEURL + object.getString("headImgSrc"));
							hero.setCoins(object.getString("coins"));
							newHeros.add(hero);
						}
						// Clear and addAll keep the instance ListAdapter reads, so
						// notifyDataSetChanged shows the new rows.
						if (heros.size() != 0) {
							heros.clear();
						}
						heros.addAll(newHeros);
						listAdapter.notifyDataSetChanged();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					// On failure only a log line is written, and the list keeps its previous
					// results.
					LogUtil.e("", "---------faile" + result.getObj().toString());
				}
			}
		});
	}
}
