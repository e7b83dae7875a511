/*
 * Holds process-wide state in one Application object. onCreate stores the object in a static field
 * so other classes reach it through getInstance. Its getters and setters keep the logged-in user,
 * recommended members, config info and the getYuanfen result while the user moves between screens.
 * RequestApiData sets the current user after a login, and YouYuanDb reads it to flag saved
 * messages. Values live only in memory, except that the getYuanfen result can be reloaded from
 * YYPreferences.
 */
package com.app;

import android.app.Application;

import com.android.volley.toolbox.Volley;
import com.app.constants.ConfigConstants;
import com.app.constants.KeyConstants;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.util.cache.YYPreferences;
import com.yy.util.LogUtils;
import com.yy.util.image.YYImageLoader;

import java.util.ArrayList;

/**
 * 应用全局状态：当前登录用户、图片加载器和各界面之间传递的数据。
 */
public class YYApplication extends Application {

	/**
	 * Non-null once the first WelcomeActivity of this process has run its one-time start work.
	 */
	public static Object processGuarder;

	/**
	 * Null until onCreate runs, so getInstance must not be used from code that runs before the
	 * Application is created.
	 */
	private static YYApplication instance;

	private User currentUser;
	private YYImageLoader imageLoader;
	private ArrayList<UserBase> listRecommendMember;
	private GetConfigInfoResponse configInfo;
	private GetYuanfenResponse apiGetYuanfen;

	public static YYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Copies the build constant into LogUtils, so debug logging follows it, including
		// RequestApiData's response logs.
		LogUtils.DEBUG = ConfigConstants.IS_LOG_DEBUG;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * Created on first use: one Volley request queue with an in-memory bitmap cache.
	 */
	public YYImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new YYImageLoader(Volley.newRequestQueue(this), new YYImageLoader.BitmapLruCache());
		}
		return imageLoader;
	}

	public ArrayList<UserBase> getListRecommendMember() {
		return listRecommendMember;
	}

	public void setListRecommendMember(ArrayList<UserBase> listRecommendMember) {
		this.listRecommendMember = listRecommendMember;
	}

	public GetConfigInfoResponse getConfigInfo() {
		return configInfo;
	}

	public void setConfigInfo(GetConfigInfoResponse configInfo) {
		this.configInfo = configInfo;
	}

	/**
	 * 红娘服务开关，来自配置信息；没有配置信息时为 0。
	 */
	public int getIsShowService() {
		return configInfo != null ? configInfo.getIsShowService() : 0;
	}

	/**
	 * Falls back to the list that the last cached getYuanfen request stored.
	 */
	public GetYuanfenResponse getApiGetYuanfen() {
		// Only a null field triggers the preference read, and once loaded the value stays in
		// memory. Calling setApiGetYuanfen(null) makes the next call read preferences again.
		if (apiGetYuanfen == null) {
			Object cached = YYPreferences.getInstance().getObject(KeyConstants.KEY_APIGETYUANFEN);
			// The instanceof test also covers a missing entry, which leaves the result null.
			if (cached instanceof GetYuanfenResponse) {
				apiGetYuanfen = (GetYuanfenResponse) cached;
			}
		}
		return apiGetYuanfen;
	}

	public void setApiGetYuanfen(GetYuanfenResponse apiGetYuanfen) {
		this.apiGetYuanfen = apiGetYuanfen;
	}
}
