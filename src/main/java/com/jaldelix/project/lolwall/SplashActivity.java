/*
 * Shows a splash screen whose background image is stretched wider than the screen and slowly
 * panned sideways, then opens MainActivity after a fixed delay and closes itself. While the splash
 * is visible, onCreate starts the ad and offers SDKs, reads the device ID into
 * LOLWallApplication.imei, and fires two async requests. Their callbacks fill the shared static
 * fields LOLWallApplication.point and LOLWallApplication.areas. The delayed navigation Runnable is
 * kept in a field so that onStop can cancel it and onRestart can post it again.
 */
package com.jaldelix.project.lolwall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.jaldelix.project.lolwall.http.AjaxCallBack;
import com.jaldelix.project.lolwall.http.ApiAsyncTask;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.http.Result;
import com.jaldelix.project.lolwall.model.GameAreas;
import com.jaldelix.project.lolwall.util.LogUtil;
import com.jaldelix.project.lolwall.util.MD5;

import java.util.HashMap;
import java.util.Map;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private ImageView imageView;
    private boolean stopped;
    private int splashDelay = 2000;
    private Handler handler;
    private Runnable openMain;

    /**
     * Must run after setContentView, because findViewById only finds the image view once the
     * layout is inflated.
     */
    private void initViews() {
        this.stopped = false;
        this.imageView = (ImageView) findViewById(R.id.imageView);
        showWelcomeImage();
    }

    public void showWelcomeImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels, before the matrix scales
        // the result up to screen size.
        options.inSampleSize = 2;
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.welcome_bg, options);
        int iw = bm.getWidth();
        int ih = bm.getHeight();
        float wf = getScreenWidth();
        float hf = getScreenHeight();
        // Scale to 1.5x screen width and full screen height so the image can pan sideways
        Matrix matrix = new Matrix();
        // Example: on a 1080x1920 screen with a 540x960 decoded bitmap, scaleWidth is 1620/540 =
        // 3.0 and scaleHeight is 1920/960 = 2.0, giving a 1620x1920 bitmap.
        float scaleWidth = ((3.0f * wf) / 2.0f) / iw;
        float scaleHeight = hf / ih;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        this.imageView.setImageBitmap(newbm);
        // Passes the scaled width, not the decoded one, so the slide distance matches what is
        // actually displayed.
        startSlideAnimation(this.imageView, newbm.getWidth());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        initViews();
        handler = new Handler();
        // Keeping the same Runnable instance in openMain is what lets removeCallbacks in onStop
        // find and cancel it; finish() keeps the splash out of the back stack.
        handler.postDelayed(openMain = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }, 3500L);
        AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        LogUtil.e("", "imie is -----------------" + telephonyManager.getDeviceId());
        // The ID is stored before it is used as the offers user ID and passed to getHeroInfo
        // below.
        LOLWallApplication.imei = telephonyManager.getDeviceId();
        OffersManager.getInstance(this).setCustomUserId(LOLWallApplication.imei);
        OffersManager.getInstance(this);
        OffersManager.setUsingServerCallBack(true);
        getHeroInfo(LOLWallApplication.imei);
        getGameAreas();
    }

    @Override
    public void onDestroy() {
        this.imageView.clearAnimation();
        super.onDestroy();
    }

    // Swallows all key presses while the splash screen is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.stopped = true;
        // Left before the delay ran out: the main screen waits until the splash shows again
        handler.removeCallbacks(openMain);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posts the full 3500 ms again rather than the time that was left before the stop.
        handler.postDelayed(openMain, 3500L);
    }

    private void startSlideAnimation(ImageView imageView, int len) {
        // Moves the image left by its width minus the screen width, so its right edge ends at the
        // screen's right edge. With the example above that is -1620 + 1080 = -540 pixels.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, (-len) + getScreenWidth(), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        animation.setDuration(10000L);
        // Keeps the image at its final offset once the 10-second pan ends. Navigation after 3.5 s
        // normally happens before the pan finishes.
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private float getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    private void getHeroInfo(String imei) {
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", imei);
        // The KEY parameter is derived from the same imei through MD5.getvldcode.
        params.put("KEY", MD5.getvldcode(imei));
        ApiAsyncTask.getObject(this, "英雄请求中，请稍候...", false, HttpConstants.GET_USERINFO, params, new AjaxCallBack() {
            @Override
            public void receive(Result result) {
                if (result.isSuccess()) {
                    LogUtil.e("", "result.obj---------" + result.getObj().toString());
                    try {
                        // Only the "points" field is read and stored as a string. If parsing
                        // throws, point keeps its previous value.
                        LOLWallApplication.point = new JSONObject(result.getObj().toString()).getString("points");
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // A failed request is only logged, so point stays as it was.
                LogUtil.e("", "---------faile" + result.getObj().toString());
            }
        });
    }

    private void getGameAreas() {
        Map<String, Object> params = new HashMap<>();
        params.put("KEY", MD5.getvldcode(""));
        ApiAsyncTask.getObject(this, "英雄请求中，请稍候...", false, HttpConstants.GET_AREAS, params, new AjaxCallBack() {
            @Override
            public void receive(Result result) {
                if (result.isSuccess()) {
                    LogUtil.e("", "result.obj---------" + result.getObj().toString());
                    try {
                        // Each element is appended to the shared areas list, which is never
                        // cleared here. If an element lacks areaId or areaName, the exception
                        // stops the loop and areas keeps the entries already added.
                        JSONArray array = new JSONArray(result.getObj().toString());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = new JSONObject(array.get(i).toString());
                            GameAreas area = new GameAreas();
                            area.setAreaId(object.getString("areaId"));
                            area.setAreaName(object.getString("areaName"));
                            LOLWallApplication.areas.add(area);
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // A failed request leaves areas untouched apart from this log line.
                LogUtil.e("", "---------faile" + result.getObj().toString());
            }
        });
    }
}
