/*
 * Supplies the hero-detail gallery with one image view per picture, each loaded from the picture's
 * middle-size URL and sized from the screen dimensions it is given.
 */
package com.jaldelix.project.lolwall.activityone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.view.MyImageView;

import java.util.List;

class ImageViewAdapter extends BaseAdapter {
	private Context context;
	private int width;
	private int height;
	/**
	 * The same instance HeroDetailActivity refills, so getCount follows it after
	 * notifyDataSetChanged.
	 */
	private List<HeroPF> heroPFs;
	private ImageLoadUtil imageLoadUtil;

	public ImageViewAdapter(Context c, int width, int height, List<HeroPF> heroPFs) {
		this.context = c;
		this.width = width;
		this.height = height;
		this.heroPFs = heroPFs;
		imageLoadUtil = new ImageLoadUtil(context);
	}

	public int getCount() {
		return this.heroPFs.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public List<HeroPF> getHeroPFs() {
		return this.heroPFs;
	}

	/**
	 * A new MyImageView is built on every call; convertView is not used.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		MyImageView imageView;
		imageView = new MyImageView(context);
		imageLoadUtil.loadImage(heroPFs.get(position).getMiddlePicSrc(), imageView, true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设置海报的高和宽
		imageView.setLayoutParams(new Gallery.LayoutParams(width * 3 / 4, height * 3 / 5));
		return imageView;
	}

	/**
	 * Rounds by adding 0.5 before the cast truncates; 3 dip at density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
