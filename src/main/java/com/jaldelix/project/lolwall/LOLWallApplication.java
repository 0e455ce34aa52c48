/*
 * Holds process-wide state that the activities read and write directly as static fields: the
 * category, skin and area lists, the user's point balance as a string, the app version and the
 * imei. onCreate replaces the three lists with empty ArrayLists, configures the universal image
 * loader, and reads the version from the package manager.
 */
package com.jaldelix.project.lolwall;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.model.GameAreas;
import com.jaldelix.project.lolwall.model.HeroPF;
import com.jaldelix.project.lolwall.model.PFCategory;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Application类<br/>
 */
public class LOLWallApplication extends Application {

	public static String mogoID = "YOUR_MOGO_ID";
	public static String pgyIdString = "YOUR_PGY_ID";
	/** 存放皮肤标题分类的list */
	public static List<PFCategory> pfCategories;
	/** 游戏皮肤信息 */
	public static List<HeroPF> heroPFs;
	/** 大区列表 */
	public static List<GameAreas> areas;

	/** 积分 */
	public static String point;
	
	/** App信息 */
	public static String versionName;
	public static int versionCode;
	
	/**
	 * Not set here; the activities use it as userCode and as input to the MD5 KEY of each request.
	 */
	public static String imei;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		
		// The lists are created here, so until something replaces them they are empty rather than
		// null.
		pfCategories = new ArrayList<PFCategory>();
		heroPFs = new ArrayList<HeroPF>();
		areas = new ArrayList<GameAreas>();
		
		initImageLoader(getApplicationContext());
		
		// 获取当前包的版本号
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Configures an unlimited disk cache in the app's own cache folder named by
	 * HttpConstants.FOLDER_NAME, with file names made from an MD5 of the image URL. The newest
	 * requests load first (LIFO), only one size of each image is kept in memory, and worker
	 * threads run below normal priority. This must run before ImageLoader.getInstance() is used to
	 * display images.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				HttpConstants.FOLDER_NAME);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).discCache(new UnlimitedDiscCache(cacheDir))
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	
}
