/*
 * Shows the current user's appointments in a list that is fetched again from the server each time
 * the screen resumes. onCreate inflates the layout and finds the list before initActionBar runs,
 * because initActionBar attaches the adapter to that list. Each load sends an appointment request.
 * The callback stores the response, and setData2List copies its appointment list into the adapter
 * and caches the count in preferences. Pull-to-refresh and load-more are switched off, so
 * onLoadFinish only resets the list's indicators and stamps the refresh time.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.ListAppoint;
import com.app.model.request.GetMyAppointRequest;
import com.app.model.response.GetMyAppointResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.MyAppointmentListAdapter;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LogUtils;
import com.yy.util.ViewUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.List;

public class MyAppointmentActivity extends YYBaseActivity {

    private PullRefreshListView listview;
    private MyAppointmentListAdapter adapter;
    private boolean isRefresh = false;
    /**
     * The last response received. setData2List reads its appointment list, so it must be assigned
     * before that call.
     */
    private GetMyAppointResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.appointment_list);
        // Must be assigned before initActionBar, which calls setAdapter and the pull setters on
        // this list.
        listview = (PullRefreshListView)findViewById(R.id.listview);
        initActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back from
        // another screen fetches the list again.
        loadDataFromServer();
    }

    private void initActionBar() {
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.search_action_bar_fragment);
        actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBarFragment.setTitleName(R.string.str_my_appointment_title);
        actionBarFragment.setRightBtnMarginRight((int) getResources().getDimension(R.dimen.redn_text1_margintop));

        // The adapter is created here rather than in onCreate. The load callback uses it, so
        // initActionBar must run before any load.
        adapter = new MyAppointmentListAdapter(this);
        listview.setAdapter(adapter);
        // With every pull gesture disabled, the list only changes when onResume reloads it.
        listview.setPullLoadEnable(false);
        listview.setPullLoadFooterView(false);
        listview.setPullRefreshEnable(false);
    }

    private void loadDataFromServer() {
        RequestApiData.getInstance().getMyAppoint(new GetMyAppointRequest(), GetMyAppointResponse.class, new NewHttpResponeCallBack.SimpleImpl() {

            @Override
            public void onSuccess(String apiName, Object object) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("onSuccess apiName " + apiName + ", object " + object);
                }
                if (object == null) {
                    // 数据为空
                    boolean isEmpty = ViewUtils.isAdapterEmpty(adapter);
                    if (isEmpty) {
                        listview.setVisibility(View.GONE);
                    } else {
                        // 数据不为空才提示该Toast
                        Tools.showToast("加载失败");
                    }
                } else {
                    // Restores visibility in case an earlier empty result hid the list.
                    listview.setVisibility(View.VISIBLE);
                    response = (GetMyAppointResponse) object;

                    // 刷新的时候先清掉适配器原来的数据
                    if (isRefresh) {
                        isRefresh = false;
                        adapter.clear();
                    }
                    setData2List();
                }

                // Reached on both branches, so the list's indicators stop whether or not data
                // arrived.
                onLoadFinish();
            }

            @Override
            public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("onFailure apiName " + apiName + ", strMsg " + strMsg);
                }
                // Shown as a null result: the list is hidden if empty, else a toast.
                onSuccess(apiName, null);
            }

        });
    }

    private void onLoadFinish() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm"));
    }

    /**
     * The cached count is written for any non-null list, so an empty list stores 0. The rows on
     * screen are replaced by the new list, so an empty list leaves none.
     */
    private void setData2List() {
        if (response != null) {
            List<ListAppoint> dataList = response.getListAppoint();
            if (dataList != null) {
                int size = dataList.size();
                //设置预约数量，缓存起来
                YYPreferences.getInstance().setAppointCount(size);
                if (size > 0) {
                    adapter.clear();
                    adapter.addAll(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
