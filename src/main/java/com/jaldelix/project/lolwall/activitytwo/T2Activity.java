/*
 * Shows hero skin pictures from the server in a pull-to-refresh list, two per row. onCreate sets
 * up the XListView with a GridImageAdapter that reads heroPFs, then getHerosPF fetches the
 * pictures. Its callback parses the JSON reply, refills heroPFs and LOLWallApplication.heroPFs,
 * and redraws the list. A pull to refresh runs the same fetch two seconds later through mHandler,
 * and tapping a picture opens ShowPictureActivity with just that picture.
 */
package com.jaldelix.project.lolwall.activitytwo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelix.project.lolwall.BaseActivity;
import com.jaldelix.project.lolwall.LOLWallApplication;
import com.jaldelix.project.lolwall.R;
import com.jaldelix.project.lolwall.activityone.ShowPictureActivity;
import com.jaldelix.project.lolwall.http.AjaxCallBack;
import com.jaldelix.project.lolwall.http.ApiAsyncTask;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.http.Result;
import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.util.LogUtil;
import com.jaldelix.project.lolwall.util.MD5;
import com.jaldelix.project.lolwall.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class T2Activity extends BaseActivity implements XListView.IXListViewListener{

	private XListView mListView;
	public int index = 0;
	/**
	 * The list the adapter reads. getHerosPF clears and refills this same instance rather than
	 * replacing it, so the adapter keeps seeing current data.
	 */
	private List<HeroPF> heroPFs;
	private Handler mHandler;

	private GridImageAdapter ia;
	/**
	 * Screen size, filled in onCreate and read by getView to size each image.
	 */
	private DisplayMetrics dm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ia = new GridImageAdapter(this);
		setContentView(R.layout.activity_gridview_pf);
		heroPFs = new ArrayList<HeroPF>();
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.gridview_pf);
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(ia);
		mListView.setXListViewListener(this);
		// Universal Image Loader pauses loading while the list scrolls and while it flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		getHerosPF("");
	}

	@Override
	protected void onDestroy() {
		// Drops a pending delayed refresh so it cannot run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Stops both the refresh and load-more indicators and sets the last-refresh label to a fixed
	 * text.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}


	/**
	 * Each list row holds two pictures: row p shows heroPFs entries 2p and 2p+1.
	 */
	public class GridImageAdapter extends BaseAdapter {

		private ImageLoadUtil imageLoadUtil;
		public GridImageAdapter(Context c) {
			imageLoadUtil = new ImageLoadUtil(c);
		}

		// Two pictures per row
		public int getCount() {
			// Rounds up. 5 pictures give 5/2+1 = 3 rows, the last with one picture, and an empty
			// list gives 0 rows.
			int size = heroPFs.size();
			if (size % 2 == 0) {
				size = size / 2;
			} else {
				size = size / 2 + 1;
			}
			return size;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View convertView01 = LayoutInflater.from(T2Activity.this).inflate(R.layout.gridtwo_item_view, null);
			ImageView imageView01 = (ImageView) convertView01.findViewById(R.id.item_image_one);
			ImageView imageView02 = (ImageView) convertView01.findViewById(R.id.item_image_two);
			TextView textOne = (TextView) convertView01.findViewById(R.id.item_text_one);
			TextView textTwo = (TextView) convertView01.findViewById(R.id.item_text_two);
			ViewGroup.LayoutParams layoutParams = imageView01.getLayoutParams();
			// Each column gets half the width less 6 pixels, and the height is about 1.618 times
			// that. On a 1080-pixel-wide screen 1074/2 = 537, and 537*1618/1000 = 868 in integer
			// math.
			layoutParams.height = ((dm.widthPixels -6)/2)*1618/1000;
			imageView01.setLayoutParams(layoutParams);
			imageView02.setLayoutParams(layoutParams);
			imageView01.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// ShowPictureActivity receives a list holding only the tapped picture, and
					// ArrayList is Serializable, so the cast holds.
					List<HeroPF> heropfs = new ArrayList<HeroPF>();
					heropfs.add(heroPFs.get(position *2));
					Intent i = new Intent();
					i.setClass(T2Activity.this, ShowPictureActivity.class);
					i.putExtra(ShowPictureActivity.URLS,(Serializable)heropfs);
					startActivity(i);
				}
			});

			imageView02.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					List<HeroPF> heropfs = new ArrayList<HeroPF>();
					heropfs.add(heroPFs.get(position *2 +1));
					Intent i = new Intent();
					i.setClass(T2Activity.this, ShowPictureActivity.class);
					i.putExtra(ShowPictureActivity.URLS,(Serializable)heropfs);
					startActivity(i);
				}
			});

			int size = heroPFs.size();
			// True only in the last row when the count is odd. With 5 pictures, row 2 gives 2*2+1
			// = 5, so only entry 4 is shown. INVISIBLE keeps the second slot's space, so the lone
			// picture stays in the left column.
			if(position*2 + 1 == size){
				imageLoadUtil.loadImage(heroPFs.get(position *2).getMiddlePicSrc(), imageView01,true);
				imageView02.setVisibility(View.INVISIBLE);
				textOne.setText(heroPFs.get(position *2).getPictureFullName());
				textTwo.setVisibility(View.INVISIBLE);
			}else{
				imageLoadUtil.loadImage(heroPFs.get(position *2).getMiddlePicSrc(), imageView01,true);
				imageLoadUtil.loadImage(heroPFs.get(position *2 + 1).getMiddlePicSrc(), imageView02,true);
				textOne.setText(heroPFs.get(position *2).getPictureFullName());
				textTwo.setText(heroPFs.get(position *2 + 1).getPictureFullName());
			}

			return convertView01;
		}

		/**
		 * Rows themselves are not selectable, and taps are handled only by the image click
		 * listeners.
		 */
		public boolean areAllItemsEnabled() {
			return false;
		}

		public boolean isEnabled(int arg0) {
			return false;
		}
	}


	/**
	 * Fetches skins for a category and sends KEY, computed by MD5.getvldcode from that same
	 * category. The request goes through ApiAsyncTask, and receive is handed its Result.
	 */
	private void getHerosPF(String category){

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("category", category);
		params.put("KEY", MD5.getvldcode(category));
		ApiAsyncTask.getObject(this, "英雄皮肤请求中，请稍候...",false, HttpConstants.GET_PFBYCATEGORYS,
				params, new AjaxCallBack() {

			@Override
			public void receive(Result result) {
				if (result.isSuccess()) {
					LogUtil.e("","result.obj---------"+result.getObj().toString());
					try {

						// The reply is parsed into a separate list first. A JSONException on any
						// entry, such as a key missing for getString, drops the whole reply and
						// leaves both lists unchanged.
						List<HeroPF> newHeros = new ArrayList<HeroPF>();
						JSONArray data = new JSONArray(result.getObj().toString());
						for (int i = 0; i < data.length(); i++) {
							JSONObject jo = new JSONObject(data.get(i).toString());
							HeroPF hero = new HeroPF();
							hero.setPoints(jo.getString("points"));
							hero.setHeroId(jo.getString("heroId"));
							hero.setCategoryCode(jo.getString("categoryCode"));
							hero.setPictureName(jo.getString("pictureName"));
							hero.setCanConvert(jo.getString("canConvert"));
							hero.setPrice(jo.getString("price"));
							hero.setHeroId(jo.getString("heroId"));
							// Each picture path is prefixed with HttpConstants.IMAGEURL to form a
							// loadable URL. All three sizes are kept, but the list shows the
							// middle one.
							hero.setHighPicSrc(HttpConstants.IMAGEURL+jo.getString("highPicSrc"));
							hero.setMiddlePicSrc(HttpConstants.IMAGEURL+jo.getString("middlePicSrc"));
							hero.setSmallPicSrc(HttpConstants.IMAGEURL+jo.getString("smallPicSrc"));
							hero.setPictureFullName(jo.getString("pictureFullName"));
							hero.setPictureId(jo.getString("pictureId"));
							
							newHeros.add(hero);
							
						}
						// The application-wide list is replaced too, so a refresh lists no picture twice.
						LOLWallApplication.heroPFs.clear();
						LOLWallApplication.heroPFs.addAll(newHeros);
						if(heroPFs.size() != 0){
							heroPFs.clear();
						}
						heroPFs.addAll(newHeros);

						ia.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					LogUtil.e("","---------faile"+result.getObj().toString());
				}

			}

		});
	}

	@Override
	public void onRefresh() {
		// After a two-second delay on mHandler, the fetch is started again with the empty category
		// and the refresh indicator is stopped.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getHerosPF("");
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

	}

}
