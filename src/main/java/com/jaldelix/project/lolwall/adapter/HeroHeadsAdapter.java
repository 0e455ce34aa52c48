/*
 * Shows heroes as rows of four head images, and tapping a head opens HeroDetailActivity with that
 * hero in its bundle. getCount rounds the hero count up to whole rows, and getView maps row p to
 * heroes 4p to 4p+3, hiding the slots past the end of the list in the last row. Image height is
 * worked out from the screen width taken in the constructor.
 */
package com.jaldelix.project.lolwall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaldelix.project.lolwall.R;
import com.jaldelix.project.lolwall.activityone.HeroDetailActivity;
import com.jaldelix.project.lolwall.model.Hero;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.util.LogUtil;

import java.util.List;

public class HeroHeadsAdapter extends BaseAdapter {

	/**
	 * Held by reference from the caller, and read again on every getCount and getView call.
	 */
	private List<Hero> heros;
	private Context context;
	private ImageLoadUtil imageLoadUtil;
	/**
	 * Filled once in the constructor, and the cast there means the context must be an Activity.
	 */
	private DisplayMetrics dm;
	public HeroHeadsAdapter(Context context,List<Hero> heros) {
		imageLoadUtil = new ImageLoadUtil(context);
		this.heros = heros;
		this.context = context;
		dm = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	// Four heads per row
	@Override
	public int getCount() {
		// Rounds up. 10 heroes give 10/4+1 = 3 rows, the last with two heroes.
		int size = heros.size();
		if(size%4 ==0){
			size = size/4;
		}else{
			size = size/4+1;
		}
		return size;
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
		// A new row is inflated on every call and convertView is ignored, so visibility set below
		// never carries into another row.
		View convertView01 = LayoutInflater.from(context).inflate(R.layout.gridone_item_view, null);
		ImageView imageOne = (ImageView) convertView01.findViewById(R.id.image_one);
		ImageView imageTwo = (ImageView) convertView01.findViewById(R.id.image_two);
		ImageView imageThree = (ImageView) convertView01.findViewById(R.id.image_three);
		ImageView imageFour = (ImageView) convertView01.findViewById(R.id.image_four);
		ViewGroup.LayoutParams layoutParams = imageOne.getLayoutParams();
		// A quarter of the width less 10 pixels: a 1080-pixel-wide screen gives (1080-10)/4 = 267.
		layoutParams.height = (dm.widthPixels-10)/4;
		imageOne.setLayoutParams(layoutParams);
		
		imageOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(context, HeroDetailActivity.class);
				Bundle bundle = new Bundle();
				// Each listener captures the row position, and the four differ only in the offset
				// 0 to 3 into heros.
				bundle.putSerializable(HeroDetailActivity.HERO, heros.get(position*4));
				i.putExtras(bundle);
				context.startActivity(i);
			}
		});
		
		imageTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(context, HeroDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(HeroDetailActivity.HERO, heros.get(position*4+1));
				i.putExtras(bundle);
				context.startActivity(i);
			}
		});
		
		imageThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(context, HeroDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(HeroDetailActivity.HERO, heros.get(position*4+2));
				i.putExtras(bundle);
				context.startActivity(i);
			}
		});
		
		imageFour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(context, HeroDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(HeroDetailActivity.HERO, heros.get(position*4+3));
				i.putExtras(bundle);
				context.startActivity(i);
				
			}
		});

		int size = heros.size();
		LogUtil.e("", "size is -----------"+size);
		// These branches handle a short last row, where 3, 2 or 1 heroes remain. With 10 heroes,
		// row 2 gives 2*4+2 = 10, so two heads load and the third and fourth slots are hidden but
		// keep their space. A full row falls through to the last branch.
		if(position*4+3 == size){
			imageLoadUtil.loadImage(heros.get(position*4).getHeadImgSrc(), imageOne,true);
			imageLoadUtil.loadImage(heros.get(position*4+1).getHeadImgSrc(), imageTwo,true);
			imageLoadUtil.loadImage(heros.get(position*4+2).getHeadImgSrc(), imageThree,true);
			imageFour.setVisibility(View.INVISIBLE);
		}else if(position*4+2 == size){
			imageLoadUtil.loadImage(heros.get(position*4).getHeadImgSrc(), imageOne,true);
			imageLoadUtil.loadImage(heros.get(position*4+1).getHeadImgSrc(), imageTwo,true);
			imageThree.setVisibility(View.INVISIBLE);
			imageFour.setVisibility(View.INVISIBLE);
		}else if(position*4+1 == size){
			imageLoadUtil.loadImage(heros.get(position*4).getHeadImgSrc(), imageOne,true);
			imageTwo.setVisibility(View.INVISIBLE);
			imageThree.setVisibility(View.INVISIBLE);
			imageFour.setVisibility(View.INVISIBLE);
			
		}else{
			imageLoadUtil.loadImage(heros.get(position*4).getHeadImgSrc(), imageOne,true);
			imageLoadUtil.loadImage(heros.get(position*4+1).getHeadImgSrc(), imageTwo,true);
			imageLoadUtil.loadImage(heros.get(position*4+2).getHeadImgSrc(), imageThree,true);
			imageLoadUtil.loadImage(heros.get(position*4+3).getHeadImgSrc(), imageFour,true);
		}

		return convertView01;
	}

}
