/*
 * Shows one hero's details and wallpaper pictures, and lets the user set a picture as the
 * wallpaper. The Hero comes from the launching Intent and fills the header views at once. getHeros
 * then asks the server for that hero's pictures and refills heroPFs, the list the gallery adapter
 * also holds. Selecting a gallery item shows its middle-size image as the backdrop and records it
 * in heroPF. useWall later reads that selection, and tapping an item opens ShowPictureActivity at
 * that position.
 */
package com.jaldelix.project.lolwall.activityone;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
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
import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.util.LOLWallUtil;
import com.jaldelix.project.lolwall.util.LogUtil;
import com.jaldelix.project.lolwall.util.MD5;
import com.jaldelix.project.lolwall.view.GalleryFlow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroDetailActivity extends BaseActivity {

	/**
	 * Intent extra key for the Hero to show; SearchActivity stores its Hero under this key.
	 */
	public static String HERO = "hero";

	private ImageView backShow;
	private GalleryFlow gallery;
	/**
	 * The adapter holds this same instance, so it is only ever cleared and refilled, never
	 * reassigned; a new list would not reach the gallery.
	 */
	private List<HeroPF> heroPFs = new ArrayList<HeroPF>();
	private ImageViewAdapter imageViewAdapter;
	private DisplayMetrics metrics;
	private int widthPixels;
	private int heightPixels;
	private Hero hero;

	private TextView showTitle, heroName, heroJb, heroDq;

	private ImageView heroImage;

	private ImageLoadUtil imageLoadUtil;
	/**
	 * Picture currently selected in the gallery; null until onItemSelected first runs, which
	 * useWall checks.
	 */
	private HeroPF heroPF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hero_detail);
		imageLoadUtil = new ImageLoadUtil(this);
		hero = (Hero) getIntent().getSerializableExtra(HERO);
		// With no extra, an empty Hero is used so the getters below and the heroId request run on
		// an object rather than on null.
		if (hero == null) {
			hero = new Hero();
		}
		LogUtil.e("", "hero name is ----------" + hero.getHeroName());

		backShow = (ImageView) findViewById(R.id.back_show);
		gallery = (GalleryFlow) findViewById(R.id.gallery);
		heroImage = (ImageView) findViewById(R.id.hero_img);
		heroName = (TextView) findViewById(R.id.hero_name);
		heroJb = (TextView) findViewById(R.id.hero_jb);
		heroDq = (TextView) findViewById(R.id.hero_dq);
		heroName.setText(hero.getHeroFullName());
		heroJb.setText("金币：" + hero.getCoins());
		heroDq.setText("点券：" + hero.getPrice());
		showTitle = (TextView) findViewById(R.id.hero_title);

		metrics = new DisplayMetrics();
		// Screen size in pixels, handed to the adapter, which sizes each gallery item from it.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		imageLoadUtil.loadImage(hero.getHeadImgSrc(), heroImage, true);
		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;
		imageViewAdapter = new ImageViewAdapter(this, widthPixels, heightPixels, heroPFs);
		gallery.setAdapter(imageViewAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(HeroDetailActivity.this, ShowPictureActivity.class);
				// The whole list goes along with the tapped position; the cast relies on heroPFs
				// being an ArrayList, which is Serializable.
				intent.putExtra(ShowPictureActivity.URLS, (Serializable) heroPFs);
				intent.putExtra(ShowPictureActivity.INDEXITEM, position);
				HeroDetailActivity.this.startActivity(intent);
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// getHeroPFs returns this same heroPFs list, so both lookups resolve the same
				// position.
				imageLoadUtil.displayBitmap(imageViewAdapter.getHeroPFs().get(position).getMiddlePicSrc(), backShow);
				// Remembered for useWall, which sets this picture as the wallpaper.
				heroPF = heroPFs.get(position);
				showTitle.setText(heroPF.getPictureName());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Runs after the adapter is attached, so the gallery stays empty until the response
		// refills heroPFs.
		getHeros(hero.getHeroId());
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * Sends heroId plus a KEY value made by MD5.getvldcode from the same id. The callback turns
	 * the JSON array into HeroPF objects, putting HttpConstants.IMAGEURL in front of each of the
	 * three image paths.
	 */
	private void getHeros(String heroId) {
		LogUtil.e("", "heroID is ========" + heroId);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("heroId", heroId);
		map.put("KEY", MD5.getvldcode(heroId));
		LogUtil.e("", "md5 si =======" + MD5.getvldcode(heroId));
		ApiAsyncTask.getObject(this, "英雄信息加载中，请稍候...", true, HttpConstants.GET_HEROPF, map, new AjaxCallBack() {
			@Override
			public void receive(Result result) {
				if (result.isSuccess()) {
					LogUtil.e("", "result.obj---------" + result.getObj().toString());
					try {
						// Objects are parsed into a separate list first, so a JSONException
						// partway through leaves the current pictures as they were.
						List<HeroPF> newHeros = new ArrayList<HeroPF>();
						JSONArray array = new JSONArray(result.getObj().toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = new JSONObject(array.get(i).toString());
							HeroPF hero = new HeroPF();
							hero.setPoints(object.getString("points"));
							hero.setHeroId(object.getString("heroId"));
							hero.setCategoryCode(object.getString("categoryCode"));
							hero.setPictureName(object.getString("pictureName"));
							hero.setCanConvert(object.getString("canConvert"));
							hero.setPrice(object.getString("price"));
							hero.setHeroId(object.getString("heroId"));
							hero.setHighPicSrc(HttpConstants.IMAGEURL + object.getString("highPicSrc"));
							hero.setMiddlePicSrc(HttpConstants.IMAGEURL + object.getString("middlePicSrc"));
							hero.setSmallPicSrc(HttpConstants.IMAGEURL + object.getString("smallPicSrc"));
							hero.setPictureFullName(object.getString("pictureFullName"));
							newHeros.add(hero);
						}
						// Clearing and then calling addAll keeps the list instance the adapter
						// reads, and notifyDataSetChanged makes the gallery redraw from it.
						if (heroPFs.size() != 0) {
							heroPFs.clear();
						}
						heroPFs.addAll(newHeros);
						imageViewAdapter.notifyDataSetChanged();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					LogUtil.e("", "---------faile" + result.getObj().toString());
				}
			}
		});
	}

	public void useWall(View view) {
		// no picture selected yet (e.g. the hero has no pictures)
		if (heroPF == null) {
			return;
		}
		// The bitmap is looked up in imageLoadUtil's map by the middle-size URL, the same URL
		// onItemSelected passed to displayBitmap.
		boolean set = new LOLWallUtil(HeroDetailActivity.this).setWallPaper(imageLoadUtil.getBitmaps().get(heroPF.getMiddlePicSrc()));
		// The toast reports the boolean that setWallPaper returned.
		Toast.makeText(HeroDetailActivity.this, set ? "设置成功" : "设置失败", Toast.LENGTH_SHORT).show();
	}
}
