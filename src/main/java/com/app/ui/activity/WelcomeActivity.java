/*
 * Shows the splash screen and tries an automatic login, then opens the next screen. onCreate sets
 * the background, starts the loading animation and reads saved accounts from YYAccountDb. It logs
 * in with the first stored account, or else with credentials from UserDataGetter, or else routes
 * at once. The activity is the callback for both of its requests and tells them apart by actionId.
 * A successful login triggers the getYuanfen request; that response, or any failure, ends in
 * startLoginGuideActivity, which opens the next activity and finishes this one.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.UserDataGetter;
import com.app.db.YYAccountDb;
import com.app.model.AccountInfo;
import com.app.model.User;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.LoginRequest;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.LoginResponse;
import com.app.receiver.AlarmReceiver;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.YuanFenATabFragment;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.umeng.analytics.MobclickAgent;
import com.wbtech.ums.UmsAgent;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.image.ImageUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.CannotRecycledImageView;

import java.util.List;

/**
 * 启动页：判断用户有没有登录过，
 * 如果登录过，则使用保存的账号/密码自动登录，然后进入下一个界面
 */
public class WelcomeActivity extends YYBaseActivity implements NewHttpResponeCallBack {

	/**
	 * Delay in milliseconds before RegisterActivity opens; only the init-client branch of
	 * startLoginGuideActivity uses it.
	 */
	private static final long LOGIN_WAITING_TIME = 2000;
	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * Returned by isTrace(); it stays true only until the first onResume.
	 */
	private boolean isTrace = true;
	private AnimationDrawable welcomeLoadingAnim;
	private FrameLayout welcomeLayout;
	/**
	 * Set only when the credentials came from the UserDataGetter fallback; onSuccess then writes
	 * the returned user into the account database, so the next start finds it in the first branch.
	 */
	private boolean isGetOld = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// processGuarder is null only on the first create in this process, so the uninstall
		// observer starts once per process, not on every visit to this screen.
		if (YYApplication.processGuarder == null) {
			YYApplication.processGuarder = new Object();
			startUninstallObserver();
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_layout);
		UmsAgent.isPay = 0;
		UmsAgent.currentPage = "";
		UmsAgent.onCBtn(getApplicationContext(), "startApp");
		// 启动提示推送
		AlarmReceiver.startNotificationAlarm();
		UmsAgent.postActivation(mContext, "jihuo");// 激活
		MobclickAgent.setDebugMode(LogUtils.DEBUG);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(mContext);
		final YYPreferences pref = YYPreferences.getInstance();
		pref.setAppCrash(false);
		pref.setShowAsk4Info(false);

		if (!pref.isShortcutCreated()) {
			// 创建快捷方式
			Tools.addShortCut(this);
			pref.setShortcutCreated(true);
		}

		welcomeLayout = (FrameLayout) findViewById(R.id.welcome_layout);
		CannotRecycledImageView welcomeBg = (CannotRecycledImageView) findViewById(R.id.welcome_bg);

		// The cached welcomeImg.jpg is used only while DateUtils.compareToDate(today, stored
		// expiration) returns true; a missing or undecodable file, a false comparison or any
		// exception all fall back to the bundled welcome_bg.
		try {
			String defDate = pref.getExpirationTime();
			String oldDate = DateUtils.getNowDateFormat("yyyy-MM-dd");
			if (DateUtils.compareToDate(oldDate, defDate)) {
				Bitmap bitmap = ImageUtil.getBitmapFromFile(FileUtils.getDiskCacheDir(mContext) + "/welcomeImg.jpg", 480, 800);
				if (bitmap != null) {
					welcomeBg.setBackgroundDrawable(new BitmapDrawable(bitmap));
				} else {
					welcomeBg.setBackgroundDrawable(ImageUtil.readBitmapResIdToDrawable(mContext, R.drawable.welcome_bg));
				}
			} else {
				welcomeBg.setBackgroundDrawable(ImageUtil.readBitmapResIdToDrawable(mContext, R.drawable.welcome_bg));
			}
		} catch (Exception e) {
			e.printStackTrace();
			welcomeBg.setBackgroundDrawable(ImageUtil.readBitmapResIdToDrawable(mContext, R.drawable.welcome_bg));
		}

		CannotRecycledImageView welcomeLoading = (CannotRecycledImageView) findViewById(R.id.welcome_loading);
		welcomeLoadingAnim = (AnimationDrawable) getResources().getDrawable(R.anim.welcome_loading_anim_list);
		welcomeLoading.setBackgroundDrawable(welcomeLoadingAnim);
		// Starting is posted to the view's queue so the animation starts after the view is
		// attached rather than while onCreate is still running.
		welcomeLoading.post(new Runnable() {
			@Override
			public void run() {
				welcomeLoadingAnim.start();
			}
		});
		// 初始化缓存目录
		FileUtils.initCacheFile(mContext);

		// 自动登陆，从数据库中拿最新的一个账号登陆
		isGetOld = false;
		YYAccountDb accountDb = YYAccountDb.getInstance(mContext);
		// Only the first entry of the returned list is tried; a null or empty list, a null entry,
		// or an empty account or password falls through to the UserDataGetter fallback.
		accountDb.getAccountList(new YYAccountDb.IGetDBCallBack<List<AccountInfo>>() {
			@Override
			public void callBack(List<AccountInfo> result) {
				if (result != null) {
					int size = result.size();
					if (size > 0) {
						AccountInfo accountInfo = result.get(0);
						if (accountInfo != null) {
							String account = accountInfo.getAccount();
							String password = accountInfo.getPassword();
							if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)) {
								pref.setSessionId("");
								// The caller's "type" extra becomes the login type, defaulting to
								// 0 when absent.
								int loginType = getIntent().getIntExtra("type", 0);
								RequestApiData.getInstance().login(new LoginRequest(account, password, loginType),
										LoginResponse.class, WelcomeActivity.this);
								// Returning here skips the fallback; navigation then waits for
								// onSuccess or onFailure.
								return;
							}
						}
					}
				}
				UserDataGetter.UserData data = UserDataGetter.getUserData(mContext);
				if (data != null && !StringUtils.isEmpty(data.userName) && !StringUtils.isEmpty(data.password)) {
					isGetOld = true;
					int loginType = getIntent().getIntExtra("type", 0);
					RequestApiData.getInstance().login(new LoginRequest(data.userName, data.password, loginType), LoginResponse.class,
							WelcomeActivity.this);
				} else {
					startLoginGuideActivity();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		isTrace = false;
	}

	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected boolean isTrace() {
		return isTrace;
	}

	/**
	 * Routing: a current member goes to HomeActivity, and a non-member goes to LoginActivity, each
	 * with this intent's extras copied. When pref.isInitClient() is true, a non-member instead
	 * goes to RegisterActivity after LOGIN_WAITING_TIME. Every path clears the start-first flag
	 * and finishes this activity.
	 */
	private void startLoginGuideActivity() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		final YYPreferences pref = YYPreferences.getInstance();
		if (!isCheckCurrentMember()) {
			if (pref.isInitClient()) {
				mRunnable = new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(mContext, RegisterActivity.class));
						if (pref.isStartFirst()) {
							pref.setStartFirst(false);
						}
						finish();
					}
				};
				// The runnable is kept so onDestroy can remove it if the activity is destroyed
				// within the 2000 ms wait.
				mHandler.postDelayed(mRunnable, LOGIN_WAITING_TIME);
				return;
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
		}
		if (pref.isStartFirst()) {
			pref.setStartFirst(false);
		}
		finish();
	}

	@Override
	public void onDestroy() {
		// Pending requests are cancelled first so their callbacks do not run against a destroyed
		// activity.
		RequestApiData.getInstance().cancelAllTask(this);
		super.onDestroy();
		if (mHandler != null) {
			if (mRunnable != null) {
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			mHandler = null;
		}

		if (welcomeLoadingAnim.isRunning()) {
			welcomeLoadingAnim.stop();
		}

		// The empty layout replaces the welcome views before destroyViewGroupAndGC releases
		// welcomeLayout.
		setContentView(R.layout.view_null);
		destroyViewGroupAndGC(welcomeLayout);
	}

	public void onResponeStart(String actionId) {
	}

	public void onLoading(String actionId, long count, long current) {
	}

	public void onSuccess(String actionId, Object object) {
		// Responses arriving after finish() are ignored, so navigation cannot run twice.
		if (isFinishing()) {
			return;
		}
		if ("/user/login".equals(actionId)) {
			if (object instanceof LoginResponse) {
				LoginResponse apiLogin = (LoginResponse) object;
				// 判断是否是 取的旧账号，是的话更新数据库数据
				if (isGetOld) {
					saveUserInfo(apiLogin.getUser());
				}
				initYuanFenData();
				// Navigation does not happen here; it waits for the getYuanfen response handled
				// below.
				isCheckVersion();
			}
		} else if ("/search/getYuanfen".equals(actionId)) {
			if (object instanceof GetYuanfenResponse) {
				GetYuanfenResponse apiGetYuanfen = (GetYuanfenResponse) object;
				YYApplication application = YYApplication.getInstance();
				application.setApiGetYuanfen(apiGetYuanfen);
			}
			// Navigation proceeds even when the result is not a GetYuanfenResponse, in which case
			// nothing is cached.
			startLoginGuideActivity();
		}
	}

	/**
	 * Any failure, whether of the login or the getYuanfen request, shows the server content and
	 * still routes onward, so the splash never stays open.
	 */
	public void onFailure(String actionId, Throwable error, int statusCode, String content) {
		Tools.showToast(content);
		startLoginGuideActivity();
	}

	private void initYuanFenData() {
		// The area comes from YuanFenATabFragment.getYFArea(); the remaining arguments are passed
		// as written.
		RequestApiData.getInstance().getYuanfen(new GetYuanfenRequest(YuanFenATabFragment.getYFArea(), 1, 90), GetYuanfenResponse.class,
				true, this);
	}

	/**
	 * Saves only when the returned user has a non-empty account, stamping the member id and the
	 * current time as "yyyy-MM-dd HH:mm:ss".
	 */
	private void saveUserInfo(User member) {
		if (member != null) {
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setPassword(member.getPassword());
			accountInfo.setAccount(member.getAccount());
			if (!StringUtils.isEmpty(accountInfo.getAccount())) {
				accountInfo.setMemberId(member.getId());
				accountInfo.setTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
				YYAccountDb accountDb = YYAccountDb.getInstance(mContext);
				accountDb.saveAccountInfo(accountInfo);
			}
		}
	}

}
