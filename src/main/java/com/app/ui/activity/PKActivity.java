/*
 * Shows recommended members two at a time, side by side; tapping either side sends that member a
 * greeting and moves on to the next pair. The members come from the application-wide recommend
 * list. pageNum counts the pairs still to show and totalNum holds the list size, and doNext works
 * out each pair's indices from both and closes the screen when no pair is left. The refresh button
 * asks the server for a new list, which onSuccess stores back in the application before resetting
 * both counters and showing the first pair. This activity is the callback for both the refresh and
 * the greeting requests, so the dialog and task cleanup in onSuccess and onFailure run for either
 * one.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetPkDataResponse;
import com.app.model.response.SayHelloResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.Tools;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LogUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Random;

public class PKActivity extends YYBaseActivity implements View.OnClickListener, NewHttpResponeCallBack {

	/**
	 * Number of pairs not yet shown; doNext reads it before decrementing it, and a value of zero
	 * or less closes the activity.
	 */
	private int pageNum=0;
	/**
	 * Size of the member list the counters were computed from; pairs are counted back from the end
	 * of the list using this value.
	 */
	private int totalNum=0;
	private ArrayList<UserBase> listMembers = null;
	private ArrayList<String> titleList;
	private ImageView userImg1,userImg2;
	private TextView userName1,userName2;
	private TextView userInfo1,userInfo2;
	/**
	 * Shared placeholder bitmap for both portraits while loading and on error; it is recycled in
	 * onDestroy.
	 */
	private Bitmap defaultBitmap;
	private RelativeLayout userLayout1,userLayout2,userSayHello1,userSayHello2,rightLayout,leftLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_layout);

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitleName(R.string.str_pk_bar_title);
		// The refresh result arrives in onSuccess, because this activity is passed as the
		// callback.
		actionBarFragment.setRightBtnImage(R.drawable.btn_refresh_selector, new ActionBarFragment.IActionBarRightBtnOnClickListener() {
            @Override
            public void onClick(View view) {
            	UmsAgent.onCBtn(mContext, "btnRefresh");
            	
            	RequestApiData.getInstance().getPkData(GetPkDataResponse.class, PKActivity.this);
            }
		});
		
		// initTitle must run before init, because init calls doNext and doNext reads titleList
		// through getRandomTitle.
		initTitle();
		init();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	 private void initTitle(){
		titleList=new ArrayList<String>();
		titleList.add(getResources().getString(R.string.str_pk_title_0));
		titleList.add(getResources().getString(R.string.str_pk_title_1));
		titleList.add(getResources().getString(R.string.str_pk_title_2));
		titleList.add(getResources().getString(R.string.str_pk_title_3));
		titleList.add(getResources().getString(R.string.str_pk_title_4));
		titleList.add(getResources().getString(R.string.str_pk_title_5));
		titleList.add(getResources().getString(R.string.str_pk_title_6));
		titleList.add(getResources().getString(R.string.str_pk_title_7));
    }
    private void getRandomTitle(){
    	Random rm = new Random();
		rm.nextInt(titleList.size());
    }
	private void init() {
		leftLayout=(RelativeLayout)findViewById(R.id.pk_user_left_layout);
		userLayout1=(RelativeLayout)findViewById(R.id.pk_user_layout_1);
		userImg1=(ImageView)findViewById(R.id.pk_user_img_1);
		userName1=(TextView)findViewById(R.id.pk_user_name_1);
		userInfo1=(TextView)findViewById(R.id.pk_user_info_1);
		userSayHello1=(RelativeLayout)findViewById(R.id.pk_sayhello_1);
		
		
		rightLayout=(RelativeLayout)findViewById(R.id.pk_user_right_layout);
		userLayout2=(RelativeLayout)findViewById(R.id.pk_user_layout_2);
		userImg2=(ImageView)findViewById(R.id.pk_user_img_2);
		userName2=(TextView)findViewById(R.id.pk_user_name_2);
		userInfo2=(TextView)findViewById(R.id.pk_user_info_2);
		userSayHello2=(RelativeLayout)findViewById(R.id.pk_sayhello_2);
		
		YYApplication application = YYApplication.getInstance();
		// Size 0 or a null list leaves pageNum at 0, so the first doNext call closes the screen at
		// once.
		listMembers = application.getListRecommendMember();
		if(listMembers!=null){
			int size=listMembers.size();
			if(size>0){
				// Integer division drops an odd last member from the count; for size 5 this gives
				// 2 pairs.
				pageNum=size/2;
				totalNum=size;
			}
		}
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pk_portrait_default);
		
		
		doNext();
	}

	/**
	 * Fills the left side from index totalNum - 2*pageNum and the right side from the next index,
	 * then uses up one pair. With 4 members the calls show indices 0,1 and then 2,3, and the third
	 * call finishes. With 5 members they show 1,2 and then 3,4, so index 0 is not shown.
	 */
	private void doNext(){
		if(pageNum<=0){
			this.finish();
			return;
		}

		getRandomTitle();
		setPKBg(pageNum);
		String age_format=getString(R.string.str_age_unit_format);
		
		// When getMember returns null, that side keeps its previous content, tag and listener.
		UserBase memberInfo = getMember(totalNum - pageNum*2);
		if(memberInfo!=null){
			if(userImg1==null)
				userImg1=(ImageView)findViewById(R.id.pk_user_img_1);
			bindImageView(userImg1, memberInfo.getImage());
			if(userName1==null)
				userName1=(TextView)findViewById(R.id.pk_user_name_1);
			String nickName = memberInfo.getNickName();
			userName1.setText(nickName);
			if(userInfo1==null)
				userInfo1=(TextView)findViewById(R.id.pk_user_info_1);
			String province="";
			if(memberInfo.getArea()!=null)
				province=memberInfo.getArea().getProvinceName();
			String height_income=Tools.convertHeightOrIncome(memberInfo.getGender(), memberInfo.getHeight(), memberInfo.getIncome());
			userInfo1.setText(String.format(age_format, memberInfo.getAge())+" "+height_income+" "+province);
			if(userSayHello1==null)
				userSayHello1=(RelativeLayout)findViewById(R.id.pk_sayhello_1);
			// The member id stored as the tag is what onClick reads to address the greeting, so
			// tag and click listener are set together.
			leftLayout.setTag(memberInfo.getId());
			leftLayout.setOnClickListener(this);
		}
		
		memberInfo = getMember(totalNum - pageNum*2+1);
		if(memberInfo!=null){
			if(userImg2==null)
				userImg2=(ImageView)findViewById(R.id.pk_user_img_2);
			bindImageView(userImg2, memberInfo.getImage());
			if(userName2==null)
				userName2=(TextView)findViewById(R.id.pk_user_name_2);
			String nickName = memberInfo.getNickName();
			userName2.setText(nickName);
			if(userInfo2==null)
				userInfo2=(TextView)findViewById(R.id.pk_user_info_2);
			String province="";
			if(memberInfo.getArea()!=null)
				province=memberInfo.getArea().getProvinceName();
			String height_income=Tools.convertHeightOrIncome(memberInfo.getGender(), memberInfo.getHeight(), memberInfo.getIncome());
			userInfo2.setText(String.format(age_format, memberInfo.getAge())+" "+height_income+" "+province);
			rightLayout.setTag(memberInfo.getId());
			rightLayout.setOnClickListener(this);
		}
		
		pageNum--;
	}

	
	private void setPKBg(final int pageIndex){
		LogUtils.i("Test", "pageNum:"+pageIndex);
	}
	
	/**
	 * Sets the placeholder first so a recycled view never shows the previous member while the new
	 * image loads.
	 */
	private void bindImageView(ImageView imageView, Image image){
		imageView.setImageBitmap(defaultBitmap);
		if(image!=null){
			final String imageUrl = image.getThumbnailUrl();
			
			// The view's tag carries the URL it is expected to show.
			imageView.setTag(imageUrl);
			if (!StringUtils.isEmpty(imageUrl)) {
				// Posting defers the request until after layout, so getWidth and getHeight return
				// measured sizes, which the loader uses as the maximum decode size.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						if (LogUtils.DEBUG) {
							LogUtils.e("image width " + imageView.getWidth() + ", height " + imageView.getHeight() + ", imageUrl " + imageUrl);
						}

						YYApplication.getInstance().getImageLoader().get(imageUrl, VolleyUtil.getImageListener(imageView, defaultBitmap, defaultBitmap), imageView.getWidth(), imageView.getHeight());
					}
				});
			}
		}
	}
	
	/**
	 * Reloads the application list if the field is still null, and returns null for an index at or
	 * beyond the end of the list.
	 */
	private UserBase getMember(int index) {
		UserBase memberInfo = null;
		if(listMembers == null){
			YYApplication application = YYApplication.getInstance();
			listMembers = application.getListRecommendMember();
		}
		if (listMembers != null && index < listMembers.size()) {
			memberInfo = listMembers.get(index);
		}
		return memberInfo;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The views are cleared before the bitmap is recycled so neither one draws a recycled
		// bitmap.
		if(userImg1!=null)
			userImg1.setImageDrawable(null);
		if(userImg2!=null)
			userImg2.setImageDrawable(null);
		
		if(defaultBitmap!=null){
			if(!defaultBitmap.isRecycled())
				defaultBitmap.recycle();
			defaultBitmap=null;
		}
		YYApplication application = YYApplication.getInstance();
		if (application != null) {
			User user = application.getCurrentUser();
			//满足条件时，退出pk界面后进入红娘推荐服务界面
			if (user != null && user.getGender() == 1 && application.getIsShowService() == 1) {
				Intent intent = new Intent(this, RedNServiceActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Object tag=v.getTag();
		// Only the two side layouts get a String tag, from doNext, so other views are ignored
		// here.
		if(tag instanceof String){
			String userId=(String)tag;
			RequestApiData.getInstance().sayHello(new SayHelloRequest(userId, 5), SayHelloResponse.class, PKActivity.this);
			UmsAgent.onCBtn(mContext, "nextBtn");
			
			// The next pair is shown at once, without waiting for the greeting's response; that
			// response still passes through onSuccess or onFailure below.
			doNext();
		}
	}

	@Override
	public void onResponeStart(final String apiName) {
		// Only the refresh request opens a dialog, but any dialog that is already open gets a
		// back-cancel handler that drops the request named by apiName.
		if("/recommend/getPkData".equals(apiName))
			showLoadingDialog("正在刷新数据...");

		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.IOnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					RequestApiData.getInstance().removeAsyncTask(PKActivity.this,apiName);
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(final String apiName, Object object) {
		// Greeting responses skip this branch and only reach the dismiss and task cleanup below.
		if("/recommend/getPkData".equals(apiName) && object instanceof GetPkDataResponse){
			GetPkDataResponse response=(GetPkDataResponse)object;
			YYApplication application = YYApplication.getInstance();
			application.setListRecommendMember(response.getListUser());
			listMembers = application.getListRecommendMember();
			
			// The new list is shown from its first full pair, counted as in init.
			totalNum = listMembers != null ? listMembers.size() : 0;
			pageNum = totalNum / 2;
			doNext();
		}
		// This runs for every successful request, so the refresh dialog is closed and the finished
		// task unregistered whichever API answered.
		dismissLoadingDialog();
		RequestApiData.getInstance().removeAsyncTask(PKActivity.this, apiName);
		
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		dismissLoadingDialog();
		RequestApiData.getInstance().removeAsyncTask(PKActivity.this, apiName);
	}

}
