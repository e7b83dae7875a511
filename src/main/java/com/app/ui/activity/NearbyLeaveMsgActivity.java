/*
 * Shows a paged wall of nearby messages with pull-to-refresh and load-more, and lets the user
 * praise a message, open its detail screen or post a new message through an input dialog. The
 * activity is itself the network callback for three APIs, and onSuccess and onFailure tell them
 * apart by the apiName string. Load results reach the UI as message codes posted to the handler,
 * and the handler processes them in posting order. dataLoading blocks overlapping page loads and
 * is cleared only by the UPDATE_ADAPTER and LOAD_ERROR messages. An event-bus registration, held
 * from onCreate until onDestroy, delivers the new-reply count that is read after each first page
 * loads.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.constants.Constants;
import com.app.db.YouYuanDb;
import com.app.event.UpdateNewReplyCountEvent;
import com.app.model.LeaveMsg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.GetLeaveMsgRequest;
import com.app.model.request.PraisesRequest;
import com.app.model.request.SendLeaveMsgRequest;
import com.app.model.response.GetLeaveMsgResponse;
import com.app.model.response.PraisesResponse;
import com.app.model.response.SendLeaveMsgResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.NearbyLMsgListAdapter;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.widget.dialog.BandInputBoxDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.net.NetworkUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NearbyLeaveMsgActivity extends YYBaseActivity implements View.OnClickListener,
        BandInputBoxDialog.BandInputBoxClickListener, PullRefreshListView.IXListViewListener, NewHttpResponeCallBack {

    /**
     * All six message codes share one switch in the handler, so their values must stay distinct.
     */
    private static final int LOADING = 4;// 正在获取数据
    private static final int LOAD_FINISH = 5;// 获取数据完成
    private static final int LOAD_ERROR = 6;// 获取数据失败
    private static final int UPDATE_ADAPTER = 7;// 更新数据

    private static final int BACK_TOP = 1;// 更新数据后回到顶部
    private static final int REMOVE_FOOTER_VIEW = 2;// 数据不足一页，禁止加载更多
    private TextView net_error;// 网络错误

    private PullRefreshListView nearby_lmsg_list;// 附近留言列表
    private NearbyLMsgListAdapter nearbyLMsgListAdapter;
    /**
     * The list handed to the adapter in onCreate. The local variable of the same name in
     * nearbyMsgAssignin is the response list, not this field.
     */
    private List<LeaveMsg> nearbyLMsgs;

    /**
     * The message last clicked. praiseSuccess applies to this item when the detail screen returns
     * RESULT_OK. A later click overwrites it.
     */
    private LeaveMsg lMsgPraise;// 记录要点赞的留言对象
    /** The message whose praise call is running; praiseSuccess applies to it when the call succeeds. */
    private LeaveMsg lMsgPraising;

    /**
     * Delay in milliseconds before a pull-to-refresh or load-more request is sent.
     */
    private static final int LOAD_TIME = 1000;// 延时加载时间
    private static final int PAGE_SIZE = 10; // 每页大小
    private static final int REQUEST_CODE_TOPIC_DETAILS = 2000;// 打开主题详情界面获取返回数据
    /**
     * Set before a page request is sent. While it is true, load-more and first-page requests are
     * dropped.
     */
    private boolean dataLoading = false;// 是否正在加载数据
    /**
     * Page number sent by the next request. getLeaveWords overwrites it, and nearbyMsgAssignin
     * increments it after each non-empty page.
     */
    private int page = 1;// 当前页数
    /**
     * True for loads that show the loading dialog (initial load, error retry). False for
     * pull-to-refresh and load-more.
     */
    private boolean isFirst = true;// 是否刷新第一页
    private BandInputBoxDialog bandInputBoxDialog;// 输入框Dialog

    /**
     * The value from the last dialog submission. The sendLeaveMsg success branch reads it to pick
     * the toast text.
     */
    private int isTemplate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearby_leave_msg_layout);
        initView();
        setActionBar();
        // Registration lets onEventMainThread receive the reply-count event that
        // showNewReplyMsgCount posts.
        EventBusHelper.getDefault().register(this);
        nearbyLMsgs = new ArrayList<LeaveMsg>();
        if (nearbyLMsgListAdapter == null) {
            nearbyLMsgListAdapter = new NearbyLMsgListAdapter(this,
                    nearbyLMsgs);
        }

        nearby_lmsg_list.setAdapter(nearbyLMsgListAdapter);
        nearby_lmsg_list
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        UmsAgent.onCBtn(mContext, "listItemClick");
                        try {
                            // An exception while reading the row's tag or message is printed, and
                            // the click is then ignored.
                            NearbyLMsgListAdapter.ViewHolder holder = (NearbyLMsgListAdapter.ViewHolder) view
                                    .getTag();
                            LeaveMsg nearbyLMsg = holder.nearbyLMsg;
                            // The new-replies row opens the reply screen. All other rows open the
                            // detail screen and are remembered for the praise update.
                            if (nearbyLMsg.getType() == NearbyLMsgListAdapter.TYPE_NEW_MSG_COUNT) {

                                Intent intent = new Intent(mContext,
                                        NearbyNewReplyActivity.class);
                                NearbyLeaveMsgActivity.this
                                        .startActivity(intent);
                            } else {
                                lMsgPraise = nearbyLMsg;
                                toTopicActivity(nearbyLMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The initial load passes isFirst as true, so the loading dialog covers the screen until
        // the first response arrives.
        getLeaveWords(true, page);
    }

    private void setActionBar() {
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nearby_lmsg_action_bar);
        actionBarFragment.setTitleName(getResources().getString(
                R.string.str_msg_wall));
        actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
                new ActionBarFragment.IActionBarLeftOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmsAgent.onCBtn(mContext, "btnBack");
                        finish();
                    }
                });
        actionBarFragment.setRightBtnImage(R.drawable.btn_reply_selector,
                new ActionBarFragment.IActionBarRightBtnOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        User u = YYApplication.getInstance().getCurrentUser();
                        // The input dialog opens only when the application has a current user.
                        // Otherwise the tap does nothing.
                        if (u != null) {
                            String id = u.getId();
                            bandInputBoxDialog.show(2, id);
                        }

                    }
                });
    }

    private void initView() {

        bandInputBoxDialog = new BandInputBoxDialog(this);
        bandInputBoxDialog.setBandInputBoxClickListener(this);
        // 附近留言网络错误
        net_error = (TextView) findViewById(R.id.tv_msg_net_error);
        net_error.setOnClickListener(this);

        // 附近留言消息
        nearby_lmsg_list = (PullRefreshListView) findViewById(R.id.lv_nearby_lmsg_list);
        nearby_lmsg_list.setPullRefreshEnable(true);
        nearby_lmsg_list.setPullLoadEnable(true);
        nearby_lmsg_list.setXListViewListener(this);
        nearby_lmsg_list.setRefreshTime(DateUtils
                .getNowDateFormat("yyyy-MM-dd HH:mm"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_msg_net_error) {// 网络错误
                // Retrying after an error passes true, so the loading dialog is shown again and
                // page resets to 1.
                requestFirstPageWordData(true);
        } else if (id == R.id.tv_nearby_msg_item_praise_count) {// 点赞数
                LeaveMsg nearbyLMsg = (LeaveMsg) v.getTag();
                if (nearbyLMsg != null) {
                    // A message already marked as praised only logs, so tapping twice never sends
                    // a second request.
                    if (nearbyLMsg.getIsPraises() == Constants.LMSG_PRAISE_ED) {
                        LogUtils.i("Test", "已经赞过");
                    } else {
                        // Recorded before the request so that the praise success branch in
                        // onSuccess knows which item to update.
                        lMsgPraising = nearbyLMsg;
                        UserBase userBase = nearbyLMsg.getUserBase();
                        if (userBase != null) {
                            UmsAgent.onCBtn(mContext, "praisesBtnClick");
                            sendPraise(nearbyLMsg.getId(), userBase.getId());
                        }
                    }
                }
        } else if (id == R.id.tv_nearby_msg_item_comment_count) {// 评论数
                UmsAgent.onCBtn(mContext, "listItemClick");
                LeaveMsg nearbyLMsg = (LeaveMsg) v.getTag();
                if (nearbyLMsg != null) {
                    // Remembered so that a RESULT_OK from the detail screen marks this message as
                    // praised.
                    lMsgPraise = nearbyLMsg;
                    toTopicActivity(nearbyLMsg, "nearbyMsgItemComment");
                }
        }

    }

    /**
     * 点赞成功
     */
    private void praiseSuccess(LeaveMsg lMsg) {
        if (lMsg != null && nearbyLMsgListAdapter != null) {
            // Updates the count on the client instead of reloading. For example, a count of 5
            // becomes 6 and the item is flagged as praised.
            long praise_num = lMsg.getPraiseNum() + 1;
            lMsg.setPraiseNum(praise_num);
            lMsg.setIsPraises(Constants.LMSG_PRAISE_ED);
            nearbyLMsgListAdapter.setPraise(lMsg);
            nearbyLMsgListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        onPullDownRefresh();
    }

    @Override
    public void onLoadMore() {
        doMoreUpdate();
    }

    /**
     * 加载更多
     */
    private void doMoreUpdate() {
        if (!dataLoading) {
            dataLoading = true;
            // dataLoading is set before the delay, so repeated load-more gestures during the wait
            // are dropped, and a pull-to-refresh that fires in that window is ignored by
            // requestFirstPageWordData.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getLeaveWords(false, page);
                }
            }, LOAD_TIME);
        }
    }

    /**
     * 下拉刷新
     */
    public void onPullDownRefresh() {
        // The dataLoading check happens after the delay, inside requestFirstPageWordData.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestFirstPageWordData(false);
            }
        }, LOAD_TIME);
    }

    /**
     * 请求第一页留言数据
     */
    private void requestFirstPageWordData(boolean isFirst) {
        if (!dataLoading) {
            // page resets only when no load is running, so a refresh during a load-more leaves
            // that load's page unchanged.
            page = 1;
            getLeaveWords(isFirst, page);
        }
    }

    /**
     * 获取留言列表
     */
    public void getLeaveWords(boolean isFirst, int page) {
        // Without a network connection, LOAD_ERROR is posted and no request is sent. The handler
        // then clears any dataLoading flag that doMoreUpdate set.
        if (!NetworkUtils.isAvailable(mContext)) {
            sendHandlerMsg(LOAD_ERROR);
            return;
        } else {
            if (isFirst) {
                sendHandlerMsg(LOADING);
            }
        }
        this.isFirst = isFirst;
        this.page = page;
        // Stays true until the handler processes UPDATE_ADAPTER or LOAD_ERROR for this response.
        dataLoading = true;
        RequestApiData.getInstance().getLeaveMsg(
                new GetLeaveMsgRequest(page, PAGE_SIZE),
                GetLeaveMsgResponse.class, this);
    }

    private void sendHandlerMsg(int what) {
        Message sendMsg = new Message();
        sendMsg.what = what;
        handler.sendMessage(sendMsg);
    }

    /**
     * 转向话题消息页面
     *
     * @param lMsg LeaveMsg
     */
    private void toTopicActivity(LeaveMsg lMsg) {
        toTopicActivity(lMsg, null);
    }

    /**
     * Opened for a result so that onActivityResult can apply the praise update when the detail
     * screen returns RESULT_OK.
     */
    private void toTopicActivity(LeaveMsg lMsg, String from) {
        if (lMsg != null) {
            Intent intent = new Intent(mContext, NearbyTopicDetailsActivity.class);
            intent.putExtra("Lmsg", lMsg);
            if (!StringUtils.isEmpty(from)) {
                intent.putExtra("from", from);
            }
            startActivityForResult(intent, REQUEST_CODE_TOPIC_DETAILS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from the detail screen is treated as a praise made there, and it is
        // applied to lMsgPraise.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TOPIC_DETAILS:
                    // 点赞成功
                    praiseSuccess(lMsgPraise);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Created with the looper of the thread that constructs the activity. Messages run in the
     * order they are posted, which nearbyMsgAssignin depends on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BACK_TOP:// 更新数据后回到顶部
                    nearby_lmsg_list.setSelection(0);
                    break;

                case REMOVE_FOOTER_VIEW:// 数据不足一页，禁止加载更多
                    nearby_lmsg_list.setPullLoadEnable(false);
                    break;
                case LOADING:// 正在获取数据
                    updatePageState(LOADING);
                    break;

                case LOAD_FINISH:// 获取数据完成
                    updatePageState(LOAD_FINISH);
                    break;

                case LOAD_ERROR:// 获取数据失败
                    // Clearing the flag here lets the retry view or a later gesture start a new
                    // load after a failure.
                    dataLoading = false;
                    updatePageState(LOAD_ERROR);
                    break;

                case UPDATE_ADAPTER:// 更新数据
                    nearbyLMsgListAdapter.notifyDataSetChanged();
                    // The list redraws before loading is unlocked, so the next load-more starts
                    // from the updated rows.
                    dataLoading = false;
                    break;
            }
        }
    };

    @Override
    public void onBandInputBoxClickListener(int type, String msgContent,
                                            String uid, int isTemplate) {
        // Stored so that the sendLeaveMsg success branch shows the template message when this
        // value is 1.
        this.isTemplate = isTemplate;
        RequestApiData.getInstance().sendLeaveMsg(
                new SendLeaveMsgRequest(uid, msgContent, isTemplate),
                SendLeaveMsgResponse.class, this);
    }

    /**
     * 点赞
     *
     * @param uid   被点赞的ID
     */
    public void sendPraise(String msgId, String uid) {
        // The request constructor takes the user id first and the message id second, the reverse
        // of this method's parameters.
        PraisesRequest request = new PraisesRequest(uid, msgId);
        RequestApiData.getInstance().praises(request, PraisesResponse.class, this);
    }

    /**
     * 更新界面状态
     *
     * @param state 页面状态 4：正在获取数据 5：获取完成 6：获取失败
     */
    public void updatePageState(int state) {
        switch (state) {
            case LOADING:// 正在获取数据
                showLoadingDialog(getString(R.string.str_nearby_lmsg_get));
                // During a dialog load, both the list and the error view are hidden, leaving only
                // the dialog.
                nearby_lmsg_list.setVisibility(View.GONE);
                net_error.setVisibility(View.GONE);
                break;

            case LOAD_FINISH:// 获取数据完成
                onLoadFinish();
                dismissLoadingDialog();
                nearby_lmsg_list.setVisibility(View.VISIBLE);
                net_error.setVisibility(View.GONE);
                break;

            case LOAD_ERROR:// 获取数据失败
                dismissLoadingDialog();
                // The error view takes the list's place, so a failed load-more also hides the rows
                // already loaded.
                nearby_lmsg_list.setVisibility(View.GONE);
                net_error.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onLoadFinish() {
        nearby_lmsg_list.stopRefresh();
        nearby_lmsg_list.stopLoadMore();
        nearby_lmsg_list.setRefreshTime(DateUtils
                .getNowDateFormat("yyyy-MM-dd HH:mm"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    /**
     * 显示新回复消息数量框
     */
    private void showNewReplyMsgCount() {
        if (nearbyLMsgListAdapter != null) {
            YouYuanDb db = YouYuanDb.getInstance(mContext);
            // Takes the counts through a callback. count[0] is posted as the message count, and
            // count[1] is only logged.
            db.getNewReplyMsgCount(new YouYuanDb.IGetDBCallBack<int[]>() {

                @Override
                public void callBack(int[] count) {
                    if (count != null) {
                        int msgCount = count[0];
                        int userCount = count[1];
                        // The event comes back to this activity through onEventMainThread, which
                        // passes the count to the adapter.
                        EventBusHelper.getDefault().post(
                                new UpdateNewReplyCountEvent(msgCount));
                        if (LogUtils.DEBUG) {
                            LogUtils.d("用户数：" + userCount + ", 消息数：" + msgCount);
                        }
                    }
                }
            });
        }
    }

    public void onEventMainThread(UpdateNewReplyCountEvent event) {
        if (event != null) {
            int msgCount = event.getMsgCount();
            if (nearbyLMsgListAdapter != null) {
                // Scrolling to the top afterwards brings the new-replies row into view.
                nearbyLMsgListAdapter.setNewMsgCount(msgCount);
            }
            if (nearby_lmsg_list != null) {
                nearby_lmsg_list.setSelection(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showGuideWindow();
    }

    public void showGuideWindow() {
    }

    @Override
    public void onBackPressed() {
        // isGuideWindowShown returns false, so back always goes to the default handling.
        if (isGuideWindowShown()) {
            dismissGuideWindow();
        } else {
            super.onBackPressed();
        }
    }

    private void dismissGuideWindow() {
    }

    private boolean isGuideWindowShown() {
        return false;
    }

    @Override
    public void onResponeStart(String apiName) {
        // Only posting a message shows a dialog when the request starts. onSuccess and onFailure
        // dismiss the dialog for every API.
        if ("/nearby/sendLeaveMsg".equals(apiName)) {
            showLoadingDialog("发表留言...");
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        LogUtils.i("Test", "onSuccess--apiName:" + apiName);
        dismissLoadingDialog();
        if ("/nearby/getLeaveMsg".equals(apiName)) {
            if (object instanceof GetLeaveMsgResponse) {
                GetLeaveMsgResponse leaveMsgResponse = (GetLeaveMsgResponse) object;
                nearbyMsgAssignin(leaveMsgResponse);
            }
        } else if ("/nearby/praises".equals(apiName)) {
            if (object instanceof PraisesResponse) {
                PraisesResponse msg = (PraisesResponse) object;
                // When the server reports a failure, its message is shown and the item's praise
                // count is not changed.
                if (msg.getIsSucceed() == 0) {
                    Tools.showToast(msg.getMsg());
                    return;
                }
                praiseSuccess(lMsgPraising);
            }
        } else if ("/nearby/sendLeaveMsg".equals(apiName)) {
            if (object instanceof SendLeaveMsgResponse) {
                SendLeaveMsgResponse response = (SendLeaveMsgResponse) object;
                if (response.getIsSucceed() == 0) {
                    LogUtils.i("Test", "response.getMsg():" + response.getMsg());
                    Tools.showToast(getString(R.string.send_error));
                } else if (isTemplate == 1) {
                    Tools.showToast(getString(R.string.lmsg_template_success));
                } else {
                    Tools.showToast(getString(R.string.lmsg_success));
                }
            }
        }
        RequestApiData.getInstance().removeAsyncTask(this, apiName);
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        dismissLoadingDialog();
        LogUtils.i("Test", "onFailure--apiName:" + apiName);
        if ("/nearby/getLeaveMsg".equals(apiName)) {
            // Routed through the handler so that dataLoading is cleared and the error view
            // replaces the list.
            sendHandlerMsg(LOAD_ERROR);
        } else if ("/nearby/praises".equals(apiName)) {
            Tools.showToast(getString(R.string.str_praise_error));
        } else if ("/nearby/sendLeaveMsg".equals(apiName)) {
            Tools.showToast(strMsg);
        }
        RequestApiData.getInstance().removeAsyncTask(this, apiName);
    }

    private void nearbyMsgAssignin(GetLeaveMsgResponse leaveMsgResponse) {
        if (leaveMsgResponse != null) {
            ArrayList<LeaveMsg> nearbyLMsgs = leaveMsgResponse.getListMsg();
            // A null or empty first page takes the error path, which hides the list and shows the
            // error view. On a later page it only ends the list.
            if (nearbyLMsgs != null && nearbyLMsgs.size() != 0) {
                // Example: page 1 returns 7 rows. The old rows are cleared, load-more is enabled
                // and then, through the queued REMOVE_FOOTER_VIEW, disabled because 7 < 10. page
                // becomes 2.
                sendHandlerMsg(LOAD_FINISH);
                // A page-1 result replaces the old rows, allows load-more again and scrolls to
                // the top.
                if (page == 1) {
                    nearbyLMsgListAdapter.clearNearbyLMsgs();
                    // Enabled directly here but disabled through the queue, so a short first page
                    // still ends with load-more off.
                    nearby_lmsg_list.setPullLoadEnable(true);
                    sendHandlerMsg(BACK_TOP);
                }
                if (page == 1) {
                    // The reply count is read only with a fresh first page, after the old rows are
                    // cleared.
                    showNewReplyMsgCount();
                }
                nearbyLMsgListAdapter.addList(nearbyLMsgs);

                sendHandlerMsg(UPDATE_ADAPTER);
                // 少于一页时禁止加载更多
                if (nearbyLMsgs.size() < PAGE_SIZE) {
                    sendHandlerMsg(REMOVE_FOOTER_VIEW);
                }
                // Only a non-empty page advances page, so the next load-more asks for the
                // following page.
                page++;
            } else if (page > 1) {
                // An empty later page stops the indicators, turns off load-more and, through
                // UPDATE_ADAPTER, clears dataLoading.
                sendHandlerMsg(LOAD_FINISH);
                sendHandlerMsg(REMOVE_FOOTER_VIEW);
                sendHandlerMsg(UPDATE_ADAPTER);
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
        } else {
            sendHandlerMsg(LOAD_ERROR);
        }
    }

    @Override
    protected boolean canShowHeadMenu() {
        return true;
    }
}
