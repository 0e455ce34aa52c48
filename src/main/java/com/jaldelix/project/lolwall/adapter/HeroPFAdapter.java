/*
 * Lays out a list of HeroPF entries three to a row, each cell showing a picture, full name and
 * point cost, and gates taps on the user's point balance held in LOLWallApplication.point.
 * getCount turns the item count into a row count, and getView maps row p to list indices 3p, 3p+1
 * and 3p+2, hiding the unused cells of a short final row. A tap on an affordable item starts
 * GetGamePFActivity with that item. Otherwise showDialog offers getJF, which opens an offers wall;
 * when the wall closes, getHeroInfo reloads the balance from the server and broadcasts
 * MainActivity.POINTGET.
 */
package com.jaldelix.project.lolwall.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelix.project.lolwall.GetGamePFActivity;
import com.jaldelix.project.lolwall.LOLWallApplication;
import com.jaldelix.project.lolwall.MainActivity;
import com.jaldelix.project.lolwall.R;
import com.jaldelix.project.lolwall.http.AjaxCallBack;
import com.jaldelix.project.lolwall.http.ApiAsyncTask;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.http.Result;
import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.util.LogUtil;
import com.jaldelix.project.lolwall.util.MD5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.youmi.android.listener.Interface_ActivityListener;
import net.youmi.android.offers.OffersManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroPFAdapter extends BaseAdapter {

	/**
	 * The list passed to the constructor, stored as given; the item for a cell is at index 3 * row
	 * + column.
	 */
	private List<HeroPF> heroPFs;

	private ImageLoadUtil imageLoadUtil;

	private Context context;

	/**
	 * Filled once in the constructor; getView uses only widthPixels, to size the images.
	 */
	private DisplayMetrics dm;

	/**
	 * The context must be an Activity, because the constructor casts it to read the window's
	 * display metrics.
	 */
	public HeroPFAdapter(Context context, List<HeroPF> list) {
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

	/**
	 * No row is enabled as a list item, so taps are handled only by the listeners set on each
	 * image in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		// one row holds three items
		int size = heroPFs.size();
		// Rounds up so a partial last row still counts: 7 items give 7 / 3 + 1 = 3 rows, while 6
		// items give exactly 2.
		return size % 3 == 0 ? size / 3 : size / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself rather than a HeroPF, so callers cannot get an item
		// through this method.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.gridthree_item_view, null);
		ImageView imageOne = (ImageView) v
				.findViewById(R.id.item_three_image01);
		ImageView imageTwo = (ImageView) v
				.findViewById(R.id.item_three_image02);
		ImageView imageThree = (ImageView) v
				.findViewById(R.id.item_three_image03);
		TextView textViewOne = (TextView) v.findViewById(R.id.item_three_text01);
		TextView textTwo = (TextView) v.findViewById(R.id.item_three_text02);
		TextView textThree = (TextView) v.findViewById(R.id.item_three_text03);
		TextView jfOne = (TextView) v
				.findViewById(R.id.item_three_jf01);
		TextView jfTwo = (TextView) v
				.findViewById(R.id.item_three_jf02);
		TextView jfThree = (TextView) v
				.findViewById(R.id.item_three_jf03);
		// image height follows a 186:292 width-to-height ratio
		ViewGroup.LayoutParams lp = imageOne.getLayoutParams();
		// Integer math after taking 8 pixels off the screen width: a 1080-pixel width gives 1072 /
		// 3 = 357, then 357 * 292 / 186 = 560.
		lp.height = (dm.widthPixels - 8) / 3 * 292 / 186;
		// One LayoutParams object is shared by all three images, so every image in the row gets
		// the same height.
		imageOne.setLayoutParams(lp);
		imageTwo.setLayoutParams(lp);
		imageThree.setLayoutParams(lp);
		imageOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null balance counts as 0, and both sides are parsed from strings. For example,
				// a balance of "50" against a cost of "80" tests 50 < 80, so the dialog is shown
				// instead of opening the item.
				if ((LOLWallApplication.point == null ? 0
						: Integer.parseInt(LOLWallApplication.point)) < Integer.parseInt(
						heroPFs.get(position * 3).getPoints())) {
					showDialog();
				} else {
					List<HeroPF> heropfs = new ArrayList<HeroPF>();
					heropfs.add(heroPFs.get(position * 3));
					Intent intent = new Intent();
					intent.setClass(context,
							GetGamePFActivity.class);
					// The chosen item is wrapped in a one-element ArrayList so it can be passed as
					// a Serializable extra under GetGamePFActivity.GAMEPF.
					intent.putExtra(GetGamePFActivity.GAMEPF,(Serializable) heropfs);
					context.startActivity(intent);
				}
			}
		});
		imageTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same balance check as the first cell, for the item at index 3p + 1.
				if ((LOLWallApplication.point == null ? 0
						: Integer.parseInt(LOLWallApplication.point)) < Integer.parseInt(
						heroPFs.get(position * 3 + 1).getPoints())) {
					showDialog();
				} else {
					List<HeroPF> heropfs = new ArrayList<HeroPF>();
					heropfs.add(heroPFs.get(position * 3 + 1));
					Intent intent = new Intent();
					intent.setClass(context,
							GetGamePFActivity.class);
					intent.putExtra(GetGamePFActivity.GAMEPF,(Serializable) heropfs);
					context.startActivity(intent);
				}
			}
		});
		imageThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same balance check again, for the item at index 3p + 2.
				if ((LOLWallApplication.point == null ? 0
						: Integer.parseInt(LOLWallApplication.point)) < Integer.parseInt(
						heroPFs.get(position * 3 + 2).getPoints())) {
					showDialog();
				} else {
					List<HeroPF> heropfs = new ArrayList<HeroPF>();
					heropfs.add(heroPFs.get(position * 3 + 2));
					Intent intent = new Intent();
					intent.setClass(context,
							GetGamePFActivity.class);
					intent.putExtra(GetGamePFActivity.GAMEPF,(Serializable) heropfs);
					context.startActivity(intent);
				}
			}
		});
		int size = heroPFs.size();
		LogUtil.e("", "size is -------------" + size);
		LogUtil.e("", "position is ----------" + position);
		// Only the last row can be short. With 7 items, row 2 gives 2 * 3 + 1 = 7, which equals
		// the size, so only the first cell is filled. With 8 items, this test fails and the next
		// one (2 * 3 + 2 = 8) fills two cells.
		if (position * 3 + 1 == size) {
			imageLoadUtil.loadImage(heroPFs.get(position * 3).getMiddlePicSrc(),
					imageOne, true);
			imageTwo.setVisibility(View.INVISIBLE);
			imageThree.setVisibility(View.INVISIBLE);

			textViewOne.setText(heroPFs.get(position * 3).getPictureFullName());
			textTwo.setVisibility(View.INVISIBLE);
			textThree.setVisibility(View.INVISIBLE);

			// The unused point labels are hidden through their parent views, so whatever else
			// those containers hold is hidden with them.
			jfOne.setText(heroPFs.get(position * 3).getPoints());
			((View) jfTwo.getParent()).setVisibility(View.INVISIBLE);
			((View) jfThree.getParent()).setVisibility(View.INVISIBLE);
		} else if (position * 3 + 2 == size) {
			imageLoadUtil.loadImage(heroPFs.get(position * 3).getMiddlePicSrc(),
					imageOne, true);
			imageLoadUtil.loadImage(
					heroPFs.get(position * 3 + 1).getMiddlePicSrc(), imageTwo,
					true);
			imageThree.setVisibility(View.INVISIBLE);

			textViewOne.setText(heroPFs.get(position * 3).getPictureFullName());
			textTwo.setText(heroPFs.get(position * 3 + 1).getPictureFullName());
			textThree.setVisibility(View.INVISIBLE);

			jfOne.setText(heroPFs.get(position * 3).getPoints());
			jfTwo.setText(heroPFs.get(position * 3 + 1).getPoints());
			((View) jfThree.getParent()).setVisibility(View.INVISIBLE);
		} else {
			// A full row: all three indices fall inside the list.
			imageLoadUtil.loadImage(heroPFs.get(position * 3).getMiddlePicSrc(),
					imageOne, true);
			imageLoadUtil.loadImage(
					heroPFs.get(position * 3 + 1).getMiddlePicSrc(), imageTwo,
					true);
			imageLoadUtil.loadImage(
					heroPFs.get(position * 3 + 2).getMiddlePicSrc(), imageThree,
					true);

			textViewOne.setText(heroPFs.get(position * 3).getPictureFullName());
			textTwo.setText(heroPFs.get(position * 3 + 1).getPictureFullName());
			textThree
					.setText(heroPFs.get(position * 3 + 2).getPictureFullName());

			jfOne.setText(heroPFs.get(position * 3).getPoints());
			jfTwo.setText(heroPFs.get(position * 3 + 1).getPoints());
			jfThree.setText(heroPFs.get(position * 3 + 2).getPoints());
		}
		return v;

	}
	/**
	 * Shows a dialog saying the point balance is too low. The positive button leads to getJF, and
	 * the negative button just closes the dialog.
	 */
	private void showDialog (){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您的积分余额不足！");
		builder.setTitle("提示");
		builder.setPositiveButton("立即获得积分", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getJF();
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	private void getJF () {
		// onActivityDestroy runs after the offers wall closes, so the balance is reloaded only
		// once the user has left the wall.
		OffersManager.getInstance(context).showOffersWall(
				new Interface_ActivityListener() {

					@Override
					public void onActivityDestroy(Context context) {
						// 在Offer墙关闭后，该接口将被调用。
						LogUtil.e("","11111111111111111");
						getHeroInfo (LOLWallApplication.imei);
					}
				});
	}
	/**
	 * Sends the imei as userCode, with a KEY built from it by MD5.getvldcode, to
	 * HttpConstants.GET_USERINFO. On success it stores the JSON "points" value as a string in
	 * LOLWallApplication.point, the same field the click handlers parse, and then broadcasts
	 * MainActivity.POINTGET.
	 */
	private void getHeroInfo(String imei) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userCode", imei);
		params.put("KEY", MD5.getvldcode(imei));
		ApiAsyncTask.getObject(context, "英雄请求中，请稍候...", false,
				HttpConstants.GET_USERINFO, params, new AjaxCallBack() {

					@Override
					public void receive(Result result) {
						if (result.isSuccess()) {
							LogUtil.e("", "result.obj---------"
									+ result.getObj().toString());
							try {
								JSONObject json = new JSONObject(result.getObj().toString());
								// The shared balance is updated before the broadcast, so receivers
								// of POINTGET read the new value.
								LOLWallApplication.point = json.getString("points");
								Intent intent = new Intent();
								intent.setAction(MainActivity.POINTGET);
								context.sendBroadcast(intent);
							} catch (JSONException e) {
								// If the response is not valid JSON or lacks "points", the balance
								// is left as it was and no broadcast is sent.
								e.printStackTrace();
							}
						} else {
							// A failed request is only logged; the stored balance stays as it was.
							LogUtil.e("", "---------faile"
									+ result.getObj().toString());
						}
					}
				});
	}


}
