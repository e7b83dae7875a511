/*
 * Base activity that sets mContext and reports each screen's resume and pause to MobclickAgent
 * unless a subclass turns isTrace off. It owns one lazily created LoadingDialog, dismissed in
 * onDestroy. Subclasses override the boolean hooks and call the helpers for the login check, view
 * teardown and opening WebViewActivity with a normalized url.
 */
package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.app.YYApplication;
import com.app.constants.ConfigConstants;
import com.app.constants.Constants;
import com.app.ui.activity.WebViewActivity;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.umeng.analytics.MobclickAgent;
import com.yy.util.UninstallObserver;
import com.yy.util.string.StringUtils;
import com.yy.widget.LoadingDialog;

/**
 * 所有界面的基类：登录状态检查、加载对话框和网页界面入口。
 */
public class YYBaseActivity extends FragmentActivity {

	protected Context mContext;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is set only here, so subclasses can use it only after calling super.onCreate.
		mContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause each read isTrace, so an override must return the same value at
		// both points to keep the MobclickAgent calls paired.
		if (isTrace()) {
			MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isTrace()) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps an open dialog from outliving the activity's
		// window.
		dismissLoadingDialog();
		super.onDestroy();
	}

	/**
	 * 是否统计本界面的访问时长
	 */
	protected boolean isTrace() {
		return true;
	}

	/**
	 * 是否检查新版本：只有正式版本（meta-data release）检查
	 */
	protected boolean isCheckVersion() {
		return Tools.getMetaBoolean(Constants.META_RELEASE);
	}

	/**
	 * 是否可以显示顶部菜单
	 */
	protected boolean canShowHeadMenu() {
		return false;
	}

	/**
	 * true 已有登录用户和会话
	 */
	public boolean isCheckCurrentMember() {
		// Needs both a current user in YYApplication and a non-empty stored session id; either one
		// alone gives false.
		return YYApplication.getInstance().getCurrentUser() != null
				&& !StringUtils.isEmpty(YYPreferences.getInstance().getSessionId());
	}

	/**
	 * 启动卸载监听，卸载后按 ConfigConstants 的卸载地址统计
	 */
	protected void startUninstallObserver() {
		UninstallObserver.startObserver(getApplicationContext(), ConfigConstants.UNINSTALL_DEST_REQ_HOST,
				ConfigConstants.UNINSTALL_DEST_REQ_URL, ConfigConstants.UNINSTALL_SHOW_BROWSER,
				ConfigConstants.UNINSTALL_BROWSER_URL, ConfigConstants.UNINSTALL_DEST_IP);
	}

	/**
	 * 解除 view 树上的图片和子 view，便于回收
	 */
	public void destroyViewGroupAndGC(View view) {
		unbindView(view);
		// System.gc is only a request to the runtime, made after the references are dropped.
		System.gc();
	}

	private void unbindView(View view) {
		if (view == null) {
			return;
		}
		// Clearing background and image drawables drops the view's references to their bitmaps
		// before children are visited.
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Depth-first: every child is unbound before this group removes them.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindView(group.getChildAt(i));
			}
			// AdapterView throws on removeAllViews, so its children are only unbound and left
			// attached.
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}

	public void showLoadingDialog(String msg) {
		// Showing a dialog on a finishing activity can fail with a bad window token, so the call
		// is skipped.
		if (isFinishing()) {
			return;
		}
		// Created once and reused, so repeated calls share one dialog.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setMessage(msg);
		// setMessage runs even when the dialog is already showing, so a second call only updates
		// the text.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 在加载对话框上显示完成图标和文字，随后自动关闭
	 */
	public void onCompleteLoadingDialog(String msg, Drawable drawable) {
		// Same guard and lazy creation as showLoadingDialog; the dialog is shown first so complete
		// has a visible dialog to update.
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		loadingDialog.complete(msg, drawable);
	}

	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}

	public void showWebViewActivity(String url, String title) {
		showWebViewActivity(url, null, title);
	}

	/**
	 * 打开网页界面；相对地址放在 ConfigConstants.URL_HOST 下，www. 开头的补上 http://
	 */
	public void showWebViewActivity(String url, String from, String title) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		if (url.startsWith("www.")) {
			url = "http://" + url;
		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = ConfigConstants.URL_HOST + (url.startsWith("/") ? "" : "/") + url;
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("from", from);
		startActivity(intent);
	}
}
