/*
 * Lets the user redeem the game skin passed in by the launching intent, filling in a summoner
 * name, a QQ number and a server area. onCreate shows the first HeroPF, pre-fills the two fields
 * from the value KeeperInfo saved on the last submission, and builds area names from
 * LOLWallApplication.areas for a single-choice dialog. commit checks the fields and the user's
 * points against the skin's price. It then either opens the low-points dialog, or saves the name
 * and QQ and posts an exchange request. On success the price is taken off the shared point string,
 * a MainActivity.POINTGET broadcast is sent and the activity closes. From the low-points dialog
 * the offers wall can be opened, and when it is destroyed the user info is fetched again to
 * refresh the points.
 */
package com.jaldelix.project.lolwall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelix.project.lolwall.http.AjaxCallBack;
import com.jaldelix.project.lolwall.http.ApiAsyncTask;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.http.Result;
import com.jaldelix.project.lolwall.model.GameAreas;
import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.util.KeeperInfo;
import com.jaldelix.project.lolwall.util.LogUtil;
import com.jaldelix.project.lolwall.util.MD5;
import com.jaldelix.project.lolwall.view.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.youmi.android.listener.Interface_ActivityListener;
import net.youmi.android.offers.OffersManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGamePFActivity extends BaseActivity {

	/**
	 * Intent extra key; the launching intent must carry an ArrayList<HeroPF> under it, and only
	 * element 0 is shown and redeemed.
	 */
	public static String GAMEPF = "game_pf";
	private ArrayList<HeroPF> heroPFs;
	private HeroPF heroPF;
	private EditText nameText;
	private EditText qqText;
	private TextView whereText;
	private ImageView imageBg;
	private TextView gameTitle;
	
	private List<GameAreas> areas;
	private List<String> arrayAreas;
	/**
	 * Index into both areas and arrayAreas, which are filled in the same order; it is passed to
	 * the dialog as the preselected item, so reopening it shows the last choice.
	 */
	private int selectedAreaIndex = 0;
	
	/**
	 * Stays null when the area list is empty, and commit refuses to submit in that case.
	 */
	private String areaName;
	
	private String goods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpf);
		
		
		nameText = (EditText) findViewById(R.id.zhs_name);
		qqText = (EditText) findViewById(R.id.qq_num);
		whereText = (TextView) findViewById(R.id.zhs_where);
		imageBg = (ImageView) findViewById(R.id.get_game_bg);
		gameTitle = (TextView) findViewById(R.id.game_title);		
		heroPFs = (ArrayList<HeroPF>) getIntent().getSerializableExtra(GAMEPF);	
		heroPF = heroPFs.get(0);
		
		new ImageLoadUtil(this).loadImage(heroPF.getMiddlePicSrc(), imageBg, true);
		gameTitle.setText(heroPF.getPictureFullName());
		
		// The stored value has the form name + "&&&&&" + QQ, as written by commit, so
		// "Ahri&&&&&12345" fills "Ahri" and "12345"; without the separator both fields stay empty.
		if (KeeperInfo.readUserName(this).contains("&&&&&")) {
			nameText.setText(KeeperInfo.readUserName(this).split("&&&&&")[0]);
			qqText.setText(KeeperInfo.readUserName(this).split("&&&&&")[1]);
		}
		
		// arrayAreas is built so that position i of the dialog always maps back to areas.get(i).
		areas = LOLWallApplication.areas;
		arrayAreas = new ArrayList<String>();
		for (int i = 0; i < areas.size(); i++) {
			arrayAreas.add(areas.get(i).getAreaName());
		}
		// The first area is chosen by default, so commit works without the dialog ever being
		// opened.
		if (!arrayAreas.isEmpty()) {
			whereText.setText(arrayAreas.get(0));
			areaName = areas.get(0).getAreaName();
		}
	}
	
	public void onChooseWhere(View view) {
		// With no areas there is nothing to pick, so no dialog is shown.
		if (arrayAreas.isEmpty()) {
			return;
		}
		initDialog(arrayAreas);
	}
	
	public void commit(View view) {
		String name_string = nameText.getText().toString();
		String qq_string = qqText.getText().toString();
		
		// The checks run QQ first, then name, then area; the first one that fails shows a toast
		// and stops the submission.
		if (qq_string.equals("")) {
			Toast.makeText(this, "请输入QQ账号！", Toast.LENGTH_LONG).show();
			return;
		}
		
		if (name_string.equals("")) {
			Toast.makeText(this, "请输入召唤师名称！", Toast.LENGTH_LONG).show();
			return;
		}
		
		if (areaName == null) {
			Toast.makeText(this, "请选择服务器！", Toast.LENGTH_LONG).show();
			return;
		}
		// The shared balance is a string, and null counts as 0; with point "50" and a price of
		// "80", 50 < 80 opens the dialog and no request is sent.
		int point = LOLWallApplication.point == null ? 0 : Integer.valueOf(LOLWallApplication.point);
		if (point < Integer.valueOf(heroPF.getPoints())) {
			
			showDialog();
			
			return;
		}
		// The same combined string is read back in onCreate and also sent to the server as gameId.
		String qq_name = name_string + "&&&&&" + qq_string;
		KeeperInfo.keepUserName(this, qq_name);
		
		onCommit(heroPF.getPictureFullName(), heroPF.getPictureId(), qq_name, areaName);
		
	}
	
	
	/**
	 * Builds the exchange request with goodsType fixed at "1". KEY is MD5.getvldcode over imei,
	 * goods name, combined name/QQ and area, concatenated in that order, so it must match the
	 * values put in the map. The third argument receives the combined name/QQ string from commit.
	 */
	private void onCommit(String theGoods, String goodsId, String gameId, String gameArea) {
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("userCode", LOLWallApplication.imei);
		map.put("goodsType", "1");
		map.put("theGoods", theGoods);
		map.put("goodsId", goodsId);
		map.put("gameId", gameId);
		map.put("gameArea", gameArea);
		map.put("KEY", MD5.getvldcode(LOLWallApplication.imei + theGoods + gameId + gameArea));
		
		 
		ApiAsyncTask.getObject(GetGamePFActivity.this, "游戏皮肤兑换申请，提交中...", true, HttpConstants.ADD_CONVERT, map, new AjaxCallBack() {

			@Override
			public void receive(Result result) {
				if(result.isSuccess()){
					LogUtil.e("", "result.obj---------"+result.getObj().toString());
					JSONObject obj;
					try {
						obj = new JSONObject(result.getObj().toString());
						
						// A false status only shows the failure toast; the local points are left
						// unchanged.
						if (obj.getBoolean("status")) {
							Toast.makeText(GetGamePFActivity.this, "申请提交成功！", Toast.LENGTH_LONG).show();
							// The skin's price is subtracted from the string balance, so "120"
							// minus "80" becomes "40"; the broadcast lets MainActivity show the
							// new value.
							LOLWallApplication.point = Integer.valueOf(LOLWallApplication.point) 
									- Integer.valueOf(heroPF.getPoints()) + "";
							
							//发送广播，通知首页更新积分
							Intent intent = new Intent();
							intent.setAction(MainActivity.POINTGET);
							GetGamePFActivity.this.sendBroadcast(intent);
							GetGamePFActivity.this.finish();
						} else {
							Toast.makeText(GetGamePFActivity.this, "申请提交失败，请稍后再试", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(GetGamePFActivity.this, "申请提交失败，请稍后再试", Toast.LENGTH_LONG).show();
					}
				}else{
					// A failed request is only logged; no message is shown to the user.
					LogUtil.e("", "---------faile"+result.getObj().toString());
				}
			}
		});
	}
	
	public void onBack(View view) {
		finish();
	}
	
	/**
	 * The OK listener reads the dialog's selection and updates the label, areaName and
	 * selectedAreaIndex together, so all three always point at the same area.
	 */
	public void initDialog(List<String> mSingleDataList) {
		// 新建一个单选菜单
		final SingleChoiceDialog mSingleChoiceDialog = new SingleChoiceDialog(
				this, mSingleDataList, selectedAreaIndex);

		mSingleChoiceDialog.setTitle("服务器名称");
		// 设置事件监听
		mSingleChoiceDialog
				.setOnOKButtonListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 获取当前用户选中的项
						selectedAreaIndex = mSingleChoiceDialog
								.getSelectItem();
						whereText.setText(arrayAreas.get(selectedAreaIndex));
						areaName = areas.get(selectedAreaIndex).getAreaName();
					}
				});
		// 展示Dialog
		mSingleChoiceDialog.show();

	}
	
	/**
	 * Shows the skin's price beside the user's balance. The positive button opens the offers wall,
	 * and the negative one just closes the dialog.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("皮肤积分：" + heroPF.getPoints() + "，您的积分：" + LOLWallApplication.point + "，积分不足！");
		builder.setTitle("提示");
		builder.setPositiveButton("立即获得积分", 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						getJF();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		builder.create().show();
	}

	/**
	 * Opens the offers wall. Because points may change while it is open, its destroy callback
	 * fetches the user info again.
	 */
	private void getJF() {
		OffersManager.getInstance(this)
		.showOffersWall(new Interface_ActivityListener() {

			@Override
			public void onActivityDestroy(Context arg0) {
				LogUtil.e("", "11111111111111111");
				getHeroInfo(LOLWallApplication.imei);
			}
		});
	}
	
	/**
	 * Fetches the user record with KEY over imei alone. The returned "points" string replaces
	 * LOLWallApplication.point, and a POINTGET broadcast is sent. If parsing fails, nothing is
	 * updated or broadcast.
	 */
	private void getHeroInfo(String imei) {
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("userCode", imei);
		map.put("KEY", MD5.getvldcode(imei));
		ApiAsyncTask.getObject(GetGamePFActivity.this, "英雄请求中，请稍候...", false, HttpConstants.GET_USERINFO, map, new AjaxCallBack() {

			@Override
			public void receive(Result result) {
				if(result.isSuccess()){
					LogUtil.e("", "result.obj---------"+result.getObj().toString());
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result.getObj().toString());
						LOLWallApplication.point = jsonObject.getString("points");
						//发送广播，通知首页更新积分
						Intent intent = new Intent(MainActivity.POINTGET);
						sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}else{
					LogUtil.e("", "---------faile"+result.getObj().toString());
				}
			}
		});
	}
}
