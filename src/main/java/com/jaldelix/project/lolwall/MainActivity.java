/*
 * Runs the app's main screen: a sliding side pane over a three-page pager whose pages are the
 * decor views of three activities started through a LocalActivityManager, kept in step with a
 * TabHost whose tabs hold the same activities. A filter button opens the filter panel that matches
 * the current page. Each filter handler first stores the target list view of that page, then
 * either fires an ApiAsyncTask request or filters cached data, and the result becomes a fresh
 * adapter on the stored view. Side-pane buttons start other activities, share, clear the image
 * cache, open the offers wall or check for updates. A broadcast with action POINTGET refreshes the
 * points label from LOLWallApplication.point.
 */
package com.jaldelix.project.lolwall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelix.project.lolwall.activityone.SearchActivity;
import com.jaldelix.project.lolwall.activityone.T1Activity;
import com.jaldelix.project.lolwall.activitythree.T3Activity;
import com.jaldelix.project.lolwall.activitytwo.T2Activity;
import com.jaldelix.project.lolwall.adapter.HeroHeadsAdapter;
import com.jaldelix.project.lolwall.adapter.HeroPFAdapter;
import com.jaldelix.project.lolwall.adapter.HeroPFGetAdapter;
import com.jaldelix.project.lolwall.http.AjaxCallBack;
import com.jaldelix.project.lolwall.http.ApiAsyncTask;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.http.Result;
import com.jaldelix.project.lolwall.model.Hero;
import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.model.PFCategory;
import com.jaldelix.project.lolwall.util.ImageLoadUtil;
import com.jaldelix.project.lolwall.util.LogUtil;
import com.jaldelix.project.lolwall.util.MD5;
import com.jaldelix.project.lolwall.util.ShareUtil;
import com.jaldelix.project.lolwall.view.CustomLoading;
import com.jaldelix.project.lolwall.view.SlidingPaneLayout;
import com.jaldelix.project.lolwall.view.ViewPager;
import com.jaldelix.project.lolwall.view.XListView;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.youmi.android.listener.Interface_ActivityListener;
import net.youmi.android.offers.OffersBrowserConfig;
import net.youmi.android.offers.OffersManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MainActivity extends FragmentActivity{
	// Set once a downward drag on the left pane has slid the ad image in; the activity never
	// resets it, so the slide-in animation runs at most once per activity instance.
	boolean adImageShowing = false;
	ImageView imageView ;
	ImageView adImage;
	RelativeLayout relativeLayout ;
	ImageButton openPannel;
	SlidingPaneLayout paneLayout;
	// Broadcast action that getHeroInfo sends after updating the balance and that setupBroadCast's
	// receiver listens for, so a registered MainActivity refreshes its points label.
	public static String POINTGET="point_get";
	// Touch coordinates from the last ACTION_DOWN on the left pane; lastDownY copies downY at the
	// end of every touch event, so during a drag moveY - lastDownY equals diffY.
	float downX;
	float downY;
	float lastDownY;
	// The system's scaled touch slop in pixels, the smallest movement counted as a drag; it is set
	// in onCreate before any touch can arrive.
	int touchSlop;
	ViewConfiguration viewConfiguration;
	Button button;
	// Hosts the embedded tab activities; onCreate creates it and calls dispatchCreate before
	// getView uses it, and onDestroy tears it down with dispatchDestroy.
	LocalActivityManager manager = null;  
	TabHost tabHost = null;  
	// Decor views of the embedded activities in page order 0, 1, 2; the pager adapter and the
	// filter handlers both index it by page position.
	List<View> listViews;
	ViewPager viewPager;
	// Time in ms of the last back press that showed the exit toast; it starts at zero, so the
	// first press always shows the toast.
	private long exitTime = 0;
	RelativeLayout sxBtn;
	private LinearLayout layoutSxHero;
	private LinearLayout layoutSxPF;
	private LinearLayout layoutSxDH;
	
	// Backing list handed to HeroHeadsAdapter; getHeros clears and refills this same list instead
	// of replacing it.
	private List<Hero> heros;
	// Backing list for the skin page's adapter, refilled only by getHerosPF answers requested with
	// isDh false.
	private List<HeroPF> heroPFs;
	// Skin categories in server order; the integer tag of a skin filter view indexes into this
	// list.
	private List<PFCategory> pfCategories;
	// Category label views pf_text2 to pf_text8, so the j-th category from the server goes onto
	// the (j+2)-th text view; pf_text1 is not in this list.
	private List<TextView> pfTypes;
	private TextView jfBalance;
	private TextView pfType1;
	private TextView pfType2;
	private TextView pfType3;
	private TextView pfType4;
	private TextView pfType5;
	private TextView pfType6;
	private TextView pfType7;
	private TextView pfType8;
	
	// List views of the current page, looked up by the filter handlers just before each request;
	// an async callback writes to whichever view was stored there last.
	private XListView xListView;
	private XListView xListView2;
	private XListView xListView3;
	
	// Current pager page, set in onPageSelected; the panel listener uses it to pick a list id from
	// ids, and onChoose uses it to pick which filter panel to show.
	private int indexShow = 0;
	
	private BroadcastReceiver mReceiver=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		viewConfiguration = ViewConfiguration.get(this);
		touchSlop = viewConfiguration.getScaledTouchSlop();
		
		heros = new ArrayList<Hero>();
		heroPFs = new ArrayList<HeroPF>();
		pfCategories =new ArrayList<PFCategory>();
		pfTypes=new ArrayList<TextView>();
		
		pfType1 =(TextView)findViewById(R.id.pf_text1);
		pfType2 =(TextView)findViewById(R.id.pf_text2);
		pfType3 =(TextView)findViewById(R.id.pf_text3);
		pfType4 =(TextView)findViewById(R.id.pf_text4);
		pfType5 =(TextView)findViewById(R.id.pf_text5);
		pfType6 =(TextView)findViewById(R.id.pf_text6);
		pfType7 =(TextView)findViewById(R.id.pf_text7);
		pfType8 =(TextView)findViewById(R.id.pf_text8);
		
		jfBalance=(TextView)findViewById(R.id.jf_balance);
		// Shows the balance cached on the application object; the POINTGET receiver and
		// getHeroInfo update this label later.
		jfBalance.setText(LOLWallApplication.point);
		
		// pfType1 is left out, so index 0 of pfTypes is pf_text2; getHeroPicType uses that index
		// both to pick the view and as its tag.
		pfTypes.add(pfType2);
		pfTypes.add(pfType3);
		pfTypes.add(pfType4);
		pfTypes.add(pfType5);
		pfTypes.add(pfType6);
		pfTypes.add(pfType7);
		pfTypes.add(pfType8);
		
		// Runs only after pfTypes is filled, because its callback writes category names into those
		// views.
		getHeroPicType();
		
		sxBtn = (RelativeLayout)findViewById(R.id.sx_btn);
		layoutSxHero = (LinearLayout)findViewById(R.id.layout_sx_hero);
		layoutSxPF = (LinearLayout)findViewById(R.id.layout_sx_pf);
		layoutSxDH = (LinearLayout)findViewById(R.id.layout_sx_dh);
        paneLayout = (SlidingPaneLayout)findViewById(R.id.sliding_pane_layout);
        // Panel state is forwarded to the pager and to the current page's list view;
        // ids[indexShow] picks my_listgrid, gridview_pf or gridview_jf for page 0, 1 or 2.
        paneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
			
			@Override
			public void onPanelOpened(View panel) {
				viewPager.setSlidingPanelOpening(true);
				((XListView)viewPager.getChildAt(indexShow).findViewById(ids[indexShow])).setSlidingPanelOpening(true);
			}
			
			@Override
			public void onPanelClosed(View panel) {
				viewPager.setSlidingPanelOpening(false);
				((XListView)viewPager.getChildAt(indexShow).findViewById(ids[indexShow])).setSlidingPanelOpening(false);
			}
			
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				
			}
		});
        
        // The second argument true keeps at most one embedded activity resumed at a time;
        // dispatchCreate passes the saved state on to the embedded activities.
        manager = new LocalActivityManager(this, true);  
        manager.dispatchCreate(savedInstanceState);
        
        tabHost =(TabHost)findViewById(R.id.tabhost);  
        tabHost.setup();
        // setup(manager) is required because the tab contents below are intents, which TabHost can
        // only launch through a LocalActivityManager.
        tabHost.setup(manager);
        
        listViews = new ArrayList<View>();
        // Each activity is started under its own id, and its window's decor view becomes a pager
        // page; the same intents then serve as the tab contents.
        Intent i1 = new Intent(this,T1Activity.class);
        listViews.add(getView("T1Activity", i1));
		Intent i2 = new Intent(this,T2Activity.class);
		listViews.add(getView("T2Activity", i2));
		Intent i3 = new Intent(this,T3Activity.class);
		listViews.add(getView("T3Activity", i3));
		
		// Each tab indicator is a separate inflation of tabwidget with its own title text.
		RelativeLayout tabIndicator1 = (RelativeLayout )LayoutInflater.from(this).inflate(R.layout.tabwidget, null); 
		TextView title1 = (TextView) tabIndicator1.findViewById(R.id.tv_title);  
		title1.setText("英雄"); 
		
		RelativeLayout tabIndicator2 = (RelativeLayout )LayoutInflater.from(this).inflate(R.layout.tabwidget, null); 
		TextView title2 = (TextView) tabIndicator2.findViewById(R.id.tv_title);  
		title2.setText("皮肤"); 
		
		RelativeLayout tabIndicator3 = (RelativeLayout )LayoutInflater.from(this).inflate(R.layout.tabwidget, null); 
		TextView title3 = (TextView) tabIndicator3.findViewById(R.id.tv_title);  
		title3.setText("积分兑换"); 
		
		// Tab tags A, B and C map to pager pages 0, 1 and 2 in the tab listener and the click
		// handlers below.
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator( tabIndicator1 ).setContent(i1)); 
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator( tabIndicator2 ).setContent(i2)); 
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator( tabIndicator3 ).setContent(i3)); 
		
		// The first tab change installs the listener that keeps the pager in sync with the tabs
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				
				tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					
					@Override
					public void onTabChanged(String tabId) {
						Log.e("", "tabid is ===========" + tabId);
						if("A".equals(tabId)){
							viewPager.setCurrentItem(0);
						}
						if("B".equals(tabId)){
							viewPager.setCurrentItem(1);
						}
						if("C".equals(tabId)){
							viewPager.setCurrentItem(2);
						}
					}
				});
			}
		});
		
		
		// These click listeners on the indicator views move the pager directly; onPageSelected
		// then calls setCurrentTab, which keeps the tab highlight in step.
		tabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
			}
		});	
		
		tabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
			}
		});	
		
		tabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(2);
			}
		});	
        
        viewPager = (ViewPager) findViewById(R.id.main_ad_view);
        // A limit of 3 is at least the page count, so all three pages stay instantiated, and the
        // findViewById lookups into their views can reach any page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Tells the sliding pane which page is visible, then syncs the tab; if
				// setCurrentTab fires the tab listener, its setCurrentItem targets the page that
				// is already selected.
				paneLayout.setCurrentViewPagerIndex(position);
				tabHost.setCurrentTab(position);
				
				// A page change hides every filter panel and resets the filter button to its
				// closed look and tag "0", which onChoose reads to decide whether to open or
				// close.
				layoutSxHero.setVisibility(View.GONE);
				layoutSxPF.setVisibility(View.GONE);
				layoutSxDH.setVisibility(View.GONE);
				sxBtn.setBackgroundResource(R.drawable.btn_shaixuan);
				sxBtn.setTag("0");
				
				indexShow=position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
        // The adapter is set after the page listener, so the listener is already in place for the
        // first selection the adapter causes.
        viewPager.setAdapter(new MyPageAdapter(listViews));
        openPannel = (ImageButton)findViewById(R.id.open_button);
        openPannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The open button toggles the side pane by its current state.
				if(paneLayout.isOpen()){
					paneLayout.closePane();
				}else{
					paneLayout.openPane();
				}
			}
		});
        
        relativeLayout =(RelativeLayout)findViewById(R.id.left_pane);
        adImage = (ImageView)findViewById(R.id.imageView_logo);
        // The listener returns true for every event it receives, so after ACTION_DOWN the rest of
        // the gesture keeps coming to this listener.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					
					break;
				case MotionEvent.ACTION_MOVE:
					float moveY = event.getY();
					float moveX = event.getX();
					float diffY = moveY - downY;
					float diffX = moveX - downX;
					// A clear downward drag slides the ad image in from the left
					if(moveY - lastDownY > 0 && (Math.abs(diffY) > touchSlop)&&(Math.abs(diffY)>Math.abs(diffX))&&diffY>100){
						if(!adImageShowing){
							// Moves the image from one full width left of its place to its place
							// over 500 ms, and fill-after keeps the end position. Example: a drag
							// from y=200 to y=350 with an x change of 20 gives diffY 150, which is
							// above 100, above the slop and above 20, so the image slides in.
							TranslateAnimation animation = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, -1.0f, 
									Animation.RELATIVE_TO_SELF, 0.0f, 
									Animation.RELATIVE_TO_SELF, 0.0f, 
									Animation.RELATIVE_TO_SELF, 0.0f); 
							animation.setDuration(500); 
							animation.setFillAfter(true); 
							adImage.setAnimation(animation); 
							animation.start(); 
							adImage.setVisibility(View.VISIBLE);
						}
						adImageShowing = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				lastDownY = downY;
				return true;
			}
		});
        
        
        // The offers launch call is paired with onAppExit in onDestroy; the title and colour apply
        // to the offers wall browser that onMakePoint opens.
        OffersManager.getInstance(this).onAppLaunch();
        OffersBrowserConfig.setBrowserTitleText("获取积分");
        OffersBrowserConfig.setBrowserTitleBackgroundColor(Color.parseColor("#021e36"));
        
        // Registers the receiver that onDestroy unregisters, then checks for an update with isShow
        // false, so no toast appears when the app is already current.
        setupBroadCast();
        checkUpdate(false);
	}
	
	// Builds a two-button dialog; the positive button starts UpdateActivity with url as its URL
	// extra, and the negative button only dismisses.
	private void showDownloadDialog(String msg,final String url){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更新提醒");
		builder.setMessage(msg);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent=new Intent();
						intent.putExtra(UpdateActivity.URL, url);
						intent.setClass(MainActivity.this, UpdateActivity.class);
						startActivity(intent);
					}
				});
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);   
	}
	
	// The receiver logs the action and then rereads LOLWallApplication.point, so a sender must
	// update that field before broadcasting, as getHeroInfo does.
	private void setupBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		  intentFilter.addAction(POINTGET);
		  mReceiver = new BroadcastReceiver() {
		  public void onReceive(Context context, Intent intent) {
		  if (intent != null) {
		  String action = intent.getAction();
		  LogUtil.e("", "action-------->"+action);
		  jfBalance.setText(LOLWallApplication.point);
		  }
		  }
		};
		registerReceiver(mReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		manager.dispatchDestroy(isFinishing());
		OffersManager.getInstance(this).onAppExit();
	}
	
	@Override
	 public boolean dispatchKeyEvent(KeyEvent event) { 
	        if (event.getAction() == KeyEvent.ACTION_DOWN) { 
	            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	              exitApp();
	              return false;
	            } 
	        } 
	        return super.dispatchKeyEvent(event);
	    }
	// Double-press exit: a press more than 2000 ms after the last recorded one shows a toast,
	// closes the pane and records the time, and a press within 2000 ms ends the process. Example:
	// presses at t=10000 and t=11500 are 1500 ms apart, so the second one exits.
	public void exitApp(){
		if ((System.currentTimeMillis() - exitTime) > 2000) {  
            Toast.makeText(this, "再按一次退出程序！" , Toast.LENGTH_SHORT).show();                                
            paneLayout.closePane();                                 
            exitTime = System.currentTimeMillis();   
        } else {
        	System.exit(0);
        }
	}
	
	// The side-pane click handlers from here on take the clicked view as their parameter, and most
	// of them close the pane after their action.
	public void onShare(View view){
		new ShareUtil(this).showShare(getString(R.string.share_url),getString(R.string.share_content));
		paneLayout.closePane();
	}
	
	// When the offers wall activity is destroyed, getHeroInfo reloads the point balance for this
	// device's imei.
	public void onMakePoint(View view){
		OffersManager.getInstance(this).showOffersWall(new Interface_ActivityListener() {
			@Override
			public void onActivityDestroy(Context context) {
				LogUtil.e("", "11111111111111111");
				getHeroInfo(LOLWallApplication.imei);
			}
		});
		paneLayout.closePane();
	}
	
	public void onRecord(View view){
		Intent intent=new Intent();
		intent.setClass(this, MyPFsActivity.class);
		startActivity(intent);
		paneLayout.closePane();
	}
	
	public void onAbout(View view){
		Intent intent=new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
		paneLayout.closePane();
	}
	
	public void onCallUs(View view){
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
		// Needs an installed app that handles this URI scheme; otherwise a toast asks for it.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "请先安装手机QQ！", Toast.LENGTH_SHORT).show();
		}
		paneLayout.closePane();
	}
	
	// Unlike checkUpdate, this passes no listener, so no dialog or toast from this class follows.
	public void onUpdate(View view){
		PgyUpdateManager.register(this, LOLWallApplication.pgyIdString);
		paneLayout.closePane();
	}
	
	// The listener reads the data object of the update JSON; the dialog appears only when the
	// server's versionCode is greater than LOLWallApplication.versionCode, and otherwise the toast
	// shows only when isShow is true. Example: server 12 against installed 11 shows the dialog; 11
	// against 11 does not.
	private void checkUpdate(final boolean isShow) {
	PgyUpdateManager.register(MainActivity.this, LOLWallApplication.pgyIdString,
	new UpdateManagerListener() {
	@Override
	public void onUpdateAvailable(final String arg0) {
		LogUtil.e("", "arg0 is ------------" +arg0);
		try {
			JSONObject object=new JSONObject(arg0).getJSONObject("data");
			if(Integer.valueOf(object.getString("versionCode"))>LOLWallApplication.versionCode){
				showDownloadDialog(object.getString("releaseNote"),object.getString("appUrl"));
			}else{
				if(isShow){
					Toast.makeText(MainActivity.this, "已经是最新版本！", 3000).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onNoUpdateAvailable() {
	}
	});
	}
	
	// Signs userCode with a KEY from MD5.getvldcode on the same imei. On success the points field
	// replaces the cached balance, updates the label, and broadcasts POINTGET so receivers
	// refresh.
	private void getHeroInfo(String imei){
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("userCode", imei);
		params.put("KEY", MD5.getvldcode(imei));
		ApiAsyncTask.getObject(this, "英雄请求中，请稍候...", false,
				HttpConstants.GET_USERINFO, params, new AjaxCallBack() {

					@Override
					public void receive(Result result) {
						if (result.isSuccess()) {
							LogUtil.e("", "result.obj---------"+ result.getObj().toString());
							try {
								JSONObject json = new JSONObject(result.getObj().toString());
								LOLWallApplication.point=json.getString("points");
								jfBalance.setText(LOLWallApplication.point);
								Intent intent = new Intent(POINTGET);   
			            		  sendBroadcast(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							LogUtil.e("", "---------faile" + result.getObj().toString());
						}
					}
				});
	}
	
	// The loading dialog is closed by a runnable after a fixed 3000 ms, however long clearCache
	// takes; clearCache runs right after the runnable is posted.
	public void onClearCache(View view){
		final CustomLoading customLoading = new CustomLoading(this, "缓存清理中...");
        customLoading.showDialog();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				customLoading.closeDialog();
				Toast.makeText(MainActivity.this, "清空缓存成功！", 3000).show();
			}
		}, 3000);
        new ImageLoadUtil(this).clearCache();
        paneLayout.closePane();
	}
	
	// Points-page filter chosen by the clicked view's tag. Tag 310 requests all skins with isDh
	// true, so only convertible ones are kept. Tags 311 to 317 filter the cached
	// LOLWallApplication.heroPFs by point range without a request. Example: tag 312 shows
	// convertible skins costing 4000 to 4600 inclusive.
	public void dhType(View view){
		int flag = Integer.valueOf(view.getTag().toString());
		// xListView3 has to be stored before the request or chooseJF below, because both write
		// their result to it.
		xListView3 = (XListView) listViews.get(viewPager.getCurrentItem()).findViewById(R.id.gridview_jf);
		// Resets every cell of the three-level panel to gray before highlighting the clicked view;
		// each level is cast to LinearLayout, so the panel must keep that nesting.
		for(int i=0;i<layoutSxDH.getChildCount();i++){
			LinearLayout layout=(LinearLayout)layoutSxDH.getChildAt(i);
			for(int j=0;j<layout.getChildCount();j++){
				LinearLayout layout1=(LinearLayout)layout.getChildAt(j);
				for(int k=0;k<layout1.getChildCount();k++){
					layout1.getChildAt(k).setBackgroundColor(getResources().getColor(R.color.gray));
				}
			}
		}
		view.setBackgroundColor(getResources().getColor(R.color.more_item_down));
		switch(flag){
		case 310:
			getHerosPF("",true);
			break;
		case 311:
			chooseJF(2000, 3600);
			break;
		case 312:
			chooseJF(4000, 4600);
			break;
		case 313:
			chooseJF(5800, 7800);
			break;
		case 314:
			chooseJF(9000, 11800);
			break;
		case 315:
			chooseJF(13800, 15800);
			break;
		case 316:
			chooseJF(17800, 19800);
			break;
		case 317:
			chooseJF(19800, Integer.MAX_VALUE);
			break;
		}
	}
	
	// Tag 888 requests every category; any other tag is an index into pfCategories as set by
	// getHeroPicType, so tag 0 means the first category the server returned.
	public void pfChoose(View view){
		int flag = Integer.valueOf(view.getTag().toString());
		xListView2 = (XListView)listViews.get(viewPager.getCurrentItem()).findViewById(R.id.gridview_pf);
		for(int i=0;i<layoutSxPF.getChildCount();i++){
			LinearLayout layout=(LinearLayout)layoutSxPF.getChildAt(i);
			for(int j=0;j<layout.getChildCount();j++){
				LinearLayout layout1=(LinearLayout)layout.getChildAt(j);
				for(int k=0;k<layout1.getChildCount();k++){
					layout1.getChildAt(k).setBackgroundColor(getResources().getColor(R.color.gray));
				}
			}
		}
		view.setBackgroundColor(getResources().getColor(R.color.more_item_down));
		if(flag==888){
			getHerosPF("",false);
		}else{
			getHerosPF(pfCategories.get(flag).getCategoryCode(),false);
		}
	}
	
	// Tags 0 to 7 map to a hero category code for getHeros, with 0 and 7 sending an empty
	// category, and every case orders by index. The codes do not follow tag order: tag 1 sends
	// HEROS_TYPE_02 and tag 2 sends HEROS_TYPE_01.
	public void heroType(View view){
		int flag = Integer.valueOf(view.getTag().toString());
		xListView=(XListView)listViews.get(viewPager.getCurrentItem()).findViewById(R.id.my_listgrid);
		for(int i=0;i<layoutSxHero.getChildCount();i++){
			LinearLayout layout=(LinearLayout)layoutSxHero.getChildAt(i);
			for(int j=0;j<layout.getChildCount();j++){
				LinearLayout layout1=(LinearLayout)layout.getChildAt(j);
				for(int k=0;k<layout1.getChildCount();k++){
					layout1.getChildAt(k).setBackgroundColor(getResources().getColor(R.color.gray));
				}
			}
		}
		view.setBackgroundColor(getResources().getColor(R.color.more_item_down));
		switch(flag){
		case 0:
			getHeros("","index");
			break;
		case 1:
			getHeros("HEROS_TYPE_02", "index");
			break;
		case 2:
			getHeros("HEROS_TYPE_01", "index");
			break;
		case 3:
			getHeros("HEROS_TYPE_03", "index");
			break;
		case 4:
			getHeros("HEROS_TYPE_05", "index");
			break;
		case 5:
			getHeros("HEROS_TYPE_04", "index");
			break;
		case 6:
			getHeros("HEROS_TYPE_06", "index");
			break;
		case 7:
			getHeros("", "index");
			break;
		}
	}
	
	// KEY is the check code of type joined with orderby, for example "HEROS_TYPE_02index". Each
	// field is read with getString into a new list, so a missing key ends the parse before heros
	// is touched.
	private void getHeros(String type,String orderby){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("category", type);
		params.put("orderby", orderby);
		params.put("searchName", "");
		params.put("KEY", MD5.getvldcode(type+orderby));
		ApiAsyncTask.getObject(this, "英雄请求中，请稍候...", true,
				HttpConstants.GET_HEROHEAD, params, new AjaxCallBack() {

					@Override
					public void receive(Result result) {
						if (result.isSuccess()) {
							LogUtil.e("", "result.obj---------"+ result.getObj().toString());
							try {
								List<Hero> newHeros = new ArrayList<Hero>();
								JSONArray array=new JSONArray(result.getObj().toString());
								for(int j=0;j<array.length();j++){
									JSONObject obj=new JSONObject(array.get(j).toString());
									Hero hero = new Hero();
									hero.setIndex(obj.getString("index"));
									hero.setCategories(obj.getString("categories"));
									hero.setHeroFullName(obj.getString("heroFullName"));
									hero.setCategoryCode(obj.getString("categoryCode"));
									hero.setCanConvert(obj.getString("canConvert"));
									hero.setHeroName(obj.getString("heroName"));
									hero.setHeroId(obj.getString("heroId"));
									hero.setPoints(obj.getString("points"));
									hero.setPrice(obj.getString("price"));
									// Image paths in the answer are relative and are prefixed with
									// HttpConstants.IMAGEURL.
									hero.setHeadImgSrc(HttpConstants.IMAGEURL+obj.getString("headImgSrc"));
									hero.setCoins(obj.getString("coins"));
									newHeros.add(hero);
								}
								// Refills the same backing list and sets a new adapter on the
								// xListView stored by heroType.
								if(heros.size()!=0){
									heros.clear();
								}
								heros.addAll(newHeros);
								xListView.setAdapter(new HeroHeadsAdapter(MainActivity.this, heros));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							LogUtil.e("", "---------faile" + result.getObj().toString());
						}
					}
				});
	}
	
	// isDh picks the destination: true keeps only skins whose canConvert is "1", for the points
	// page, and false keeps all of them, for the skin page. KEY is the check code of the category
	// alone.
	private void getHerosPF(String category,final boolean isDh){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("category", category);
		params.put("KEY", MD5.getvldcode(category));
		ApiAsyncTask.getObject(this, "英雄皮肤请求中，请稍候...", false,
				HttpConstants.GET_PFBYCATEGORYS, params, new AjaxCallBack() {

					@Override
					public void receive(Result result) {
						if (result.isSuccess()) {
							LogUtil.e("", "result.obj---------"+ result.getObj().toString());
							try {
								List<HeroPF> newHeros = new ArrayList<HeroPF>();
								JSONArray array=new JSONArray(result.getObj().toString());
								for(int j=0;j<array.length();j++){
									JSONObject obj=new JSONObject(array.get(j).toString());
									HeroPF hero = new HeroPF();
									hero.setPoints(obj.getString("points"));
									hero.setHeroId(obj.getString("heroId"));
									hero.setCategoryCode(obj.getString("categoryCode"));
									hero.setPictureName(obj.getString("pictureName"));
									hero.setCanConvert(obj.getString("canConvert"));
									hero.setPrice(obj.getString("price"));
									hero.setHeroId(obj.getString("heroId"));
									hero.setHighPicSrc(HttpConstants.IMAGEURL+obj.getString("highPicSrc"));
									hero.setMiddlePicSrc(HttpConstants.IMAGEURL+obj.getString("middlePicSrc"));
									hero.setSmallPicSrc(HttpConstants.IMAGEURL+obj.getString("smallPicSrc"));
									hero.setPictureFullName(obj.getString("pictureFullName"));
									hero.setPictureId(obj.getString("pictureId"));
									if(isDh){
										LogUtil.e("", "hero.getconvert is ------"+hero.getCanConvert());
										if(hero.getCanConvert().equals("1")){
											newHeros.add(hero);
										}
									}else{
										newHeros.add(hero);
									}
								}
								// The points tab gets this answer's own list in HeroPFAdapter on
								// xListView3; only the skin tab's answer replaces heroPFs, shown by
								// HeroPFGetAdapter on xListView2. Each list view was stored by the
								// filter handler that started the request.
								if(isDh){
									xListView3.setAdapter(new HeroPFAdapter(MainActivity.this, newHeros));
								}else{
									if(heroPFs.size()!=0){
										heroPFs.clear();
									}
									heroPFs.addAll(newHeros);
									xListView2.setAdapter(new HeroPFGetAdapter(MainActivity.this,heroPFs));
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							LogUtil.e("", "---------faile" + result.getObj().toString());
						}
					}
				});
	}
	
	// Requests the skin categories and, in server order, fills pfCategories, the label views in
	// pfTypes and LOLWallApplication.pfCategories.
	private void getHeroPicType(){
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("KEY", MD5.getvldcode(""));
		ApiAsyncTask.getObject(this, "英雄请求中，请稍候...", false,
				HttpConstants.GET_PFCATEGORYS, params, new AjaxCallBack() {
					
					@Override
					public void receive(Result result) {
						if (result.isSuccess()) {
							LogUtil.e("", "result.obj---------"+ result.getObj().toString());
							try {
								JSONArray array=new JSONArray(result.getObj().toString());
								for(int j=0;j<array.length();j++){
									JSONObject obj=new JSONObject(array.get(j).toString());
									PFCategory pfCategory = new PFCategory();
									pfCategory.setCategoryCode(obj.getString("categoryCode"));
									pfCategory.setCategoryId(obj.getString("categoryId"));
									pfCategory.setCategoryName(obj.getString("categoryName"));
									pfCategory.setCategoryType(obj.getString("categoryType"));
									pfCategory.setCategoryFace(obj.getString("categoryFace"));
									
									pfCategories.add(pfCategory);
									// Category j shows label pfTypes.get(j), tags it with j so
									// pfChoose can index pfCategories, and sets its text; pfTypes
									// holds seven label views.
									pfTypes.get(j).setVisibility(View.VISIBLE);
									pfTypes.get(j).setTag(j);
									pfTypes.get(j).setText(pfCategory.getCategoryName());
									LOLWallApplication.pfCategories.add(pfCategory);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							LogUtil.e("", "---------faile" + result.getObj().toString());
						}
					}
				});
	}
	
	public void onSearch(View view){
		Intent intent = new Intent();
		intent.setClass(this, SearchActivity.class);
		startActivity(intent);
	}
	
	// The filter button toggles by its string tag: "0" opens the panel for indexShow and sets "1",
	// and any other tag hides all panels and restores "0".
	public void onChoose(View view){
		LogUtil.e("", "indexshow is ------------"+indexShow);
		if(view.getTag().toString().equals("0")){
			showSXLayout(indexShow);
			view.setBackgroundColor(getResources().getColor(R.color.gray));
			view.setTag("1");
		}else{
			layoutSxHero.setVisibility(View.GONE);
			layoutSxPF.setVisibility(View.GONE);
			layoutSxDH.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.btn_shaixuan);
			view.setTag("0");
		}
		
	}
	
	// Shows the convertible skins whose points lie within [start, end]
	private void chooseJF(int start,int end){
		// Works on the cached LOLWallApplication.heroPFs, not the server; the two comparisons mean
		// start <= point <= end. Example: for 2000 to 3600, a convertible skin at 3600 is shown
		// and one at 3601 is not, and tag 317's Integer.MAX_VALUE leaves the range open above.
		List<HeroPF> pfs=new ArrayList<HeroPF>();
		for(int i=0;i<LOLWallApplication.heroPFs.size();i++){
			HeroPF heroPF=LOLWallApplication.heroPFs.get(i);
			int point=Integer.valueOf(heroPF.getPoints());
			if(heroPF.getCanConvert().equals("1")){
				if((point>start||point==start)&&(point<end||point==end)){
					pfs.add(heroPF);
				}
			}
		}
		xListView3.setAdapter(new HeroPFAdapter(MainActivity.this, pfs));
	}
	
	// Indexes 0, 1 and 2 show the hero, skin and points panels; any other index changes nothing.
	private void showSXLayout(int index){
		if(index==0){
			layoutSxHero.setVisibility(View.VISIBLE);
			layoutSxPF.setVisibility(View.GONE);
			layoutSxDH.setVisibility(View.GONE);
		}else if(index==1){
			layoutSxHero.setVisibility(View.GONE);
			layoutSxPF.setVisibility(View.VISIBLE);
			layoutSxDH.setVisibility(View.GONE);
		}else if(index==2){
			layoutSxHero.setVisibility(View.GONE);
			layoutSxPF.setVisibility(View.GONE);
			layoutSxDH.setVisibility(View.VISIBLE);
		}
	}
	
	// List view ids for pages 0, 1 and 2, read by the panel listener through indexShow.
	private int[] ids={R.id.my_listgrid,R.id.gridview_pf,R.id.gridview_jf};
	
    // Starts the activity under id in the local manager and returns its window's decor view, which
    // becomes a pager page.
    private View getView(String id, Intent intent) {         
        Log.d("EyeAndroid", "getView() called! id = " + id);  
        return manager.startActivity(id, intent).getDecorView();  
    }
    
    // Pages are the prebuilt views in list. instantiateItem adds a view and returns it as its key,
    // so isViewFromObject compares by identity. destroyItem only removes the view, so it can be
    // added again later.
    private class MyPageAdapter extends PagerAdapter {
    	
    	private List<View> list;
    	
    	private MyPageAdapter(List<View> list) {
    		this.list = list;
    	}
    	
    	@Override
    	public void destroyItem(ViewGroup view, int position, Object object) {
    			view.removeView(list.get(position));
    	}

    	@Override
    	public void finishUpdate(View container) {

    	}

    	@Override
    	public int getCount() {
    		return list.size();
    	}

    	@Override
    	public Object instantiateItem(ViewGroup view, int position) {
    		
    		view.addView(list.get(position));
    		return list.get(position);

    		
    	}

    	@Override
    	public boolean isViewFromObject(View view, Object object) {
    		return view == object;
    	}

    	@Override
    	public void restoreState(Parcelable state, ClassLoader loader) {

    	}

    	@Override
    	public Parcelable saveState() {
    		return null;
    	}

    	@Override
    	public void startUpdate(View container) {

    	}
    };
	
	// Inflates test_view with no parent; getInstance returns a new instance with no arguments.
	static class MyFragment extends Fragment{

		public static MyFragment getInstance(){
			MyFragment fragment=new MyFragment();
			return fragment;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.test_view, null);
			return v;
		}
	}
	
	// Repeats the activity's left-pane drag logic on its own inflated activity_main and publishes
	// that layout's sliding pane through mSlidingLayout.
	static class MyFragment1 extends Fragment{

		/**
		 * Static, so it holds the pane of the most recently created view of any instance.
		 */
		public static SlidingPaneLayout mSlidingLayout;
		boolean adImageShowing = false;
		ImageView imageView ;
		ImageView adImage;
		RelativeLayout relativeLayout ;
		float downX;
		float downY;
		float lastDownY;
		int touchSlop;
		Button button;
		ViewConfiguration viewConfiguration;
		
		public static MyFragment1 getInstance(){
			MyFragment1 fragment=new MyFragment1();
			return fragment;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			viewConfiguration = ViewConfiguration.get(getActivity());
			touchSlop = viewConfiguration.getScaledTouchSlop();
		}
		
		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart("MainScreen");
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("MainScreen"); 
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflated with no parent, so no container's layout params are applied to the root.
			View v = inflater.inflate(R.layout.activity_main, null);
			mSlidingLayout = (SlidingPaneLayout) v.findViewById(R.id.sliding_pane_layout);
	        relativeLayout =(RelativeLayout)v.findViewById(R.id.left_pane);
	        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						downY = event.getY();
						
						break;
					case MotionEvent.ACTION_MOVE:
						float moveY = event.getY();
						float moveX = event.getX();
						float diffY = moveY - downY;
						float diffX = moveX - downX;
						Log.d("aaaa", "diffY===="+diffY);
						// Same test as in the activity: the drag must go down, pass the slop, be
						// more vertical than horizontal and be over 100 px.
						if(moveY - lastDownY > 0 && (Math.abs(diffY) > touchSlop)&&(Math.abs(diffY)>Math.abs(diffX))&&diffY>100){
							if(!adImageShowing){
								TranslateAnimation animation = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, -1.0f, 
										Animation.RELATIVE_TO_SELF, 0.0f, 
										Animation.RELATIVE_TO_SELF, 0.0f, 
										Animation.RELATIVE_TO_SELF, 0.0f); 
								animation.setDuration(500); 
								animation.setFillAfter(true); 
								adImage.setAnimation(animation); 
								animation.start(); 
								adImage.setVisibility(View.VISIBLE);
							}
							adImageShowing = true;
						}
						break;
					case MotionEvent.ACTION_UP:
						
						break;
					}
					lastDownY = downY;
					return true;
				}
			});
			return v;
		}
	}
}
