/*
 * Shows a swipeable pager of hero pictures passed in by the starting intent, opened at a given
 * index, with a title that follows the current page. A tap on any picture toggles the top and
 * bottom bars. Buttons act on the page in showId: save its cached bitmap to external storage, set
 * it as wallpaper, or open its high-resolution version in ShowBigPicActivity. Saving runs on a new
 * thread, and the fields mBitmap, mFileName and mSaveMessage carry data between the UI thread,
 * that thread and messageHandler.
 */
package com.jaldelix.project.lolwall.activityone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelix.project.lolwall.BaseActivity;
import com.jaldelix.project.lolwall.R;
import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.util.LOLWallUtil;
import com.jaldelix.project.lolwall.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys: URLS carries the serializable HeroPF list and INDEXITEM carries the start
     * page.
     */
    public static String URLS = "url";
    public static String INDEXITEM = "index_item";
    /**
     * Index of the page on screen; onPageSelected keeps it current, and every button action reads
     * it.
     */
    private int showId = 0;
    private ArrayList<HeroPF> heroPFs;
    private List<View> views;
    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;

    private RelativeLayout relativeLayout;
    private LinearLayout layout;

    private ImageLoadUtil imageLoadUtil;
    private TextView title;

    /**
     * Resolved once, when the class is loaded.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory()+"/download_lolwall/";

    /**
     * downLoad fills mBitmap and mFileName before starting the save thread, which reads them and
     * sets mSaveMessage for the handler to show.
     */
    private Bitmap mBitmap;
    private String mFileName;
    private String mSaveMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        // Without the extra, the pager opens at the first picture.
        showId = getIntent().getIntExtra(INDEXITEM, 0);

        // The URLS extra must hold the list, because the log line below and initViews dereference
        // it.
        heroPFs = (ArrayList<HeroPF>) getIntent().getSerializableExtra(URLS);
        LogUtil.e("", "heroPF size is -----------"+heroPFs.size());
        initViews();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.detail_title);
        imageLoadUtil = new ImageLoadUtil(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.detail_back);
        layout = (LinearLayout) findViewById(R.id.detail_item);
        views = new ArrayList<View>();
        // One page is inflated per picture, and every image load starts here, before any page is
        // shown.
        for (int i = 0; i < heroPFs.size(); i++) {
            FrameLayout view = (FrameLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.image_detail_fragment, null);
            final ImageView img = (ImageView) view.findViewById(R.id.imageView);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A tap on any image hides or shows the top and bottom bars together.
                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        relativeLayout.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                    } else {
                        relativeLayout.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            });
            imageLoadUtil.loadImage(heroPFs.get(i).getMiddlePicSrc(), img, false);
            views.add(view);

        }

        vpAdapter = new ViewPagerAdapter(views);
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(this);
        // The title is set directly below, so it is correct even if no page-change callback fires
        // for the start page.
        vp.setCurrentItem(showId);

        title.setText(heroPFs.get(showId).getPictureFullName());

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps showId in step with the pager so that save, wallpaper and big-picture actions use
        // the visible picture.
        showId = arg0;
        title.setText(heroPFs.get(showId).getPictureFullName());
    }

    public void onBack(View view) {
        this.finish();
    }

    public void downLoad(View view) {
        // The bitmap is taken from ImageLoadUtil's cache, keyed by the middle-size URL; if it is
        // null, saveFile throws and the failure message is shown.
        mBitmap = imageLoadUtil.getBitmaps().get(heroPFs.get(showId).getMiddlePicSrc());
        // The file name is the last path segment of the URL, for example "a/b/c.jpg" gives
        // "c.jpg".
        String strings[] = heroPFs.get(showId).getMiddlePicSrc().split("/");
        mFileName = strings[strings.length - 1];
        LogUtil.e("", "mfilename is -------------"+mFileName);
        // File writing runs off the UI thread; the result returns through messageHandler.
        new Thread(saveFileRunnable).start();
    }

    private Runnable saveFileRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                saveFile(mBitmap, mFileName);
                mSaveMessage = "图片保存成功！路径："+ALBUM_PATH;
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // The toast cannot be shown from this thread, so an empty message is posted to the
            // handler created with the activity, and the handler then reads mSaveMessage.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(ShowPictureActivity.this, mSaveMessage, 3000).show();
        }
    };

    public void doBz(View view) {
        setWallPager(showId);
    }
    public void showBigPic(View view){
        Intent intent = new Intent();
        intent.setClass(this, ShowBigPicActivity.class);
        intent.putExtra(ShowBigPicActivity.BIGURL, heroPFs.get(showId).getHighPicSrc());
        startActivity(intent);
    }

    public void setWallPager(int i) {
        LOLWallUtil util = new LOLWallUtil(this);
        // Uses the same cached middle-size bitmap as downLoad, and the returned flag picks the
        // success or failure toast.
        boolean set = util.setWallPaper(imageLoadUtil.getBitmaps().get(heroPFs.get(i).getMiddlePicSrc()));
        Toast.makeText(this, set ? "设置成功" : "设置失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * mkdir creates only the last directory level. An existing file with the same name is
     * overwritten. The image is written as JPEG at quality 80. A picture not yet loaded fails
     * before any file is made.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        if (bm == null) {
            throw new IOException("picture not loaded: " + fileName);
        }
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        // The finally block closes the stream even if compress or flush throws.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }
}
