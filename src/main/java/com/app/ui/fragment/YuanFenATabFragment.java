/*
 * Yuanfen tab fragment showing recommended users that YYApplication already holds. The data is
 * bound once when the view is created, not each time the tab is shown, and the recommendation
 * layout is released when the view goes away.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.Search;
import com.app.model.User;
import com.app.model.response.GetYuanfenResponse;
import com.app.ui.YYBaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;

import java.util.ArrayList;

/**
 * 缘分 tab：显示启动时取到的缘分推荐用户（YYApplication.getApiGetYuanfen）。
 */
public class YuanFenATabFragment extends MyFragment {

	private View viewRoot = null;
	private RecommendDataLinearLayout recommendLayout;

	/**
	 * 取缘分数据用的地区：当前用户的地区，没有登录用户时为 null。
	 */
	public static Area getYFArea() {
		YYApplication application = YYApplication.getInstance();
		// The application or the user may be missing, and either case yields null.
		User user = application != null ? application.getCurrentUser() : null;
		return user != null ? user.getArea() : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewRoot = inflater.inflate(R.layout.yuanfen_layout, container, false);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getChildFragmentManager()
				.findFragmentById(R.id.yf_action_bar_fragment);
		if (actionBarFragment != null) {
			actionBarFragment.setTitleName(R.string.str_yuan_fen);
		}
		recommendLayout = (RecommendDataLinearLayout) viewRoot.findViewById(R.id.ll_content);
		// The layout needs the hosting activity, so this fragment must sit in a YYBaseActivity or
		// the cast fails.
		recommendLayout.setYYActivity((YYBaseActivity) getActivity());
		bindYuanfenData();
		return viewRoot;
	}

	private void bindYuanfenData() {
		// With no response or no user list the layout stays empty; setListUser must come before
		// bindData.
		GetYuanfenResponse yuanfen = YYApplication.getInstance().getApiGetYuanfen();
		if (yuanfen != null) {
			ArrayList<Search> list = yuanfen.getListSearch();
			if (list != null) {
				recommendLayout.setListUser(list);
				recommendLayout.bindData();
			}
		}
	}

	@Override
	protected void onVisible(boolean isInit) {
		// 缘分数据在启动时已取好，创建界面时绑定，显示时无需再取
	}

	@Override
	public void onDestroyView() {
		// 推荐条在构造时注册了 EventBus，这里注销
		if (recommendLayout != null) {
			// Clearing the field keeps later calls from reaching the released layout until a new
			// view sets it again.
			recommendLayout.onDestroy();
			recommendLayout = null;
		}
		super.onDestroyView();
	}
}
