/*
 * Loads the url extra into a WebView with JavaScript turned on, under an action bar that takes its
 * title from the title extra. onDestroy releases the WebView before the activity goes away.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.string.StringUtils;

/**
 * 网页界面：打开 extra "url"，标题取 extra "title"。
 */
public class WebViewActivity extends YYBaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		String title = getIntent().getStringExtra("title");
		// An empty or missing title keeps whatever title the layout gives the bar.
		if (!StringUtils.isEmpty(title)) {
			actionBarFragment.setTitleName(title);
		}
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本界面打开
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// With no url the WebView stays blank.
		if (!StringUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		// destroy runs before super.onDestroy, and clearing the field keeps the released WebView
		// from being used again by this activity.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
