/*
 * Holds app-wide state: a registry of open activities that can be finished together, the logged-in
 * user's profile fields, and a database helper created on first use. onCreate publishes the
 * instance statically and configures the shared image loader once. Each profile setter updates the
 * field and commits it to one shared preferences file. Each getter returns the field, falling back
 * to that file when the field is null or empty. logout resets every field and stored key to an
 * empty string.
 */
package com.norteren.b2c.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;

import com.norteren.b2c.dbhelp.DbHelper;
import com.norteren.b2c.units.HttpUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局管理类
 */
public class MyApplication extends Application implements UncaughtExceptionHandler {

	/**
	 * Filled by addActivity and emptied by clearActivity. Duplicates are skipped, so each activity
	 * is finished at most once per clear.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Both static references are assigned only in onCreate and stay null until then. The
	 * preference methods and getSQLHelper depend on instance.
	 */
	public static MyApplication instance;
	public static Context applicationContext;
	private DbHelper mDbHelper;
	// 用户成员
	public String userId;
	public String userName;
	public String userPwd;
	public String userArea;
	public String userAreaId;
	public String tName;
	public String userIntegral;
	public String userHeadPic;
	public String collectGoods;
	public String collectShop;
	//地区成员
	public String district;
	
	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * Finishes every registered activity, then empties the list. A second call does nothing until
	 * new activities are added.
	 */
	public void clearActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static references are set first because everything below, and every preference
		// accessor, goes through instance.
		instance = this;
		applicationContext = this;
		// RGB_565 uses two bytes per pixel instead of four, halving each bitmap's memory. Images
		// are cached in memory and on disc unless a caller's options say otherwise.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		// Four loader threads run at priority 2. The memory cache is capped at 2*1024*1024 =
		// 2,097,152 bytes and evicts the least-used bitmaps. Only one size of each image is kept
		// in memory. The disc cache holds 50 files named by the MD5 of their URI. LIFO order loads
		// the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(2)
				.threadPoolSize(4)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(50)
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(this) {
					// Pictures are fetched through HttpUtil, which applies the b2c.server setting. The
					// decoder reads a picture's size first and then rewinds: buffered and marked at its
					// start, the stream rewinds in place, so that each picture is fetched once.
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						InputStream in = new BufferedInputStream(HttpUtil.open(imageUri), BUFFER_SIZE);
						in.mark(BUFFER_SIZE);
						return in;
					}
				})
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * commit writes synchronously, so the value is stored before the setter returns. The other
	 * setters follow the same pattern under their own keys.
	 */
	public void setCollectGoods(String collectGoods){
		this.collectGoods = collectGoods;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("collectGoods", collectGoods);
		editor.commit();
	}
	
	/**
	 * The in-memory value is used first, and an empty string counts as unset. After logout sets
	 * the field to "", the file is read again, and it also holds "". When nothing is stored, the
	 * result is "" rather than null.
	 */
	public String getCollectGoods(){
		if (collectGoods == null || collectGoods.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			collectGoods = sp.getString("collectGoods", "");
		}
		return collectGoods;
	}
	
	public void setCollectShop(String collectShop){
		this.collectShop = collectShop;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("collectShop", collectShop);
		editor.commit();
	}
	
	public String getCollectShop(){
		if (collectShop == null || collectShop.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			collectShop = sp.getString("collectShop", "");
		}
		return collectShop;
	}
	
	public void setUserHeadPic(String userHeadPic){
		this.userHeadPic = userHeadPic;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("userHeadPic", userHeadPic);
		editor.commit();
	}
	
	public String getUserHeadPic(){
		if (userHeadPic == null || userHeadPic.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			userHeadPic = sp.getString("userHeadPic", "");
		}
		return userHeadPic;
	}
	
	public void setTName(String tName){
		this.tName = tName;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("tName", tName);
		editor.commit();
	}
	
	public String getTName(){
		if (tName == null || tName.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			tName = sp.getString("tName", "");
		}
		return tName;
	}
	
	public String getUserIntegral() {
		if (userIntegral == null || userIntegral.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			userIntegral = sp.getString("userIntegral", "");
		}
		return userIntegral;
	}
	
	public void setUserIntegral(String userIntegral){
		this.userIntegral = userIntegral;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("userIntegral", userIntegral);
		editor.commit();
	}	

	public String getUserAreaId() {
		if (userAreaId == null || userAreaId.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			userAreaId = sp.getString("userAreaId", "");
		}
		return userAreaId;
	}
	
	public void setUserAreaId(String userAreaId){
		this.userAreaId = userAreaId;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("userAreaId", userAreaId);
		editor.commit();
	}

	/**
	 * Like the other getters, an empty field falls back to the file. setUserPwd keeps no key
	 * there, so that read normally yields the default "".
	 */
	public String getUserPwd() {
		if (userPwd == null || userPwd.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			userPwd = sp.getString("userPwd", "");
		}
		return userPwd;
	}

	// The password is kept in memory only: the file holds none, and loses any written before.
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.remove("userPwd");
		editor.commit();
	}

	public String getUserArea() {
		if (userArea == null || userArea.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			userArea = sp.getString("userArea", "");
		}
		return userArea;
	}

	public void setUserArea(String userArea) {
		this.userArea = userArea;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("userArea", userArea);
		editor.commit();
	}

	public String getUserName() {
		if (userName == null || userName.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			userName = sp.getString("userName", "");
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("userName", userName);
		editor.commit();
	}
	
	/**
	 * The second check guarantees callers never get null: "" is returned when no user id is held
	 * in memory or in the file.
	 */
	public String getUserId_2() {
		if (userId == null || userId.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
					Context.MODE_MULTI_PROCESS);
			userId = sp.getString("userId", "");
		}
		if(userId == null || userId.equals("")) {
			userId = "";
		}
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("userId", userId);
		editor.commit();
	}

	/**
	 * Created on the first call and reused afterwards. The application instance, not an activity,
	 * is passed to DbHelper.getInstance.
	 */
	public DbHelper getSQLHelper() {
		if (mDbHelper == null) {
			mDbHelper = DbHelper.getInstance(instance);
		}
		return mDbHelper;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}

	/**
	 * Only stored profile data is cleared; activities in activityList are left open.
	 */
	public void logout() {
		clearAllSp();
	}

	/** 清空本地存储 */
	private void clearAllSp() {
		// The fields are cleared to "", so the getters go to the file. The file is then
		// overwritten with "" under every key in one commit, keeping memory and storage in
		// agreement.
		userId = "";
		userName = "";
		userPwd = "";
		userArea = "";
		userAreaId = "";
		tName = "";
		userIntegral = "";
		userHeadPic = "";
		collectGoods = "";
		collectShop = "";
		SharedPreferences sp = instance.getSharedPreferences("kuaixiaolian",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString("userId", "");
		editor.putString("userName", "");
		editor.putString("userPwd", "");
		editor.putString("userArea", "");
		editor.putString("userAreaId", "");
		editor.putString("tName", "");
		editor.putString("userIntegral", "");
		editor.putString("userHeadPic", "");
		editor.putString("collectGoods", "");
		editor.putString("collectShop", "");
		editor.commit();
	}

}
