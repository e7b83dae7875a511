/*
 * Feeds a list with a fixed header row at position 0 followed by one row per ListAppoint. The
 * header shows the current user's avatar and the appointment count kept in preferences. Each row
 * shows the publisher's profile and appointment, and opens their space when the avatar area is
 * tapped. The "我要应约" button sends a getMsgPromise request. On success it marks the item clicked
 * and calls notifyDataSetChanged, so the row rebinds as a disabled "已约" label.
 */
package com.app.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.ListAppoint;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.GetMsgPromiseRequest;
import com.app.model.response.GetMsgPromiseResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.AppointUtil;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.util.ViewUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppointmentAdapter extends BaseAdapter {

	private YYBaseActivity mContext;
	/**
	 * Index 0 holds an empty-string placeholder for the header and the other entries are
	 * ListAppoint objects; for example, addAll of 3 items on an empty list gives getCount() == 4.
	 */
	private List<Object> adapterList = new ArrayList<Object>();

	private Bitmap defaultBitmap = null;
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * Filled lazily with the current user on the first avatar tap and reused afterwards.
	 */
	private UserBase toMember = null;

	public AppointmentAdapter(YYBaseActivity context) {
		super();
		this.mContext = context;
		imageWidth = (int) context.getResources().getDimension(R.dimen.message_user_image_width);
		imageHeight = (int) context.getResources().getDimension(R.dimen.message_user_image_height);
		// Shown at once in every avatar and reused as the loading and error image for remote
		// avatars.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_icon_default);
	}

	public void addAll(List<ListAppoint> listAppoint) {
		// The placeholder is added only when the list is empty, so later pages append without a
		// second header; after clear() the next addAll adds it again.
		if (adapterList.size() == 0) {
			adapterList.add("");
		}
		adapterList.addAll(listAppoint);
	}

	/**
	 * Clearing also removes the header placeholder, so getCount() is 0 until the next addAll.
	 */
	public void clear() {
		adapterList.clear();
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Ordinary rows are not recycled by the list. getView still checks the tag type before
		// reusing a convertView.
		return position == 0 ? 0 : AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			TopViewHolder viewHolder = null;
			// A reused view may have been built for a row, so the header is rebuilt unless its tag
			// is a TopViewHolder; rows below apply the same check in reverse.
			if (convertView == null || !(convertView.getTag() instanceof TopViewHolder)) {
				viewHolder = new TopViewHolder();
				convertView = View.inflate(mContext, R.layout.appointment_item_head, null);
				viewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
				viewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text);
				viewHolder.content_line1 = (TextView) convertView.findViewById(R.id.content_line1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TopViewHolder) convertView.getTag();
			}
			bindHeaderData(viewHolder, position);
		} else {
			ViewHolder viewHolder = null;
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.appointment_want_join, null);
				viewHolder.user_wrap = convertView.findViewById(R.id.user_wrap);
				viewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
				viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
				viewHolder.user_age = (TextView) convertView.findViewById(R.id.user_age);
				viewHolder.user_distance = (TextView) convertView.findViewById(R.id.user_distance);
				viewHolder.user_gender = (TextView) convertView.findViewById(R.id.user_gender);
				viewHolder.appoint_title1 = (TextView) convertView.findViewById(R.id.appoint_title1);
				viewHolder.appoint_title2 = (TextView) convertView.findViewById(R.id.appoint_title2);
				viewHolder.appoint_content = (TextView) convertView.findViewById(R.id.appoint_content);
				viewHolder.appoint_address = (TextView) convertView.findViewById(R.id.appoint_address);
				viewHolder.appoint_go = (TextView) convertView.findViewById(R.id.appoint_go);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			bindData(viewHolder, position);
		}
		return convertView;
	}

	/**
	 * Nothing is bound when there is no current user. The count comes from preferences: 0 shows
	 * "暂无约会", and for example 5 shows "共5次约会".
	 */
	private void bindHeaderData(TopViewHolder holder, int position) {
		YYApplication application = YYApplication.getInstance();
		User user = application.getCurrentUser();
		if (user != null) {
			setUserIcon(holder.user_icon, user, true);
			if (YYPreferences.getInstance().getAppointCount() == 0) {
				holder.content_line1.setText("暂无约会");
			} else {
				holder.content_line1.setText(String.format("共%d次约会", YYPreferences.getInstance().getAppointCount()));
			}
		}
	}

	private void bindData(ViewHolder holder, int position) {
		Object obj = getItem(position);
		// Entries that are not ListAppoint, or a ListAppoint without a UserBase, leave the row
		// unbound.
		if (obj instanceof ListAppoint) {
			final ListAppoint item = (ListAppoint) obj;
			if (item != null) {
				final UserBase userBase = item.getUserBase();
				if (userBase != null) {
					// Opens MemberSpaceActivity only when the tapped user is not the current user
					// and their id is not "1"; otherwise the tap only records the click event.
					holder.user_wrap.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							UmsAgent.onCBtn(mContext, "userImageClick");
							String memberId = userBase.getId();
							if (toMember == null) {
								toMember = YYApplication.getInstance().getCurrentUser();
							}
							if (toMember != null && !memberId.equals(toMember.getId())) {
								if (!"1".equals(memberId)) {
									Intent intent = new Intent(mContext, MemberSpaceActivity.class);
									intent.putExtra("userBase", userBase);
									intent.putExtra("from", "messageChat");
									intent.putExtra("userInfoBtnType", 1);
									mContext.startActivity(intent);
								}
							}
						}
					});
					setUserIcon(holder.user_icon, userBase, false);
					String nickName = userBase.getNickName();
					holder.user_name.setText(StringUtils.isEmpty(nickName) ? "" : nickName);
					holder.user_age.setText(userBase.getAge() + "岁");
					// A gender of 1 shows "女"; any other value shows "男".
					holder.user_gender.setText(userBase.getGender() == 1 ? "女" : "男");
					holder.user_distance.setText(AppointUtil.calcDistance(userBase.getId()));
					Area areaObj = item.getArea();
					if (areaObj != null) {
						holder.appoint_address.setText(AppointUtil.getAddress(areaObj));
					}
					// Joins the theme title and the goal looked up through AppointUtil into
					// "theme【goal】".
					holder.appoint_title1.setText(String.format("%s【%s】", AppointUtil.getStringFromId(AppointUtil.getTitles(mContext), item.getThmemId()),
							AppointUtil.getStringFromId(AppointUtil.getGoals(mContext), item.getIntent())));
					holder.appoint_content.setText(item.getIntroduce());
					AppointUtil.setThmemIcon(mContext, holder.appoint_title1, item.getThmemId());
					// The request carries the item's guid and the publisher's id; the listener
					// captures this row's item, so the result updates the right entry.
					holder.appoint_go.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							RequestApiData.getInstance().getMsgPromise(new GetMsgPromiseRequest(item.getGuid(), userBase.getId()), GetMsgPromiseResponse.class,
									new NewHttpResponeCallBack() {
										@Override
										public void onResponeStart(String apiName) {
											// The loading dialog opens when the request starts;
											// every outcome below either replaces it with the
											// completion dialog or dismisses it.
											mContext.showLoadingDialog("发送中...");
										}

										@Override
										public void onLoading(String apiName, long count, long current) {
										}

										@Override
										public void onSuccess(String apiName, Object result) {
											if (result instanceof GetMsgPromiseResponse) {
												GetMsgPromiseResponse response = (GetMsgPromiseResponse) result;
												// Only isSucceed == 1 marks the item as joined, refreshes
												// the list and shows the completion dialog. A refusal
												// shows the server's message and closes the dialog.
												if (response.getIsSucceed() == 1) {
													// The clicked state lives on the item itself, so it
													// survives notifyDataSetChanged and any later
													// rebind.
													item.setClicked(true);
													notifyDataSetChanged();
													mContext.onCompleteLoadingDialog(mContext.getResources().getString(R.string.str_sayed_hello_message), mContext.getResources()
															.getDrawable(R.drawable.say_hello_completed));
													return;
												}
												Tools.showToast(response.getMsg());
											}
											// Reached on a refusal or an unexpected result type.
											mContext.dismissLoadingDialog();
										}

										@Override
										public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
											mContext.dismissLoadingDialog();
										}
									});
						}
					});
					// Both branches set the background, clickability and text, so a reused view
					// never keeps the other state.
					if (item.isClicked()) {
						holder.appoint_go.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						// This must follow setOnClickListener, which makes the view clickable
						// again.
						holder.appoint_go.setClickable(false);
						holder.appoint_go.setText("已约");
					} else {
						ViewUtils.setBackground(holder.appoint_go, mContext.getResources().getDrawable(R.drawable.button_normal));
						holder.appoint_go.setClickable(true);
						holder.appoint_go.setText("我要应约");
					}
				}
			}
		}
	}

	private void setUserIcon(ImageView userImage, UserBase userBase, boolean self) {
		// The default is set first, so an avatar without an image or with an empty URL keeps it.
		userImage.setImageBitmap(defaultBitmap);
		Image image = userBase.getImage();
		if (image != null) {
			String imageUrl = image.getThumbnailUrl();
			userImage.setTag(imageUrl);
			if (!StringUtils.isEmpty(imageUrl)) {
				// The header image is requested with imageWidth for both sides; list rows use
				// imageWidth by imageHeight.
				if (self) {
					YYApplication.getInstance().getImageLoader().get(imageUrl, VolleyUtil.getImageListener(userImage, defaultBitmap, defaultBitmap), imageWidth, imageWidth, 10.0F);
				} else {
					YYApplication.getInstance().getImageLoader().get(imageUrl, VolleyUtil.getImageListener(userImage, defaultBitmap, defaultBitmap), imageWidth, imageHeight, true);
				}
			}
		}
	}

	private static class ViewHolder {
		private View user_wrap;
		private ImageView user_icon;
		// 名字，年龄，距离，性别
		private TextView user_name;
		private TextView user_age;
		private TextView user_distance;
		private TextView user_gender;
		// 发布内容
		private TextView appoint_title1;
		private TextView appoint_title2;
		private TextView appoint_content;
		private TextView appoint_address;
		// 我要应约 按钮
		private TextView appoint_go;
	}

	private static class TopViewHolder {
		private ImageView user_icon;
		private TextView title_text;
		private TextView content_line1;
	}
}
