/*
 * Shows a horizontal row of recommended users inside one inflated layout and lets the viewer send
 * each of them a greeting. The owner passes a list with setListUser and then calls bindData, which
 * builds one child view per list entry in list order, so list index i and child index i name the
 * same user as long as the list is not changed after binding. A tap on a greeting button sends a
 * request through RequestApiData. The reply, or a SayHelloEvent posted on the event bus, goes
 * through changeStatus, which marks the item and updates the activity's dialog. The view registers
 * itself on the bus when it is first built, so the owner has to call onDestroy to unregister it.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.constants.Constants;
import com.app.event.SayHelloEvent;
import com.app.model.Image;
import com.app.model.Search;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.yy.util.LogUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

public class RecommendDataLinearLayout extends LinearLayout {

    /**
     * Inflated once in initView from recommmend_layout; its R.id.layout child holds the per-user
     * items.
     */
    private View rootView;
    /**
     * Stays null until bindData runs; changeStatus checks it, so an event that arrives earlier
     * only affects the dialogs.
     */
    private LinearLayout layoutContainer;
    /**
     * Taken from the constructor context when it is a YYBaseActivity, or set through
     * setYYActivity; every dialog call checks it for null, so without an activity greetings still
     * go out but no loading or completion dialog is shown.
     */
    private YYBaseActivity mActivity;
    /**
     * Held by reference, not copied, so clearListUser empties the caller's own list; bindData
     * needs a list to have been set first.
     */
    private ArrayList<Search> listUser;

    public void setYYActivity(YYBaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setListUser(ArrayList<Search> listUser) {
        this.listUser = listUser;
    }

    /**
     * Clears the data only; the items already on screen stay until bindData runs again.
     */
    public void clearListUser() {
        if (listUser != null) {
            this.listUser.clear();
        }
    }

    /**
     * All three constructors do the same work, and the activity cast lets the view open dialogs
     * without a separate setYYActivity call.
     */
    public RecommendDataLinearLayout(Context context) {
        super(context);
        if (context instanceof YYBaseActivity) {
            mActivity = (YYBaseActivity) context;
        }
        initView();
    }

    public RecommendDataLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof YYBaseActivity) {
            mActivity = (YYBaseActivity) context;
        }
        initView();
    }

    @SuppressLint("NewApi")
    public RecommendDataLinearLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof YYBaseActivity) {
            mActivity = (YYBaseActivity) context;
        }
        initView();
    }

    private void initView() {
        // Registration on the event bus and inflation happen only the first time, while rootView
        // is still null.
        if (rootView == null) {
            EventBusHelper.getDefault().register(this);
            rootView = View.inflate(getContext(),
                    R.layout.recommmend_layout, null);
        }
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        // The width is forced to the stored screen width whatever the params held, so the row
        // spans the screen even though it was inflated without a parent.
        layoutParams.width = YYPreferences.getInstance().getScreenWidth();
        rootView.setLayoutParams(layoutParams);
        // A view can have only one parent and addView throws if rootView is still attached
        // elsewhere, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        addView(rootView);
    }

    public void bindData() {
        layoutContainer = (LinearLayout) rootView.findViewById(R.id.layout);
        // Old items are removed first, so calling bindData again replaces the row instead of
        // appending to it.
        final int count = layoutContainer.getChildCount();
        if (count > 0) {
            layoutContainer.removeAllViews();
        }
        final int size = listUser.size();

        for (int i = 0; i < size; i++) {
            // Each item is inflated without a parent and added in list order, which gives child
            // index i the data of listUser entry i.
            View childView = View.inflate(getContext(),
                    R.layout.horizontal_list_view_item_layout, null);

            layoutContainer.addView(childView);

            ImageView userIconView = (ImageView) childView
                    .findViewById(R.id.user_icon);
            // The bundled icon shows until a thumbnail loads, and it stays when the entry has no
            // usable image.
            userIconView.setImageResource(R.drawable.recommend_woman_icon);

            final TextView sayHelloView = (TextView) childView
                    .findViewById(R.id.say_hello_text_view);

            // A tap anywhere on the item is forwarded to the greeting button; when that button has
            // no listener the tap does nothing.
            childView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    sayHelloView.performClick();
                }
            });

            // A null Search, UserBase or Image, or an empty thumbnail URL, leaves the item with
            // the default icon and no greeting listener at all.
            Search search = listUser.get(i);
            if (search != null) {
                UserBase userBase = search.getUserBase();

                if (userBase != null) {
                    Image image = userBase.getImage();

                    if (image != null) {
                        final String url = image.getThumbnailUrl();

                        LogUtils.d("position ===getView()== " + i
                                + " ===>> url ==== " + url);
                        // Only a non-empty URL is handled, and one ending in /girl122.png is not
                        // fetched, so that item keeps the bundled icon while its button is still
                        // set up.
                        if (!StringUtils.isEmpty(url)) {
                            // Image icon
                            if (!url.endsWith("/girl122.png")) {
                                getBitmap(url, new ImgImageListener(userIconView,
                                        url, i));
                            }

                            // SayHello button
                            if (search.getIsSayHello() == Constants.NEARBY_SAY_HELLOED) {
                                // A user already marked NEARBY_SAY_HELLOED gets white text and no
                                // listener, which makes the button inert.
                                sayHelloView.setTextColor(getResources()
                                        .getColor(R.color.white));

                                sayHelloView.setOnClickListener(null);
                            } else {
                                // Any other user gets a SayHelloOnclick holding this list index
                                // and the user's id, and the color_dd368c text.
                                sayHelloView
                                        .setOnClickListener(new SayHelloOnclick(
                                                i, userBase.getId()));

                                sayHelloView.setTextColor(getResources()
                                        .getColor(R.color.color_dd368c));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the thumbnail through the shared Volley ImageLoader with bounds of 65 by 70 dp in
     * pixels, so the decoded bitmap is scaled to fit; at density 2.0 that is 130 by 140 pixels.
     */
    private void getBitmap(String url, ImageLoader.ImageListener imageListener) {
        int maxW = 0;
        int maxH = 0;
        try {
            maxW = dipToPixels(65);
            maxH = dipToPixels(70);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the conversion threw or gave 0, the yf_item_width and yf_item_height dimensions are
        // used instead.
        if (maxH == 0 || maxW == 0) {
            maxW = (int) this.getResources()
                    .getDimension(R.dimen.yf_item_width);
            maxH = (int) this.getResources().getDimension(
                    R.dimen.yf_item_height);
        }

        if (LogUtils.DEBUG) {
            LogUtils.d(" imageLoader.get = maxW " + maxW + ", maxH " + maxH);
        }
        YYApplication.getInstance().getImageLoader()
                .get(url, imageListener, maxW, maxH);
    }

    /**
     * Converts with the display density and truncates, so 65 dp at density 1.5 gives 97.5 and
     * returns 97.
     */
    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Called by the event bus for SayHelloEvent posts once initView has registered this view. Only
     * the event's position picks the item, and the user id is only checked for being non-empty; an
     * event with an empty id changes neither the item nor the dialogs.
     */
    public void onEventMainThread(SayHelloEvent event) {
        if (event instanceof SayHelloEvent) {

            String userId = event.getUserId();

            if (!StringUtils.isEmpty(userId)) {
                int position = event.getPosition();

                LogUtils.d("position ====onEventMainThread===== " + position);
                // A greeted event maps to status 1 and any other to 0, which in changeStatus only
                // closes the loading dialog.
                if (event.isSayHello()) {
                    // 已打招呼
                    changeStatus(position, 1);
                } else {
                    // 未打招呼
                    changeStatus(position, 0);
                }
            }
        }
    }

    /**
     * Only status 1 changes the item: it marks the UserBase as greeted, turns the text white and
     * drops the listener. Any other status, or a position past the child count, leaves the item
     * unchanged. When mActivity is set, status 1 shows the completion dialog and any other status
     * closes the loading dialog.
     */
    private void changeStatus(int position, int status) {
        // The position is checked against the current child count, so a stale position past the
        // end skips the item update but still reaches the dialog step.
        if (layoutContainer != null && position < layoutContainer.getChildCount()) {
            View itemView = layoutContainer.getChildAt(position);

            if (itemView != null) {
                TextView sayHelloView = (TextView) itemView
                        .findViewById(R.id.say_hello_text_view);

                if (sayHelloView != null && status == 1) {
                    // The list entry at the same index is marked, which relies on bindData having
                    // built child i from listUser entry i.
                    if (listUser != null && listUser.size() > 0) {
                        listUser.get(position).getUserBase()
                                .setSayHello(true);
                    }
                    sayHelloView.setTextColor(getResources().getColor(
                            R.color.white));

                    sayHelloView.setOnClickListener(null);
                }

            }
        }

        if (mActivity != null) {
            if (status == 1) {
                mActivity.onCompleteLoadingDialog(getResources().getString(
                        R.string.str_sayed_hello_message), getResources()
                        .getDrawable(R.drawable.say_hello_completed));
            } else {
                mActivity.dismissLoadingDialog();
            }
        }
    }

    /**
     * Click listener for one greeting button, holding the list index and user id captured when
     * bindData built the item.
     */
    class SayHelloOnclick implements View.OnClickListener {

        private int position;
        private String userId;

        public SayHelloOnclick(int position, String userId) {
            this.position = position;
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            // An empty user id sends nothing and opens no dialog.
            if (!StringUtils.isEmpty(userId)) {
                RequestApiData
                        .getInstance()
                        .sayHello(new SayHelloRequest(userId, 14),
                                SayHelloResponse.class,
                                new NewHttpResponeCallBack() {

                                    @Override
                                    public void onSuccess(String apiName,
                                                          Object object) {
                                        // Only replies for the /msg/sayHello API that carry a
                                        // SayHelloResponse are handled; anything else is ignored.
                                        if ("/msg/sayHello".equals(apiName)) {
                                            if (object instanceof SayHelloResponse) {
                                                SayHelloResponse apiSayHello = (SayHelloResponse) object;

                                                if (LogUtils.DEBUG) {
                                                    LogUtils.e("打招呼是否成功："
                                                            + apiSayHello
                                                            .getIsSucceed());
                                                }

                                                // A result of 0 shows the server's message, and the
                                                // result is then passed on as the status, so 1 marks
                                                // the item as greeted and any other value only
                                                // closes the loading dialog.
                                                if (apiSayHello.getIsSucceed() == 0) {
                                                    Tools.showToast(apiSayHello.getMsg());
                                                }

                                                changeStatus(
                                                        position,
                                                        apiSayHello.getIsSucceed());

                                            }
                                        }
                                    }

                                    @Override
                                    public void onResponeStart(String apiNameTag) {
                                        // The loading dialog opened here is closed by changeStatus
                                        // after a reply or by onFailure.
                                        if (mActivity != null) {
                                            mActivity.showLoadingDialog("打招呼中...");
                                        }
                                    }

                                    @Override
                                    public void onLoading(String apiNameTag,
                                                          long total, long current) {
                                    }

                                    @Override
                                    public void onFailure(String apiName,
                                                          Throwable t, int errorNo, String strMsg) {
                                        if (mActivity != null) {
                                            mActivity.dismissLoadingDialog();
                                        }
                                        // showToast skips empty messages, so a failure without
                                        // text only closes the dialog.
                                        Tools.showToast(strMsg);
                                    }
                                });

            }
        }
    }

    /**
     * Loads one thumbnail into one item's icon and asks for it again after an error, up to a fixed
     * number of times.
     */
    class ImgImageListener implements ImageLoader.ImageListener {
        private String url;
        private int position;
        private ImageView imageView;
        /**
         * Errors trigger a new request while this is 3 or less: failures at counts 1, 2 and 3 each
         * retry and move it to 4, so an image that keeps failing is requested 4 times in all.
         */
        private int againCount = 1;

        public ImgImageListener(ImageView iv, String url, int position) {
            imageView = iv;
            this.url = url;
            this.position = position;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error != null) {
                LogUtils.d("position ===onErrorResponse== " + position
                        + " ===>> url ==== " + url);
                String msg = error.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    Throwable throwable = error.getCause();
                    if (throwable != null) {
                        throwable.printStackTrace();
                    } else {
                        error.printStackTrace();
                    }
                } else {
                    LogUtils.d("msg ==onErrorResponse=== " + msg);
                }
            }

            LogUtils.d("msg ==onErrorResponse=== 重复下载  " + againCount + "次");
            if (againCount <= 3) {
                againCount++;
                // The same listener instance is reused, so againCount carries across retries.
                getBitmap(url, this);
            }

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

            // Volley's ImageLoader can call this right away with a null bitmap before the network
            // reply, so a null bitmap puts the default icon back and a later call sets the loaded
            // one.
            if (response != null) {
                String requestUrl = response.getRequestUrl();
                boolean isEquals = false;
                // Only a response for the URL this listener was created with updates the icon.
                if (requestUrl.equals(url)) {
                    isEquals = true;
                }
                if (imageView != null && isEquals) {
                    Bitmap bitmap = response.getBitmap();

                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView
                                .setImageResource(R.drawable.recommend_woman_icon);
                    }
                }
            }
        }

    }

    /**
     * The owner must call this when the view is discarded; otherwise the event bus keeps a
     * reference to the view and keeps delivering events to it.
     */
    public void onDestroy() {
        EventBusHelper.getDefault().unregister(this);
    }
}
