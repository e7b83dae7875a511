/*
 * Main screen that keeps four tab fragments in one container and switches by showing one and
 * hiding the rest, driven by the bottom RadioGroup. onCreate builds the fragments before wiring
 * the group, selects the first tab, then loads the config that fills the banner. Clicks open the
 * message wall, load PK data before opening the PK screen, or run the current banner advert.
 * switchTab keeps currentTabId, the fragments' visibility hints and the checked button in step.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.constants.KeyConstants;
import com.app.model.Advert;
import com.app.model.request.GetConfigInfoRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetPkDataResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.AppointmentFragment;
import com.app.ui.fragment.NotificationFragment;
import com.app.ui.fragment.PersonalLetterFragment;
import com.app.ui.fragment.YuanFenATabFragment;
import com.app.util.Tools;
import com.yy.util.net.NewHttpResponeCallBack;

/**
 * 首页：底部四个 tab（缘分、约会、私信、通知），顶部广告条和留言墙、PK 入口。
 * 四个 tab 的 Fragment 一次全部加入同一个容器，切换时只显示当前 tab，其余隐藏。
 */
public class HomeActivity extends YYBaseActivity implements View.OnClickListener {

	/** 缘分 tab */
	public static final int TAB_YUANFEN = 1000;
	/** 约会 tab */
	public static final int TAB_APPOINTMENT = 2000;
	/** 私信 tab */
	public static final int TAB_LETTER = 3000;
	/** 通知 tab */
	public static final int TAB_NOTIFICATION = 4000;

	/**
	 * TAB_IDS and TAB_BUTTON_IDS are parallel arrays: index i links a tab id to its radio button,
	 * so both must keep the same order and length.
	 */
	private static final int[] TAB_IDS = { TAB_YUANFEN, TAB_APPOINTMENT, TAB_LETTER, TAB_NOTIFICATION };
	private static final int[] TAB_BUTTON_IDS = { R.id.tab_rb_layout_1, R.id.tab_rb_layout_2,
			R.id.tab_rb_layout_3, R.id.tab_rb_layout_4 };

	/**
	 * 0 matches no tab id, so the first switchTab call never returns early.
	 */
	private int currentTabId = 0;
	private RadioGroup tabsGroup;
	private ImageView advertView;
	/** 广告条当前显示的广告，点击广告条时执行 */
	private Advert bannerAdvert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_home_layout);

		advertView = (ImageView) findViewById(R.id.ad_image_view);
		advertView.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		// The fragments must exist before the listener can fire, because switchTab finds them by
		// tag.
		initTabFragments();
		tabsGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		tabsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id missing from TAB_BUTTON_IDS matches nothing and is ignored.
				for (int i = 0; i < TAB_BUTTON_IDS.length; i++) {
					if (TAB_BUTTON_IDS[i] == checkedId) {
						switchTab(TAB_IDS[i]);
						break;
					}
				}
			}
		});

		// tabsGroup is already set, so switchTab checks the first button, which re-enters
		// switchTab and returns early.
		switchTab(TAB_YUANFEN);

		loadConfigInfo();

		// 通知里“去我的空间”的链接：打开当前用户的空间
		if (savedInstanceState == null && "mySpace".equals(getIntent().getStringExtra(KeyConstants.KEY_FROM))) {
			Intent intent = new Intent(mContext, MemberSpaceActivity.class);
			intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
			startActivity(intent);
		}
	}

	/**
	 * 当前显示的 tab id（1000 缘分，2000 约会，3000 私信，4000 通知）
	 */
	public int getCurrentTabId() {
		return currentTabId;
	}

	/**
	 * 四个 tab 的 Fragment 全部加入容器并隐藏；重建界面时沿用 FragmentManager 恢复的实例。
	 */
	private void initTabFragments() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int tabId : TAB_IDS) {
			// Tags that already exist are skipped, which avoids duplicate fragments when the
			// FragmentManager has restored them after recreation.
			if (fm.findFragmentByTag(getTabTag(tabId)) == null) {
				Fragment fragment = newTabFragment(tabId);
				// Each fragment starts hidden with a false hint, so no tab acts visible until
				// switchTab picks one.
				fragment.setUserVisibleHint(false);
				ft.add(R.id.fragment_container, fragment, getTabTag(tabId));
				ft.hide(fragment);
			}
		}
		ft.commit();
		// Executing at once makes the fragments findable by tag before the first switchTab runs.
		fm.executePendingTransactions();
	}

	private Fragment newTabFragment(int tabId) {
		switch (tabId) {
		case TAB_APPOINTMENT:
			return new AppointmentFragment();
		case TAB_LETTER:
			return new PersonalLetterFragment();
		case TAB_NOTIFICATION:
			return new NotificationFragment();
		default:
			// The default case also covers TAB_YUANFEN.
			return new YuanFenATabFragment();
		}
	}

	private static String getTabTag(int tabId) {
		return "tab_" + tabId;
	}

	/**
	 * 显示 tabId 对应的 Fragment 并隐藏其余的；未知的 id 按缘分 tab 处理。隐藏的 Fragment 先收到
	 * setUserVisibleHint(false)，显示的再收到 setUserVisibleHint(true)，MyFragment 据此调用 onVisible。
	 */
	private void switchTab(int tabId) {
		// An unknown id leaves index at 0. For example, 5000 becomes TAB_YUANFEN.
		int index = 0;
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == tabId) {
				index = i;
				break;
			}
		}
		tabId = TAB_IDS[index];
		// Returns early on repeated taps and on the re-entrant call from tabsGroup.check.
		if (tabId == currentTabId) {
			return;
		}
		currentTabId = tabId;

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment current = null;
		for (int id : TAB_IDS) {
			Fragment fragment = fm.findFragmentByTag(getTabTag(id));
			if (fragment == null) {
				continue;
			}
			if (id == tabId) {
				current = fragment;
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
		}
		// Allowing state loss lets a switch commit after state is saved without throwing. The show
		// and hide may then be missing after a restore.
		ft.commitAllowingStateLoss();
		// Runs the transaction now, so the hint updates below see the new visibility.
		fm.executePendingTransactions();

		for (int id : TAB_IDS) {
			Fragment fragment = fm.findFragmentByTag(getTabTag(id));
			// Only fragments whose hint is still true are reset, avoiding repeated false calls.
			if (fragment != null && fragment != current && fragment.getUserVisibleHint()) {
				fragment.setUserVisibleHint(false);
			}
		}
		if (current != null) {
			current.setUserVisibleHint(true);
		}

		// check 会再次回调 switchTab，此时 currentTabId 已相同，直接返回
		if (tabsGroup != null && tabsGroup.getCheckedRadioButtonId() != TAB_BUTTON_IDS[index]) {
			tabsGroup.check(TAB_BUTTON_IDS[index]);
		}
	}

	/**
	 * 取系统配置：保存到 YYApplication，并用其中的广告填充广告条（autoOpen 为 1 的广告立即执行）。
	 */
	private void loadConfigInfo() {
		RequestApiData.getInstance().getConfigInfo(new GetConfigInfoRequest(), GetConfigInfoResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {

					@Override
					public void onSuccess(String apiName, Object object) {
						if (object instanceof GetConfigInfoResponse) {
							GetConfigInfoResponse response = (GetConfigInfoResponse) object;
							YYApplication.getInstance().setConfigInfo(response);
							// The reply can arrive after the activity finishes. The config is
							// still stored, but views are not touched.
							if (!isFinishing()) {
								int bannerHeight = getResources().getDimensionPixelSize(R.dimen.yuanfen_advert_height);
								// The result goes into bannerAdvert for onClick to run. Until this
								// assignment, a banner click does nothing.
								bannerAdvert = Advert.Tool.bindAdView(response.getListAdvert(), advertView,
										bannerHeight, HomeActivity.this);
							}
						}
					}
				});
	}

	/**
	 * 取 PK 数据，成功后交给 YYApplication 并打开 PK 界面；失败时提示服务器返回的信息。
	 */
	private void loadPkData() {
		RequestApiData.getInstance().getPkData(GetPkDataResponse.class, new NewHttpResponeCallBack.SimpleImpl() {

			@Override
			public void onSuccess(String apiName, Object object) {
				// When the activity is finishing, the list is not stored and no screen is started.
				if (object instanceof GetPkDataResponse && !isFinishing()) {
					GetPkDataResponse response = (GetPkDataResponse) object;
					YYApplication.getInstance().setListRecommendMember(response.getListUser());
					startActivity(new Intent(mContext, PKActivity.class));
				}
			}

			@Override
			public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
				// strMsg is shown to the user exactly as the request layer reports it.
				Tools.showToast(strMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ad_image_view) {
			// Null until the config reply has bound an advert.
			if (bannerAdvert != null) {
				Advert.Tool.execAdvert(bannerAdvert, this);
			}
		} else if (id == R.id.btn_left) {
			startActivity(new Intent(mContext, NearbyLeaveMsgActivity.class));
		} else if (id == R.id.btn_right) {
			loadPkData();
		}
	}
}
