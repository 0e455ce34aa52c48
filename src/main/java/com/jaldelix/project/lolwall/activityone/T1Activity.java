/*
 * Fetches the hero list from the server and shows the head images four to a row in a
 * pull-to-refresh XListView, with a tap opening HeroDetailActivity for that hero. The activity
 * owns the heros list, and GridImageAdapter reads it directly. Each successful response replaces
 * the list's contents in place and then notifies the adapter. A pull-down refresh waits two
 * seconds on mHandler before requesting again, and onDestroy drops that pending post. Loading more
 * at the bottom is disabled.
 */
package com.jaldelix.project.lolwall.activityone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaldelix.project.lolwall.BaseActivity;
import com.jaldelix.project.lolwall.R;
import com.jaldelix.project.lolwall.http.AjaxCallBack;
import com.jaldelix.project.lolwall.http.ApiAsyncTask;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.http.Result;
import com.jaldelix.project.lolwall.model.Hero;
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

public class T1Activity extends BaseActivity implements XListView.IXListViewListener {

    private XListView mListView;
    private GridImageAdapter ia;
    private Handler mHandler;
    private DisplayMetrics dm;

    public int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter only reads heros when the list asks for it, so heros just has to exist
        // before setAdapter below.
        ia = new GridImageAdapter(this);
        setContentView(R.layout.activity_list_gridview);

        heros = new ArrayList<Hero>();

        mHandler = new Handler();
        mListView = (XListView) findViewById(R.id.my_listgrid);
        // Pull-up loading is off, so onLoadMore is never needed.
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(ia);
        mListView.setXListViewListener(this);
        // With both flags true, image loading pauses while the list scrolls and while it flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        dm = new DisplayMetrics();
        // The screen width is read once here, and getView uses it to size each row.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The first load uses an empty category and "index" ordering, the same request that
        // refresh sends.
        getHeros("", "index");

    }

    @Override
    protected void onDestroy() {
        // Removes the delayed refresh so that it cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private List<Hero> heros;


    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                getHeros("", "index");

                // Runs right after getHeros returns, not from the response callback.
                onLoad();
            }
        }, 2000);
    }

    private void getHeros(String type, String oderby) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("category", type);
        map.put("orderby", oderby);
        map.put("searchName", "");
        // KEY is computed from the category and order values joined together, for example "" +
        // "index" gives "index".
        map.put("KEY", MD5.getvldcode(type + oderby));

        ApiAsyncTask.getObject(this, "英雄请求中，请稍候...", true,
                HttpConstants.GET_HEROHEAD, map,
                new AjaxCallBack() {

                    @Override
                    public void receive(Result result) {
                        if (result.isSuccess()) {
                            LogUtil.e("", "result.obj---------" + result.getObj().toString());
                            // This local list shadows the field, so the field is reached through
                            // T1Activity.this.
                            List<Hero> heros;
                            try {
                                heros = new ArrayList<Hero>();
                                // The response object's string form must be a JSON array of hero
                                // objects, and every listed key must be present, or getString
                                // throws.
                                JSONArray array = new JSONArray(result.getObj().toString());
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = new JSONObject(array.get(i).toString());
                                    Hero hero = new Hero();
                                    hero.setIndex(object.getString("index"));
                                    hero.setCategories(object.getString("categories"));
                                    hero.setHeroFullName(object.getString("heroFullName"));
                                    hero.setCategoryCode(object.getString("categoryCode"));
                                    hero.setCanConvert(object.getString("canConvert"));
                                    hero.setHeroName(object.getString("heroName"));
                                    hero.setHeroId(object.getString("heroId"));
                                    hero.setPoints(object.getString("points"));
                                    hero.setPrice(object.getString("price"));
                                    // The image path from the server is made absolute by prefixing
                                    // HttpConstants.IMAGEURL.
                                    hero.setHeadImgSrc(HttpConstants.IMAGEURL + object.getString("headImgSrc"));
                                    hero.setCoins(object.getString("coins"));
                                    heros.add(hero);
                                }
                                // The new list is fully built before the shared list is touched,
                                // so a JSONException partway through leaves the shown heroes
                                // unchanged; clear and addAll keep the same list object the
                                // adapter reads.
                                if (T1Activity.this.heros.size() != 0) {
                                    T1Activity.this.heros.clear();
                                }
                                T1Activity.this.heros.addAll(heros);

                                ia.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        } else {
                            LogUtil.e("", "---------faile" + result.getObj().toString());
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
    }


    /**
     * Each list row holds four heroes, so row position p shows heros indexes 4p to 4p+3.
     */
    public class GridImageAdapter extends BaseAdapter {

        private ImageLoadUtil imageLoadUtil;

        public GridImageAdapter(Context c) {
            imageLoadUtil = new ImageLoadUtil(c);
        }

        @Override
        public int getCount() {
            // Rounds up, so a partial last row still appears: 10 heroes give 10/4 = 2 full rows
            // plus 1, which is 3 rows; 8 give 2; 0 give 0.
            int count = 0;
            int cou = heros.size();
            if (cou % 4 == 0) {
                count = cou / 4;
            } else {
                count = cou / 4 + 1;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row position itself, not a hero.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh view is inflated for every call instead of reusing convertView, so no
            // INVISIBLE state or old listener carries over from another row.
            View view = LayoutInflater.from(T1Activity.this).inflate(R.layout.gridone_item_view, null);


            ImageView imageView01 = (ImageView) view.findViewById(R.id.image_one);
            ImageView imageView02 = (ImageView) view.findViewById(R.id.image_two);
            ImageView imageView03 = (ImageView) view.findViewById(R.id.image_three);
            ImageView imageView04 = (ImageView) view.findViewById(R.id.image_four);


            ViewGroup.LayoutParams params = imageView01.getLayoutParams();
            // Four squares share the screen width less 10 pixels, for example (1080 - 10) / 4 =
            // 267 pixels high.
            params.height = (dm.widthPixels - 10) / 4;


            imageView01.setLayoutParams(params);

            imageView01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(T1Activity.this, HeroDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The first image maps to hero 4p; the next three listeners use 4p+1, 4p+2 and
                    // 4p+3.
                    bundle.putSerializable(HeroDetailActivity.HERO, heros.get(position * 4));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            imageView02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(T1Activity.this, HeroDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(HeroDetailActivity.HERO, heros.get(position * 4 + 1));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            imageView03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(T1Activity.this, HeroDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(HeroDetailActivity.HERO, heros.get(position * 4 + 2));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            imageView04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(T1Activity.this, HeroDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(HeroDetailActivity.HERO, heros.get(position * 4 + 3));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });


            // Only the last row can be short: with 10 heroes, row 2 has 2*4 + 2 == 10, so only two
            // images load and the last two stay invisible but keep their space.
            int size = heros.size();

            if (position * 4 + 3 == size) {
                imageLoadUtil.loadImage(heros.get(position * 4).getHeadImgSrc(), imageView01, true);
                imageLoadUtil.loadImage(heros.get(position * 4 + 1).getHeadImgSrc(), imageView02, true);
                imageLoadUtil.loadImage(heros.get(position * 4 + 2).getHeadImgSrc(), imageView03, true);
                imageView04.setVisibility(View.INVISIBLE);
            } else if (position * 4 + 2 == size) {
                imageLoadUtil.loadImage(heros.get(position * 4).getHeadImgSrc(), imageView01, true);
                imageLoadUtil.loadImage(heros.get(position * 4 + 1).getHeadImgSrc(), imageView02, true);
                imageView03.setVisibility(View.INVISIBLE);
                imageView04.setVisibility(View.INVISIBLE);
            } else if (position * 4 + 1 == size) {
                imageLoadUtil.loadImage(heros.get(position * 4).getHeadImgSrc(), imageView01, true);
                imageView02.setVisibility(View.INVISIBLE);
                imageView03.setVisibility(View.INVISIBLE);
                imageView04.setVisibility(View.INVISIBLE);
            } else {
                imageLoadUtil.loadImage(heros.get(position * 4).getHeadImgSrc(), imageView01, true);
                imageLoadUtil.loadImage(heros.get(position * 4 + 1).getHeadImgSrc(), imageView02, true);
                imageLoadUtil.loadImage(heros.get(position * 4 + 2).getHeadImgSrc(), imageView03, true);
                imageLoadUtil.loadImage(heros.get(position * 4 + 3).getHeadImgSrc(), imageView04, true);
            }


            return view;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // List rows are not selectable as items; clicks are handled by the image views inside
            // each row.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;

        }

    }
}
