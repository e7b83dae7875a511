/*
 * Notices tab fragment. The adapter is created in onCreate, so it survives view recreation, and it
 * gets this fragment so its rows can call delNotice. Each time the tab becomes visible, the notice
 * list is fetched again and replaces the adapter's content. A deletion waits for the server before
 * the row leaves the list.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.Notice;
import com.app.model.request.DelNoticeRequest;
import com.app.model.request.GetNoticeListRequest;
import com.app.model.response.DelNoticeResponse;
import com.app.model.response.GetNoticeListResponse;
import com.app.ui.adapter.NotificationAdapter;
import com.app.util.Tools;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.net.NewHttpResponeCallBack;

/**
 * 通知 tab：每次显示时从服务器重新取通知列表，列表项的删除按钮调用 delNotice。
 */
public class NotificationFragment extends MyFragment {

	private View viewRoot = null;
	private ListView listView;
	private NotificationAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new NotificationAdapter(getActivity());
		// Gives the adapter a way to call back into delNotice.
		adapter.setFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewRoot = inflater.inflate(R.layout.notification_layout, container, false);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getChildFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		if (actionBarFragment != null) {
			actionBarFragment.setTitleName(R.string.str_notification_title);
		}
		listView = (ListView) viewRoot.findViewById(R.id.list_view);
		// The same adapter is set on every new ListView, so data already loaded shows at once
		// after the view is rebuilt.
		listView.setAdapter(adapter);
		return viewRoot;
	}

	@Override
	protected void onVisible(boolean isInit) {
		// Runs on every showing, not only the first, so isInit goes unused; a failed request
		// leaves the old list in place.
		RequestApiData.getInstance().getNoticeList(new GetNoticeListRequest(1, 50), GetNoticeListResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {

					@Override
					public void onSuccess(String apiName, Object object) {
						if (object instanceof GetNoticeListResponse) {
							adapter.onRefreshUpData(((GetNoticeListResponse) object).getListNotice());
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * 删除一条通知：服务器删除成功后从列表移除，失败时提示服务器返回的信息。
	 */
	public void delNotice(final Notice notice) {
		RequestApiData.getInstance().delNotice(new DelNoticeRequest(notice.getId()), DelNoticeResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {

					@Override
					public void onSuccess(String apiName, Object object) {
						if (object instanceof DelNoticeResponse) {
							DelNoticeResponse response = (DelNoticeResponse) object;
							if (response.getIsSucceed() == 1) {
								// The row is removed only after the server confirms, matched by
								// notice id; a refused delete keeps the row and shows the server's
								// message.
								adapter.upDataItem(notice.getId());
								adapter.notifyDataSetChanged();
							} else {
								Tools.showToast(response.getMsg());
							}
						}
					}

					@Override
					public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
						// A network failure shows the callback's own message text.
						Tools.showToast(strMsg);
					}
				});
	}
}
