// Stand-in for the maker's own UI library (a ListView with pull-down refresh and load-more), written
// from its callers in this app.
package com.yy.widget.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和加载更多的 ListView，头部和底部视图在代码中构建。
 * <p>
 * 刷新头部在构造时用 addHeaderView 加在列表第 0 位（下拉刷新关闭时高度为 0，但仍占这一位），
 * 所以 OnItemClickListener 收到的 position 比适配器中的位置大 1：position == 1 是适配器的第 0 行。
 * 头部和底部本身不可选，点击它们不会回调 OnItemClickListener。
 * <p>
 * 下拉刷新：在列表顶部向下拖动，头部随手指展开（阻尼 1/1.8），超过 60dp 后松手回调 onRefresh，
 * 头部保持展开显示"正在刷新..."直到 stopRefresh()。
 * <p>
 * 加载更多：setPullLoadEnable(true) 后，点击底部"加载更多"或手动滚动到列表末尾停下时回调 onLoadMore，
 * 底部显示"正在加载..."直到 stopLoadMore()。
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新与加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float OFFSET_RADIO = 1.8f;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private IXListViewListener listener;

	private TextView headerText;
	private int headerHeight = 0;
	private int headerState = STATE_NORMAL;
	private String refreshTime;
	private final int refreshThreshold;

	private TextView footerText;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean userScrolled = false;
	private float lastY = -1;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshThreshold = dp(60);
		init(context);
	}

	private void init(Context context) {
		super.setOnScrollListener(this);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(Color.GRAY);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		updateHeaderText();

		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.VERTICAL);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextColor(Color.GRAY);
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footerText.setText("加载更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		addFooterView(footer, null, false);
	}

	/** 是否允许下拉刷新；关闭时收起头部 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			refreshing = false;
			headerState = STATE_NORMAL;
			setHeaderHeight(0);
		}
	}

	/** 是否允许加载更多；同时显示或隐藏底部"加载更多" */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			loading = false;
			footerText.setText("加载更多");
		}
		setPullLoadFooterView(enable);
	}

	/** 单独显示或隐藏底部"加载更多"视图，不改变是否允许加载更多 */
	public void setPullLoadFooterView(boolean show) {
		footerText.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		refreshing = false;
		headerState = STATE_NORMAL;
		setHeaderHeight(0);
		updateHeaderText();
	}

	/** 结束加载更多，底部恢复为"加载更多" */
	public void stopLoadMore() {
		loading = false;
		footerText.setText("加载更多");
	}

	/** 设置头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeaderText();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
				headerState = headerHeight > refreshThreshold ? STATE_READY : STATE_NORMAL;
				updateHeaderText();
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefreshEnable && !refreshing && headerHeight > 0) {
				if (headerHeight > refreshThreshold) {
					startRefresh();
				} else {
					setHeaderHeight(0);
					headerState = STATE_NORMAL;
					updateHeaderText();
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			userScrolled = true;
		} else if (userScrolled) {
			userScrolled = false;
			if (getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startRefresh() {
		refreshing = true;
		headerState = STATE_REFRESHING;
		setHeaderHeight(refreshThreshold);
		updateHeaderText();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		ViewGroup.LayoutParams params = headerText.getLayoutParams();
		params.height = headerHeight;
		headerText.setLayoutParams(params);
	}

	private void updateHeaderText() {
		String state;
		if (headerState == STATE_REFRESHING) {
			state = "正在刷新...";
		} else if (headerState == STATE_READY) {
			state = "松开刷新数据";
		} else {
			state = "下拉刷新";
		}
		if (refreshTime != null && refreshTime.length() > 0) {
			state = state + "\n上次更新：" + refreshTime;
		}
		headerText.setText(state);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
