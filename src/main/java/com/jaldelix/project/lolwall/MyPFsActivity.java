/*
 * Shows the user's exchange records in a pull-to-refresh list. onCreate wires the adapter to the
 * results list and calls getConvertApplyByUser. That method posts the imei with its MD5 key,
 * parses the returned JSON array into GetResult objects and swaps them into results before
 * notifying the adapter. A pull-to-refresh waits two seconds through mHandler, then requests again
 * and resets the refresh header; load-more is turned off. ListAdapter turns each record into a row
 * that cannot be clicked.
 */
package com.jaldelix.project.lolwall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelix.project.lolwall.http.AjaxCallBack;
import com.jaldelix.project.lolwall.http.ApiAsyncTask;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.http.Result;
import com.jaldelix.project.lolwall.model.GetResult;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的皮肤页面
 *
 */
public class MyPFsActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView listView;
	private Handler mHandler;
	private ListAdapter listAdapter;
	
	/**
	 * The one list the adapter reads; it is only changed in place with clear and addAll, so the
	 * adapter always sees the current records.
	 */
	private List<GetResult> results;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pf);
		
		listView = (XListView) findViewById(R.id.list_search);
		mHandler = new Handler();
		
		listAdapter = new ListAdapter(this);
		
		results = new ArrayList<GetResult>();
		
		// Load-more is disabled, which is why onLoadMore does nothing.
		listView.setPullLoadEnable(false);
		listView.setAdapter(listAdapter);
		listView.setXListViewListener(this);

		// The two true flags pause image loading while the list scrolls and while it flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		
		getConvertApplyByUser();
	}
	
	
	/**
	 * Ends both the refresh and load-more states and sets the last-refresh label text.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	
	private void getConvertApplyByUser() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("userCode", LOLWallApplication.imei);
		
		map.put("KEY", MD5.getvldcode(LOLWallApplication.imei));
		
		 
		ApiAsyncTask.getObject(this, "兑换记录请求中，请稍候...", true, HttpConstants.GET_USERCONVERT, map, new AjaxCallBack() {

			@Override
			public void receive(Result result) {
				if(result.isSuccess()){
					LogUtil.e("", "result.obj---------"+result.getObj().toString());
					// An empty body means the user has no records, so the old rows are cleared and
					// a toast says there is no data.
					if (result.getObj().toString().equals("")) {
						Toast.makeText(MyPFsActivity.this, "暂无数据！", Toast.LENGTH_LONG).show();
						results.clear();
						listAdapter.notifyDataSetChanged();
						return;
					}
					try {
						// Records are collected in a temporary list first, so if any element lacks
						// a key, getString throws and results keeps the rows it had before.
						List<GetResult> myResults = new ArrayList<GetResult>();
						JSONArray array = new JSONArray(result.getObj().toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = new JSONObject(array.get(i).toString());
							GetResult getResult = new GetResult();
							getResult.setStatus(object.getString("status"));
							getResult.setPoints(object.getString("points"));
							getResult.setTheGoods(object.getString("theGoods"));
							getResult.setApplyTimeShow(object.getString("applyTimeShow"));
							getResult.setGameId(object.getString("gameId"));
							getResult.setGameArea(object.getString("gameArea"));
							// imgSrc comes back relative and is prefixed with
							// HttpConstants.IMAGEURL to form the full image address.
							getResult.setImgSrc(HttpConstants.IMAGEURL + object.getString("imgSrc"));
							myResults.add(getResult);
						}
						 
						
						if (results.size() != 0) {
							results.clear();
						}
						
						results.addAll(myResults);
						listAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(MyPFsActivity.this, "请求数据失败，请稍后重试", Toast.LENGTH_LONG).show();
					}
					
				}else{
					// A failed request is only logged, and the list keeps its previous rows.
					LogUtil.e("", "---------faile"+result.getObj().toString());
				}
			}
		});
	}
	
	public void onBack(View view) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Drops any pending delayed refresh so that it cannot run after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	@Override
	public void onRefresh() {
		// The request is started two seconds after the pull; onLoad then resets the header in the
		// same run.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				getConvertApplyByUser();
				onLoad();
			}
		}, 2000);
		
	}


	@Override
	public void onLoadMore() {
	
		
	}
	
	
	public class ListAdapter extends BaseAdapter{

		private ImageLoadUtil imageLoadUtil;

		public ListAdapter(Context c) {
			imageLoadUtil = new ImageLoadUtil(c);
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			// Together with isEnabled returning false, this makes every row ignore taps.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
		
		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the GetResult; rows are read from results directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GetResult getResult = results.get(position);
			// convertView is not used; each call inflates a new row and fills it from the record
			// at this position.
			View view = LayoutInflater.from(MyPFsActivity.this).inflate(R.layout.listview_getpf_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.list_getpf_img);
			
			TextView textViewName = (TextView) view.findViewById(R.id.list_getpf_name);
			TextView textViewJF = (TextView) view.findViewById(R.id.list_getpf_jb);
			TextView textViewTime = (TextView) view.findViewById(R.id.list_getpf_time);
			TextView textViewUserId = (TextView) view.findViewById(R.id.list_getpf_id);
			TextView textViewServer = (TextView) view.findViewById(R.id.list_getpf_server);
			TextView textViewState = (TextView) view.findViewById(R.id.list_getpf_state);
			
			imageLoadUtil.loadImage(getResult.getImgSrc(), imageView, true);
			textViewName.setText(getResult.getTheGoods());
			textViewJF.setText("积分：" + getResult.getPoints());
			textViewTime.setText(getResult.getApplyTimeShow());
			// gameId holds name + "&&&&&" + QQ as sent by GetGamePFActivity, so "Ahri&&&&&12345"
			// shows only "Ahri".
			textViewUserId.setText(getResult.getGameId().split("&&&&&")[0]);
			textViewServer.setText(getResult.getGameArea());
			
			// Status "0" shows the in-progress label, and any other value shows the completed
			// label.
			if (getResult.getStatus().equals("0")) {
				textViewState.setText("进行中");
			} else {
				textViewState.setText("已完成");
			}
			return view;
		}
		
	}

}
