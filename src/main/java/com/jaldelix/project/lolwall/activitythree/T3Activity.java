/*
 * Shows the skins that can be bought with points in a pull-to-refresh list of three-image rows,
 * together with the user's point balance. onCreate attaches the adapter, registers a POINTGET
 * receiver and requests every category. The response callback keeps only convertible skins and
 * refills heroPFs in place, and the adapter turns that list into rows of three. After the offers
 * wall closes, the user's info is fetched again. The new points are stored in
 * LOLWallApplication.point, and a broadcast tells every receiver, this one included, to show that
 * value.
 */
package com.jaldelix.project.lolwall.activitythree;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.jaldelix.project.lolwall.GetGamePFActivity;
import com.jaldelix.project.lolwall.LOLWallApplication;
import com.jaldelix.project.lolwall.MainActivity;
import com.jaldelix.project.lolwall.MyPFsActivity;
import com.jaldelix.project.lolwall.R;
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

import net.youmi.android.listener.Interface_ActivityListener;
import net.youmi.android.offers.OffersManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class T3Activity extends BaseActivity implements XListView.IXListViewListener{

	private TextView textView;
	/**
	 * Filled once in onCreate with the display size; the adapter reads its width to size every
	 * row's images.
	 */
	private DisplayMetrics dm;
	public int index=0;
	/**
	 * Shared with GridImageAdapter, which reads it on every getCount and getView call. The
	 * response callback clears and refills this same instance rather than replacing it.
	 */
	private List<HeroPF> heroPFs;
	private GridImageAdapter ia;
	private XListView mListView;
	/**
	 * Runs the delayed pull-to-refresh work; onDestroy drops anything still pending.
	 */
	private Handler mHandler;
    /**
     * Registered in setupBroadCast and unregistered in onDestroy; it is set back to null so the
     * receiver is never unregistered twice.
     */
    private BroadcastReceiver mReceiver=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ia = new GridImageAdapter(this);
		setContentView(R.layout.activity_gridview_jf);
		heroPFs = new ArrayList<HeroPF>();
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.gridview_jf);
		// Pull-up paging is off, which is why onLoadMore is empty; only pull-down refresh is
		// active.
		mListView.setPullLoadEnable(false);
		// The adapter is attached only after heroPFs exists, because getCount reads
		// heroPFs.size().
		mListView.setAdapter(ia);
		mListView.setXListViewListener(this);
		// Pauses image loading while the list scrolls and while it flings, and resumes it when
		// scrolling stops.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		textView = (TextView) findViewById(R.id.text_jf);
		dm = new DisplayMetrics();
		// Must run before the first row is built, because getView divides dm.widthPixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Shows the cached balance at once, before any network result arrives.
		textView.setText(LOLWallApplication.point);
		setupBroadCast();
		// The empty string requests all categories, and the KEY parameter is derived from that
		// same empty string.
		getHerosPF("");
	}

	@Override
	protected void onDestroy() {
		// Passing null drops every pending Runnable, so a refresh posted less than 2 s ago cannot
		// run against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}
	
	private void setupBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MainActivity.POINTGET);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The action is logged but not checked. Any received intent just copies the
				// current shared point value into the label.
				if(intent == null){return;}
				String action = intent.getAction();
				LogUtil.e("", "action-------->"+action);
					textView.setText(LOLWallApplication.point);
			}
		};
		registerReceiver(mReceiver, intentFilter);
	}
	
	 /**
	  * Ends both the header and footer loading states and stamps the header's last-refresh label.
	  */
	 private void onLoad() {
		 mListView.stopRefresh();
		 mListView.stopLoadMore();
		 mListView.setRefreshTime("刚刚");
	    }
	
	public void toMakeJF(View view){
		getJF();
	}
	
    
    /**
     * Opens the offers wall. When its activity is destroyed, the user's info is fetched again, so
     * points earned there reach this screen.
     */
    private void getJF(){
        OffersManager.getInstance(this).showOffersWall(new Interface_ActivityListener()
        {
            @Override
            public void onActivityDestroy(Context context)
            {
            	LogUtil.e("", "11111111111111111");
            	getHeroInfo(LOLWallApplication.imei);
            }
            
        });
    }
	
	public void toMyPf(View view){
		Intent i = new Intent();
		i.setClass(this, MyPFsActivity.class);
		startActivity(i);
	}
	
	
	/**
	 * Sends the device imei as userCode plus a KEY derived from it. On success it copies the
	 * "points" field into the shared application value and updates the label. It then broadcasts
	 * POINTGET so other registered screens refresh too. A JSON error or a failed result leaves the
	 * old balance in place.
	 */
	private void getHeroInfo(String imei){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userCode", imei);
		params.put("KEY", MD5.getvldcode(imei));
		ApiAsyncTask.getObject(T3Activity.this, "英雄请求中，请稍候...", false, HttpConstants.GET_USERINFO, params, new AjaxCallBack() {
			@Override
			public void receive(Result result) {
				if(result.isSuccess()){
					LogUtil.e("", "result.obj---------"+result.getObj().toString());
					JSONObject obj;
					try {
						obj = new JSONObject(result.getObj().toString());
						LOLWallApplication.point = obj.getString("points");
						textView.setText(LOLWallApplication.point);
						Intent broadCastIntent = new Intent(MainActivity.POINTGET);
						sendBroadcast(broadCastIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					LogUtil.e("", "---------faile"+result.getObj().toString());
				}
			}
		});
	}
	
	
	/**
	 * Parses the whole array into a temporary list first. A JSONException partway through
	 * therefore leaves heroPFs and the grid unchanged. Only entries whose canConvert is "1" are
	 * kept, and each picture path is prefixed with IMAGEURL.
	 */
	private void getHerosPF(String category){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("category", category);
		params.put("KEY", MD5.getvldcode(category));
		ApiAsyncTask.getObject(T3Activity.this, "英雄皮肤请求中，请稍候...", false, HttpConstants.GET_PFBYCATEGORYS, params, new AjaxCallBack() {
			@Override
			public void receive(Result result) {
				if(result.isSuccess()){
					LogUtil.e("", "result.obj---------"+result.getObj().toString());
					JSONArray array;
					try {
						List<HeroPF> newHeros=new ArrayList<HeroPF>();
						array = new JSONArray(result.getObj().toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = new JSONObject(array.get(i).toString());
							HeroPF h = new HeroPF();
							h.setPoints(object.getString("points"));
							h.setHeroId(object.getString("heroId"));
							h.setCategoryCode(object.getString("categoryCode"));
							h.setPictureName(object.getString("pictureName"));
							h.setCanConvert(object.getString("canConvert"));
							h.setPrice(object.getString("price"));
							h.setHeroId(object.getString("heroId"));
							h.setHighPicSrc(HttpConstants.IMAGEURL+object.getString("highPicSrc"));
							h.setMiddlePicSrc(HttpConstants.IMAGEURL+object.getString("middlePicSrc"));
							h.setSmallPicSrc(HttpConstants.IMAGEURL+object.getString("smallPicSrc"));
							h.setPictureFullName(object.getString("pictureFullName"));
							h.setPictureId(object.getString("pictureId"));
							if(h.getCanConvert().equals("1")){
							newHeros.add(h);
							}
						}
						// Clearing and refilling the same list keeps the adapter pointed at the
						// data it reads.
						if(heroPFs.size()!=0){heroPFs.clear();}
						heroPFs.addAll(newHeros);
						LogUtil.e("", "heroPf size si ---------"+heroPFs.size());
						// Makes the list call getCount again, so the row count follows the new
						// number of skins.
						ia.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					LogUtil.e("", "---------faile"+result.getObj().toString());
				}
			}
		});
	}
	
 
	
	/**
	 * The positive button opens the offers wall; the negative button only closes the dialog.
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(T3Activity.this);  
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
	
	/**
	 * Row p covers skins 3p, 3p+1 and 3p+2 of heroPFs. Items are only positions, and taps are
	 * handled per image inside getView.
	 */
	public class GridImageAdapter extends BaseAdapter {
		private ImageLoadUtil imageLoadUtil;

		public GridImageAdapter(Context c) {
			imageLoadUtil = new ImageLoadUtil(c);
		}

		// one row holds three skins
		public int getCount() {
			// This is ceiling division. For example, 7 skins gives 7 % 3 = 1, so 7 / 3 + 1 = 3
			// rows; 6 skins gives exactly 2 rows; an empty list gives 0.
			int count = 0;
			int size = heroPFs.size();
			if (size % 3 == 0) {
				count = size / 3;
			} else {
				count = (size / 3) + 1;
			}
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows report themselves disabled, so the list does not handle row clicks. Only the image
		 * listeners set in getView start the detail screen.
		 */
		public boolean areAllItemsEnabled() {
			return false;
		}

		public boolean isEnabled(int position) {
			return false;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// A new row is inflated on every call and convertView is ignored, so views hidden on a
			// short last row are never reused for a full row.
			view = LayoutInflater.from(T3Activity.this).inflate(R.layout.gridthree_item_view, null);
			final ImageView imageView01 = (ImageView) view.findViewById(R.id.item_three_image01);
			final ImageView imageView02 = (ImageView) view.findViewById(R.id.item_three_image02);
			final ImageView imageView03 = (ImageView) view.findViewById(R.id.item_three_image03);
			TextView textViewName01 = (TextView) view.findViewById(R.id.item_three_text01);
			TextView textViewName02 = (TextView) view.findViewById(R.id.item_three_text02);
			TextView textViewName03 = (TextView) view.findViewById(R.id.item_three_text03);
			TextView textView01 = (TextView) view.findViewById(R.id.item_three_jf01);
			TextView textView02 = (TextView) view.findViewById(R.id.item_three_jf02);
			TextView textView03 = (TextView) view.findViewById(R.id.item_three_jf03);


			// image height keeps the 186x292 aspect ratio of a third of the screen width
			ViewGroup.LayoutParams lp = imageView01.getLayoutParams();
			// For a 1080 px wide screen, iW = (1080 - 8) / 3 = 357 and iH = 357 * 292 / 186 = 560
			// after integer division.
			int iW = (dm.widthPixels - 8) / 3;
			int iH = iW * 292 / 186;
			lp.height = iH;
			
			// One LayoutParams object is shared, so all three images in a row get the same height.
			imageView01.setLayoutParams(lp);
			imageView02.setLayoutParams(lp);
			imageView03.setLayoutParams(lp);

			// position is captured as final, so this listener always opens skin 3p. The skin is
			// wrapped in a one-element list, which is the extra GetGamePFActivity receives.
			imageView01.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					List<HeroPF> heropfs = new ArrayList<HeroPF>();
					heropfs.add(heroPFs.get(position * 3));
					Intent i = new Intent();
					i.setClass(T3Activity.this, GetGamePFActivity.class);
					i.putExtra(GetGamePFActivity.GAMEPF, (Serializable)heropfs);
					startActivity(i);
				}
			});
			// Opens the row's second skin, index 3p + 1. On a row holding only one skin this image
			// is made invisible below.
			imageView02.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					List<HeroPF> heropfs = new ArrayList<HeroPF>();
					heropfs.add(heroPFs.get(position * 3 + 1));
					Intent i = new Intent();
					i.setClass(T3Activity.this, GetGamePFActivity.class);
					i.putExtra(GetGamePFActivity.GAMEPF, (Serializable)heropfs);
					startActivity(i);
				}
			});
			// Opens the row's third skin, index 3p + 2. On a row holding one or two skins this
			// image is made invisible below.
			imageView03.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					List<HeroPF> heropfs = new ArrayList<HeroPF>();
					heropfs.add(heroPFs.get(position * 3 + 2));
					Intent i = new Intent();
					i.setClass(T3Activity.this, GetGamePFActivity.class);
					i.putExtra(GetGamePFActivity.GAMEPF, (Serializable)heropfs);
					startActivity(i);
				}
			});

			int size = heroPFs.size();
			// Only the last row can be short. With 7 skins, row 2 gives 2 * 3 + 1 = 7 = size, so
			// it holds one skin. With 8 skins the next test gives 2 * 3 + 2 = 8, so it holds two.
			// Every other row is full.
			if (position * 3 + 1 == size) {
				// last one
				imageLoadUtil.loadImage(heroPFs.get(position * 3).getMiddlePicSrc(), imageView01,
						true);
				imageView02.setVisibility(View.INVISIBLE);
				imageView03.setVisibility(View.INVISIBLE);
				textViewName01.setText(heroPFs.get(position * 3).getPictureFullName());
				textViewName02.setVisibility(View.INVISIBLE);
				textViewName03.setVisibility(View.INVISIBLE);
				textView01.setText(heroPFs.get(position * 3).getPoints());
				textView02.setVisibility(View.INVISIBLE);
				textView03.setVisibility(View.INVISIBLE);
			} else if (position * 3 + 2 == size) {
				// last two
				imageLoadUtil.loadImage(heroPFs.get(position * 3).getMiddlePicSrc(), imageView01,
						true);
				imageLoadUtil.loadImage(heroPFs.get(position * 3 + 1).getMiddlePicSrc(),
						imageView02, true);
				imageView03.setVisibility(View.INVISIBLE);
				
				textViewName01.setText(heroPFs.get(position * 3).getPictureFullName());
				textViewName02.setText(heroPFs.get(position * 3 + 1).getPictureFullName());
				textViewName03.setVisibility(View.INVISIBLE);
				textView01.setText(heroPFs.get(position * 3).getPoints());
				textView02.setText(heroPFs.get(position * 3 + 1).getPoints());
				textView03.setVisibility(View.INVISIBLE);
			} else {
				imageLoadUtil.loadImage(heroPFs.get(position * 3).getMiddlePicSrc(), imageView01,
						true);
				imageLoadUtil.loadImage(heroPFs.get(position * 3 + 1).getMiddlePicSrc(),
						imageView02, true);
				imageLoadUtil.loadImage(heroPFs.get(position * 3 + 2).getMiddlePicSrc(),
						imageView03, true);
				textViewName01.setText(heroPFs.get(position * 3).getPictureFullName());
				textViewName02.setText(heroPFs.get(position * 3 + 1).getPictureFullName());
				textViewName03.setText(heroPFs.get(position * 3 + 2).getPictureFullName());
				textView01.setText(heroPFs.get(position * 3).getPoints());
				textView02.setText(heroPFs.get(position * 3 + 1).getPoints());
				textView03.setText(heroPFs.get(position * 3 + 2).getPoints());
			}

			return view;
		}
	}

	@Override
	public void onRefresh() {
		// Waits 2 s, then requests all categories again. onLoad is called as soon as getHerosPF
		// returns, so the header closes without waiting for the response callback.
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() 
            {
            	getHerosPF("");
            	onLoad();
            }
        }, 2000);
	}

	@Override
	public void onLoadMore() {
		
	}
}
