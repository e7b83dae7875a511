// Stand-in for the maker's own UI library (a Fragment base class that reports when it is shown),
// written from its callers in this app.
package com.yy.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 每当 Fragment 对用户可见时调用 onVisible：
 * <ul>
 * <li>onResume 时，若 getUserVisibleHint() 为 true 且未隐藏；</li>
 * <li>已 resume 时收到 setUserVisibleHint(true)（如 ViewPager 切换到本页）；</li>
 * <li>已 resume 且 getUserVisibleHint() 为 true 时收到 onHiddenChanged(false)（如 show 了本 Fragment）。</li>
 * </ul>
 * 第一次调用时 isInit 为 true，以后为 false。
 */
public abstract class MyFragment extends Fragment {

	private boolean hasShown = false;

	/**
	 * Fragment 对用户可见时调用；isInit 表示是否是第一次可见。
	 */
	protected abstract void onVisible(boolean isInit);

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint() && !isHidden()) {
			dispatchVisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		boolean wasVisible = getUserVisibleHint();
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !wasVisible && isResumed() && !isHidden()) {
			dispatchVisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && isResumed() && getUserVisibleHint()) {
			dispatchVisible();
		}
	}

	private void dispatchVisible() {
		boolean isInit = !hasShown;
		hasShown = true;
		onVisible(isInit);
	}
}
