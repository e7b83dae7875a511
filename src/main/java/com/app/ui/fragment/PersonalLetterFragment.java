/*
 * Letters tab fragment whose list always comes from the local database. Showing the tab fetches
 * the message boxes from the server, stores them and then reloads from the database, and a
 * RefreshMsgBoxEvent triggers the same reload. Each reload replaces the adapter data, redraws, and
 * then asks the database for the unread greeting count for the top row.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.MsgBox;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.ui.adapter.PersonalLetterListAdapter;
import com.app.util.EventBusHelper;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.net.NewHttpResponeCallBack;

import java.util.ArrayList;

/**
 * 私信 tab：每次显示时从服务器取信箱列表存入数据库，列表总是从数据库加载，
 * 首行是收到的打招呼数。收到 RefreshMsgBoxEvent 时重新从数据库加载。
 */
public class PersonalLetterFragment extends MyFragment {

	private View viewRoot = null;
	private ListView listView;
	private PersonalLetterListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new PersonalLetterListAdapter();
		// Registered here and unregistered in onDestroy, so events keep arriving while the view is
		// destroyed and rebuilt.
		EventBusHelper.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewRoot = inflater.inflate(R.layout.personal_letter_tab_layout, container, false);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getChildFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		if (actionBarFragment != null) {
			actionBarFragment.setTitleName(R.string.str_personal_letter_title);
		}
		listView = (ListView) viewRoot.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		return viewRoot;
	}

	@Override
	protected void onVisible(boolean isInit) {
		RequestApiData.getInstance().getMsgBoxList(new GetMsgBoxListRequest(1, 50), GetMsgBoxListResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {

					@Override
					public void onSuccess(String apiName, Object object) {
						if (object instanceof GetMsgBoxListResponse) {
							ArrayList<MsgBox> list = ((GetMsgBoxListResponse) object).getListMsgBox();
							if (list != null) {
								// A null list skips the save, but the reload below still runs and
								// shows what the database already holds.
								YouYuanDb.getInstance().saveMsgBoxList(list);
							}
							loadMsgBoxFromDb();
						}
					}
				});
	}

	/**
	 * 从数据库重新加载列表，再更新首行的打招呼未读数（setSayHelloMsgCount 会刷新列表）。
	 */
	private void loadMsgBoxFromDb() {
		final YouYuanDb db = YouYuanDb.getInstance();
		// Both database reads answer through callbacks; the count is read only after the list is
		// set, so it lands on the new data.
		db.getMsgBoxList(new YouYuanDb.IGetDBCallBack<ArrayList<MsgBox>>() {

			@Override
			public void callBack(ArrayList<MsgBox> result) {
				adapter.clearData();
				if (result != null) {
					adapter.setData(result);
				}
				// 先刷新一次：列表内容已变，等到打招呼数回来前 ListView 也必须知道
				adapter.notifyDataSetChanged();
				db.getSayHelloMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {

					@Override
					public void callBack(Integer count) {
						// A null count shows as 0.
						adapter.setSayHelloMsgCount(count != null ? count : 0);
					}
				});
			}
		});
	}

	/**
	 * EventBus finds this method by the onEventMainThread name and delivers the event on the main
	 * thread, so the adapter can be touched directly.
	 */
	public void onEventMainThread(RefreshMsgBoxEvent event) {
		loadMsgBoxFromDb();
	}

	@Override
	public void onDestroy() {
		EventBusHelper.getDefault().unregister(this);
		super.onDestroy();
	}
}
