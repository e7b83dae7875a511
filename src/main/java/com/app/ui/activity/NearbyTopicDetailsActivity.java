/*
 * Shows one wall message received as a Serializable intent extra and lets the user praise it once.
 * onCreate reads the extra, fills the views and calls showPraise. A tap on the praise count calls
 * praise, and its success callback bumps the local count, sets the praised flag, redraws through
 * showPraise and sets RESULT_OK. The LeaveMsg in lMsg is the one piece of state that the click
 * handler, the request and the redraw all share.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.constants.Constants;
import com.app.constants.KeyConstants;
import com.app.model.LeaveMsg;
import com.app.model.UserBase;
import com.app.model.request.PraisesRequest;
import com.app.model.response.PraisesResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.Tools;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;

/**
 * Detail of one message of the wall, passed as the Serializable extra "Lmsg". Praising it here
 * sets RESULT_OK, so the wall counts the praise too.
 */
public class NearbyTopicDetailsActivity extends YYBaseActivity {

    /**
     * Set once in onCreate; the praise callback changes its count and flag in place.
     */
    private LeaveMsg lMsg;
    private TextView praiseCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearby_topic_details_layout);
        setActionBar();

        lMsg = (LeaveMsg) getIntent().getSerializableExtra(KeyConstants.KEY_LMSG);
        // Without the message there is nothing to show, so the screen closes, and the return keeps
        // onCreate from reading the null field.
        if (lMsg == null) {
            finish();
            return;
        }

        TextView name = (TextView) findViewById(R.id.tv_details_top_name);
        TextView time = (TextView) findViewById(R.id.tv_details_top_time);
        TextView content = (TextView) findViewById(R.id.tv_details_top_comment);
        TextView commentCount = (TextView) findViewById(R.id.tv_details_top_comment_count);
        praiseCount = (TextView) findViewById(R.id.tv_details_top_praise_count);

        UserBase user = lMsg.getUserBase();
        // A missing user, nickname, time or content is shown as empty text.
        name.setText(user != null && user.getNickName() != null ? user.getNickName() : "");
        time.setText(lMsg.getTime() != null ? lMsg.getTime() : "");
        content.setText(lMsg.getContent() != null ? lMsg.getContent() : "");
        commentCount.setText("评论 " + lMsg.getCommentNum());
        showPraise();

        praiseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already praised: nothing is sent.
                if (lMsg.getIsPraises() == Constants.LMSG_PRAISE_NO && lMsg.getUserBase() != null) {
                    // praise reads getUserBase().getId(), so the user check above keeps it from
                    // failing on a message that has no author.
                    praise();
                }
            }
        });
    }

    private void setActionBar() {
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nearby_details_action_bar);
        actionBarFragment.setTitleName(R.string.str_nearby_msg_topic_title);
        actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
                new ActionBarFragment.IActionBarLeftOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Draws count and background from lMsg alone, so calling it again after the callback shows the
     * new state; LMSG_PRAISE_ED picks the selected background and any other value picks the normal
     * one.
     */
    private void showPraise() {
        praiseCount.setText("赞 " + lMsg.getPraiseNum());
        praiseCount.setBackgroundResource(lMsg.getIsPraises() == Constants.LMSG_PRAISE_ED
                ? R.drawable.nearby_praise_select_bg : R.drawable.nearby_praise_normal_bg);
    }

    /**
     * Sends the author's id and the message id; nothing changes on screen until the server
     * answers.
     */
    private void praise() {
        RequestApiData.getInstance().praises(
                new PraisesRequest(lMsg.getUserBase().getId(), lMsg.getId()),
                PraisesResponse.class, new NewHttpResponeCallBack() {

                    @Override
                    public void onResponeStart(String apiName) {
                    }

                    @Override
                    public void onLoading(String apiName, long count, long current) {
                    }

                    @Override
                    public void onSuccess(String apiName, Object object) {
                        if (object instanceof PraisesResponse) {
                            PraisesResponse response = (PraisesResponse) object;
                            // Example: with isSucceed 1, praiseNum 4 becomes 5 and the button
                            // turns to the selected background; any other value leaves lMsg
                            // untouched and shows the server's message.
                            if (response.getIsSucceed() == 1) {
                                lMsg.setPraiseNum(lMsg.getPraiseNum() + 1);
                                lMsg.setIsPraises(Constants.LMSG_PRAISE_ED);
                                showPraise();
                                setResult(RESULT_OK);
                            } else {
                                Tools.showToast(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
                        // lMsg keeps its old state, so the user can tap again.
                        Tools.showToast(getString(R.string.str_praise_error));
                    }
                });
    }
}
