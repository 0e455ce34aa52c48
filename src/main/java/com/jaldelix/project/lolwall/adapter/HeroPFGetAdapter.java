/*
 * Lays out a list of HeroPF entries two to a row, each cell showing a picture and full name, with
 * no point check. getCount turns the item count into a row count, and getView maps row p to
 * indices 2p and 2p + 1, hiding the second cell when the last row holds a single item. Tapping an
 * image starts ShowPictureActivity with that one item in a list under ShowPictureActivity.URLS.
 */
package com.jaldelix.project.lolwall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelix.project.lolwall.R;
import com.jaldelix.project.lolwall.activityone.ShowPictureActivity;
import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeroPFGetAdapter extends BaseAdapter {

	private List<HeroPF> heroPFs;

	private ImageLoadUtil imageLoadUtil;

	private Context context;

	private DisplayMetrics dm;

	/**
	 * The context must be an Activity, because the constructor casts it to read the display
	 * metrics used for image sizing.
	 */
	public HeroPFGetAdapter(Context context, List<HeroPF> list) {
		imageLoadUtil = new ImageLoadUtil(context);
		this.heroPFs = list;
		this.context = context;
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is enabled as a list item, so taps come only from the listeners on each image.
		return false;
	}

	@Override
	public int getCount() {
		// one row holds two items
		int size = heroPFs.size();
		// Rounds up for an odd count: 5 items give 5 / 2 + 1 = 3 rows.
		return size % 2 == 0 ? size / 2 : size / 2 + 1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.gridtwo_item_view, null);
		ImageView imageOne = (ImageView) v.findViewById(R.id.item_image_one);
		ImageView imageTwo = (ImageView) v.findViewById(R.id.item_image_two);
		TextView textViewOne = (TextView) v.findViewById(R.id.item_text_one);
		TextView textViewTwo = (TextView) v.findViewById(R.id.item_text_two);
		// image height is the golden ratio (1.618) of its width
		ViewGroup.LayoutParams lp = imageOne.getLayoutParams();
		// Integer math after taking 6 pixels off the width: 1080 gives 1074 / 2 = 537, then 537 *
		// 1618 / 1000 = 868.
		lp.height = (dm.widthPixels - 6) / 2 * 1618 / 1000;
		// Both images share one LayoutParams object, so they get the same height.
		imageOne.setLayoutParams(lp);
		imageTwo.setLayoutParams(lp);
		// Unlike HeroPFAdapter, opening a picture here checks no point balance.
		imageOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<HeroPF> heropfs = new ArrayList<HeroPF>();
				heropfs.add(heroPFs.get(position * 2));
				Intent intent = new Intent();
				intent.setClass(context,
						ShowPictureActivity.class);
				// The item is wrapped in a one-element ArrayList so it can travel as a
				// Serializable extra.
				intent.putExtra(ShowPictureActivity.URLS,(Serializable) heropfs);
				context.startActivity(intent);
			}
		});
		imageTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<HeroPF> heropfs = new ArrayList<HeroPF>();
				heropfs.add(heroPFs.get(position * 2 + 1));
				Intent intent = new Intent();
				intent.setClass(context,
						ShowPictureActivity.class);
				intent.putExtra(ShowPictureActivity.URLS,(Serializable) heropfs);
				context.startActivity(intent);
			}
		});
		int size = heroPFs.size();
		// With 5 items, the last row p = 2 gives 2 * 2 + 1 = 5, which equals the size, so only the
		// first cell is filled and the second is hidden.
		if (position * 2 + 1 == size) {
			imageLoadUtil.loadImage(heroPFs.get(position * 2).getMiddlePicSrc(),
					imageOne, true);
			imageTwo.setVisibility(View.INVISIBLE);

			textViewOne.setText(heroPFs.get(position * 2).getPictureFullName());
			textViewTwo.setVisibility(View.INVISIBLE);
		} else {
			// A full row: both indices 2p and 2p + 1 fall inside the list.
			imageLoadUtil.loadImage(heroPFs.get(position * 2).getMiddlePicSrc(),
					imageOne, true);
			imageLoadUtil.loadImage(
					heroPFs.get(position * 2 + 1).getMiddlePicSrc(), imageTwo,
					true);
			textViewOne.setText(heroPFs.get(position * 2).getPictureFullName());
			textViewTwo
					.setText(heroPFs.get(position * 2 + 1).getPictureFullName());
		}
		return v;

	}

}
