/*
 * Shows a paged, pull-to-refresh list of appointments from the server, with a title-bar button
 * that either opens the publishing screen or offers a membership purchase page. The first time the
 * fragment is visible, page 1 loads. Each load-more requests the current pageNum, and each
 * non-empty page is appended and advances it. Pull-refresh resets pageNum to 1 and sets isRefresh,
 * so the next successful response clears the adapter first. Each resume also fetches the user's
 * own appointments and stores their count in preferences.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.constants.Constants;
import com.app.model.ListAppoint;
import com.app.model.PayUrlCfg;
import com.app.model.request.GetAppointListRequest;
import com.app.model.request.GetMyAppointRequest;
import com.app.model.response.GetAppointListResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetMyAppointResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MyAppointmentActivity;
import com.app.ui.activity.PublishedAppointment;
import com.app.ui.adapter.AppointmentAdapter;
import com.app.util.AppointUtil;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.LogUtils;
import com.yy.util.ViewUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.List;

/**
 * 约会聊天列表UI
 */
public class AppointmentFragment extends MyFragment {

	private View viewRoot = null;
	private PullRefreshListView listview;
	private TextView net_error;
	private AppointmentAdapter adapter;
	/**
	 * Set by pull-refresh and cleared only by a non-null response, so after a failed refresh the
	 * next successful page still replaces the old rows.
	 */
	private boolean isRefresh = false;
	private boolean isFirstLoad = true;
	private GetAppointListResponse response;
	/**
	 * Next page to request, starting at 1; it advances only when a page returns at least one item,
	 * so an empty page is asked for again on the next load-more.
	 */
	private int pageNum = 1;
	private int pageSize = 5;
	
	@Override
	protected void onVisible(boolean isInit) {

		// Only the first time the fragment becomes visible loads page 1; later pages come from
		// load-more and pull-refresh.
		if (isFirstLoad) {
			isFirstLoad = false;
			loadDataFromServer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		update_count();
	}

	/**
	 * Saves the size of the user's own appointment list to preferences, then redraws the list; a
	 * null response or null list leaves the stored count unchanged.
	 */
	private void update_count() {
		RequestApiData.getInstance().getMyAppoint(new GetMyAppointRequest(),
				GetMyAppointResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {
				@Override
					public void onSuccess(String apiName, Object object) {
					if (object != null) {
						GetMyAppointResponse response = (GetMyAppointResponse) object;
						List<ListAppoint> dataList = response.getListAppoint();
						if (dataList != null) {
							int size = dataList.size();
							YYPreferences.getInstance().setAppointCount(size);
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused each time the view is recreated, so the list
		// is set up again on the same layout.
		if (viewRoot == null) {
			viewRoot = inflater.inflate(R.layout.appointment_list, container,
					false);
		}
		// A view can have only one parent, so the reused root is detached from its old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) viewRoot.getParent();
		if (parent != null) {
			parent.removeView(viewRoot);
		}
		initActionBar();
		initView();
		return viewRoot;
	}

	private void initActionBar() {
		final ActionBarFragment actionBarFragment = (ActionBarFragment) getChildFragmentManager()
				.findFragmentById(R.id.search_action_bar_fragment);
		// ActionBar标题栏标题
		actionBarFragment
				.setTitleName(R.string.str_appointment_title);
		// ActionBar标题栏右侧提交按钮
		actionBarFragment.setRightBtnMarginRight((int) getResources().getDimension(R.dimen.redn_text1_margintop));
		actionBarFragment.setRightBtnName(R.string.str_my_appointment_send,
				new ActionBarFragment.IActionBarRightBtnOnClickListener() {

					@Override
					public void onClick(View view) {
						if (AppointUtil.canPublish()) {//判断用户是否是会员和判断系统是否开启见面交友功能
							Intent intent = new Intent(getActivity(),
									PublishedAppointment.class);
							startActivity(intent);
						} else {
							// Without publishing rights, a confirm dialog is shown; its OK opens
							// the pay page from the cached config and does nothing if the config
							// or its pay URL settings are missing.
							CommonDiaLog diaLog = CommonDiaLog.newInstance(
									Constants.FLAG_APPOINT_CONFIRM,
									"", new CommonDiaLog.DialogListener() {

										@Override
										public void onClickOk() {
										    GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
										    if(configInfo != null)
										    {
										    	PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
												if(payUrlCfg != null)
												  ((YYBaseActivity) getActivity()).showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买会员");
										    }
										}

										@Override
										public void onClickCancal() {

										}
									});
							diaLog.show(getActivity().getSupportFragmentManager(),
									"dialog");

						}
					}
				});
	}
	
	private void initView()
	{
		listview = (PullRefreshListView)viewRoot.findViewById(R.id.listview);
		net_error = (TextView)viewRoot.findViewById(R.id.net_error_tv);
		// A recreated view keeps the adapter, so the pages loaded so far stay in step with pageNum.
		if (adapter == null) {
			adapter = new AppointmentAdapter((YYBaseActivity)getActivity());
		}
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(parent != null && parent.getAdapter() != null)
				{
	                // Only the row at position 1 reacts to a tap; every other position is ignored.
	                if(position == 1)
	                {
	                	Intent intent = new Intent(getActivity(),MyAppointmentActivity.class);
	                	startActivity(intent);
	                }
				}
			}
		});
        
		listview.setXListViewListener(new PullRefreshListView.IXListViewListener(){

			@Override
			public void onRefresh() {
			    // pageNum is reset before the request, so the refresh fetches page 1 whatever
			    // load-more had reached.
			    pageNum = 1;
			    isRefresh = true;
				loadDataFromServer();
			}

			@Override
			public void onLoadMore() {
				loadDataFromServer();

			}
		});
	}
	
	private void loadDataFromServer()
	{
		RequestApiData.getInstance().getAppointList(
				new GetAppointListRequest(pageNum,pageSize),
				GetAppointListResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {

					@Override
					public void onResponeStart(String apiName) {
						((YYBaseActivity) getActivity())
								.showLoadingDialog("请稍候...");
					}

					@Override
					public void onSuccess(String apiName, Object object) {
						if (LogUtils.DEBUG)
							LogUtils.e("onSuccess apiName " + apiName
									+ ", object " + object);

						// A null result comes from an empty reply or from onFailure. If no rows
						// are shown yet, the list is swapped for the error text; otherwise the
						// rows stay and a toast is shown.
						if (object == null) {
							if(ViewUtils.isAdapterEmpty(adapter))
							{
								listview.setVisibility(View.GONE);
								net_error.setVisibility(View.VISIBLE);
							}
							else
							{
								Tools.showToast("加载失败");
							}
						} else {
							listview.setVisibility(View.VISIBLE);
							net_error.setVisibility(View.GONE);
							response = (GetAppointListResponse) object;
							// The adapter is cleared only once a successful refresh reply has
							// arrived, so a failed refresh keeps the old rows on screen.
							if (isRefresh) {
								isRefresh = false;
								adapter.clear();

							}

							// Both branches call setData2List, so the total count does not change
							// the result.
							if (response.getTotalCount() <= pageSize) {
								setData2List();
							} else {
								setData2List();
							}

						}

						// Runs for both null and non-null results, so the refresh header,
						// load-more footer and loading dialog are always closed.
						onLoadFinish();

					}

					@Override
					public void onFailure(String apiName, Throwable t,
							int errorNo, String strMsg) {
						if (LogUtils.DEBUG)
							LogUtils.e("onFailure apiName " + apiName
									+ ", strMsg " + strMsg);
						// Shown as a null result: the error text or a toast, and the loading ends.
						onSuccess(apiName, null);
					}
				});
	}
	
	/**
	 * Stops both the refresh and load-more indicators, whichever started the load, stamps the
	 * refresh time as yyyy-MM-dd HH:mm, and dismisses the dialog opened in onResponeStart.
	 */
	private void onLoadFinish() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(DateUtils
				.getNowDateFormat("yyyy-MM-dd HH:mm"));
		((YYBaseActivity) getActivity()).dismissLoadingDialog();

	}
	
	/**
	 * Appends the last response's items. For example, with pageNum 1 and 5 items returned, the
	 * adapter gains 5 rows and pageNum becomes 2, so the next load-more asks for page 2. An empty
	 * or null list appends nothing and changes no paging state.
	 */
	private void setData2List() {
        if(response != null)
        {
    		List<ListAppoint> dataList = response.getListAppoint();
    		if(dataList != null)
    		{
    			int size = dataList.size();
    			if(size > 0)
    			{
    			  adapter.addAll(dataList);
    			  // Load-more and its footer are switched on only after a page has returned items.
    			  listview.setPullLoadEnable(true);  
				  listview.setPullLoadFooterView(true);
    			  pageNum++;
    			  adapter.notifyDataSetChanged();
    			}
    		}
        }
	  }
	
}
