/*
 * Backs the private-message list with two row kinds, chosen by each MsgBox's item type: type 1 is
 * a header with the count of received greetings, and type 2 is a chat row with the sender's
 * avatar, name, profile summary, time and read state. setData appends and clearData empties
 * without notifying, while setSayHelloMsgCount keeps the header as the first row and redraws.
 * Strings, avatar size and the default avatar are loaded once in the constructor from the
 * application context. Item types other than 1 and 2 get no binding in getView.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.util.Tools;
import com.yy.util.date.DateUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 私信列表.
 */
public class PersonalLetterListAdapter extends BaseAdapter {

	/**
	 * Every MsgBox item type must be below 5, or ListView rejects the view type. A null row
	 * reports ITEM_VIEW_TYPE_IGNORE, so it is never recycled.
	 */
	private final int VIEW_TYPE_COUNT = 5;
	/**
	 * Row 0 is the greeting-count header once setSayHelloMsgCount has run; chat entries follow in
	 * the order they were added.
	 */
	private ArrayList<MsgBox> models = new ArrayList<MsgBox>();
	private Context mContext = null;
	private String sayHelloMsgFormat = null;
	private int imageWH = 0;
	private Bitmap defaultBitmap = null;

	/**
	 * Resources come from the application instance, so the adapter needs no activity; decoding the
	 * default avatar once lets every chat row reuse the same bitmap.
	 */
	public PersonalLetterListAdapter() {
		mContext = YYApplication.getInstance();
		Resources res = mContext.getResources();
		sayHelloMsgFormat = res.getString(R.string.str_receive_say_hello_tips);
		imageWH = (int) res
				.getDimension(R.dimen.personal_msg_item_image_wh);
		defaultBitmap = BitmapFactory.decodeResource(res,
				R.drawable.user_icon_default);
	}

	public void setData(ArrayList<MsgBox> listMsgBoxs) {
		models.addAll(listMsgBoxs);
	}

	/**
	 * Makes the first row a type-1 header: a header already at index 0 gets the new count,
	 * otherwise a new header is inserted in front. E.g. [chat, chat] becomes [header, chat, chat],
	 * size 3; a second call updates that header in place. Only index 0 is checked, so a header at
	 * any other position is not found.
	 */
	public void setSayHelloMsgCount(int count) {
		if (models.size() > 0) {
			MsgBox msgBox = models.get(0);
			if (msgBox != null) {
				int itemType = msgBox.getItemType();
				if (itemType == 1) {
					msgBox.setSayHelloMsgCount(count);
				} else {
					MsgBox msgBox1 = new MsgBox();
					msgBox1.setItemType(1);
					msgBox1.setSayHelloMsgCount(count);
					models.add(0, msgBox1);
				}
			} else {
				MsgBox msgBox1 = new MsgBox();
				msgBox1.setItemType(1);
				msgBox1.setSayHelloMsgCount(count);
				models.add(0, msgBox1);
			}
		} else {
			MsgBox msgBox = new MsgBox();
			msgBox.setItemType(1);
			msgBox.setSayHelloMsgCount(count);
			models.add(0, msgBox);
		}
		// The only method here that notifies the list itself.
		notifyDataSetChanged();
	}

	public void clearData() {
		models.clear();
	}

	@Override
	public int getCount() {
		return ((null != models && models.size() > 0) ? models.size() : 0);
	}

	@Override
	public MsgBox getItem(int position) {
		// Returns null for an empty list instead of throwing.
		return ((null != models && models.size() > 0) ? models
				.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Reads the list directly, so position must be in range; a null entry yields
		// ITEM_VIEW_TYPE_IGNORE.
		MsgBox model = models.get(position);
		return ((null != model) ? model.getItemType() : AdapterView.ITEM_VIEW_TYPE_IGNORE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView hands back only a view of the same type bucket, so the tag casts in each case
		// below match that case's holder.
		int itemType = getItemViewType(position);
		MsgBox msgBox = getItem(position);
		switch (itemType) {
		// 收到的打招呼数
		case 1:
			ReceiveSayHelloCountViewHolder countViewHolder = null;
			if (convertView == null) {
				countViewHolder = new ReceiveSayHelloCountViewHolder();
				convertView = View
						.inflate(
								mContext,
								R.layout.personal_letter_list_item_receive_count_layout,
								null);
				countViewHolder.countTextView = (TextView) convertView
						.findViewById(R.id.receive_message_count);
				convertView.setTag(countViewHolder);
			} else {
				countViewHolder = (ReceiveSayHelloCountViewHolder) convertView
						.getTag();
			}
			if (msgBox != null) {
				int sayHelloMsgCount = msgBox.getSayHelloMsgCount();
				// A positive count is wrapped as "(n)", put into the tips format and coloured;
				// e.g. 3 becomes "(3)" inside str_receive_say_hello_tips. Zero or less shows the
				// plain alternate tips text.
				if (sayHelloMsgCount > 0) {
					StringBuilder builder = new StringBuilder();
					builder.append("(").append(msgBox.getSayHelloMsgCount())
							.append(")");
					String receiveSayHello = String.format(sayHelloMsgFormat,
							builder.toString());
					CharSequence tempStr = StringUtils.setKeywordColor(
							receiveSayHello, null, builder.toString(), -1,
							mContext.getResources().getColor(
									R.color.color_dd368c));
					if (!StringUtils.isEmpty(tempStr)) {
						countViewHolder.countTextView.setText(tempStr);
					}
				} else {
					countViewHolder.countTextView.setText(mContext
							.getResources().getString(
									R.string.str_receive_say_hello_tips2));
				}
			}
			break;
		// 聊天消息
		case 2:
			PersonalLetterMessageViewHolder chatMessageViewHolder = null;
			if (convertView == null) {
				chatMessageViewHolder = new PersonalLetterMessageViewHolder();
				convertView = View
						.inflate(
								mContext,
								R.layout.personal_letter_list_item_receive_chat_message_layout,
								null);
				chatMessageViewHolder.userIcon = (ImageView) convertView
						.findViewById(R.id.user_icon);
				chatMessageViewHolder.imgLook = (ImageView) convertView
						.findViewById(R.id.img_look);
				chatMessageViewHolder.userNameTextView = (TextView) convertView
						.findViewById(R.id.user_name);
				chatMessageViewHolder.descTextView = (TextView) convertView
						.findViewById(R.id.desc_text_view);
				chatMessageViewHolder.showTimeView = (TextView) convertView
						.findViewById(R.id.show_time);
				chatMessageViewHolder.dividerView = convertView
						.findViewById(R.id.item_divider_view);
				chatMessageViewHolder.layout = (LinearLayout) convertView
						.findViewById(R.id.look_layout);
				convertView.setTag(chatMessageViewHolder);
			} else {
				chatMessageViewHolder = (PersonalLetterMessageViewHolder) convertView
						.getTag();
			}
			if (msgBox != null) {
				UserBase userBase = msgBox.getUserBase();
				if (userBase != null) {
					// Message type 5 adds the appointment-message suffix to the nick name.
					if(msgBox.getType() == 5){
						chatMessageViewHolder.userNameTextView.setText(userBase.getNickName()+"的约会消息");
					}else{
						chatMessageViewHolder.userNameTextView.setText(userBase.getNickName());
					}
					// The default bitmap is set before loading, so a reused row does not keep the
					// previous sender's avatar; the thumbnail URL is stored as the view's tag.
					chatMessageViewHolder.userIcon.setImageBitmap(defaultBitmap);
					Image image = userBase.getImage();
					if (image != null) {
						String url = image.getThumbnailUrl();
						chatMessageViewHolder.userIcon.setTag(url);
						if (!StringUtils.isEmpty(url)) {
							// The image is requested at imageWH on both sides, with the default
							// bitmap used as both placeholder and error image.
							YYApplication
									.getInstance()
									.getImageLoader()
									.get(url,
											VolleyUtil
													.getImageListener(
															chatMessageViewHolder.userIcon,
															defaultBitmap,
															defaultBitmap),
											imageWH, imageWH, 10);
						}
					}
					// An empty id or the id "1" gets an empty profile line. Other senders get age,
					// height or income, and province, each followed by four spaces and skipped
					// when missing; e.g. age 25 with only a province gives "25岁    " and then the
					// province name and four spaces.
					if (StringUtils.isEmpty(userBase.getId())
							|| "1".equals(userBase.getId())) {
						chatMessageViewHolder.descTextView.setText("");
					} else {
						StringBuilder builder = new StringBuilder();
						int age = userBase.getAge();
						if (age > 0) {
							builder.append(age + "岁    ");
						}
						String info = Tools.convertHeightOrIncome(userBase
								.getGender(), userBase.getHeight(), userBase
								.getIncome());
						if (!StringUtils.isEmpty(info)) {
							builder.append(info + "    ");
						}
						Area area = userBase.getArea();
						if (area != null) {
							String provinceName = area.getProvinceName();
							if (!StringUtils.isEmpty(provinceName)) {
								builder.append(provinceName + "    ");
							}
						}

						chatMessageViewHolder.descTextView.setText(builder);
					}
					// Times from today show only hours and minutes; older ones also show the date.
					String createDate = msgBox.getTime();
					String format = "yyyy-MM-dd HH:mm";
					if (DateUtils.isToday(createDate)) {
						format = "HH:mm";
					}
					chatMessageViewHolder.showTimeView.setText(DateUtils
							.getDateFormat(createDate, format));
					// Unread rows (isRead 0) show the marker with a 7dp top margin, and read rows
					// hide it and use 15dp. Both branches set the margin, so a recycled row never
					// keeps the other state's spacing.
					if (msgBox.getIsRead() == 0) {
						chatMessageViewHolder.imgLook.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams)chatMessageViewHolder.layout.getLayoutParams();
						if(par != null){
							par.topMargin=dipToPixels(7.0f);
							chatMessageViewHolder.layout.setLayoutParams(par);
						}
						
					} else {
						chatMessageViewHolder.imgLook.setVisibility(View.GONE);
						RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams)chatMessageViewHolder.layout.getLayoutParams();
						if(par != null){
							par.topMargin=dipToPixels(15.0f);
							chatMessageViewHolder.layout.setLayoutParams(par);
						}
					}
					
					// When the current user's gender is 0, the last row hides its divider, and
					// INVISIBLE keeps its space; in every other case, including no user, the
					// divider shows.
					User user = YYApplication.getInstance().getCurrentUser();
					if(user != null){
						if (user.getGender() == 0){
							if (position == models.size() - 1) {
								chatMessageViewHolder.dividerView.setVisibility(View.INVISIBLE);
							} else {
								chatMessageViewHolder.dividerView.setVisibility(View.VISIBLE);
							}
						} else {
							chatMessageViewHolder.dividerView.setVisibility(View.VISIBLE);
						}	
					} else {
						chatMessageViewHolder.dividerView.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		}

		return convertView;
	}

	private static class PersonalLetterMessageViewHolder {
		private ImageView userIcon, imgLook;
		private TextView userNameTextView, descTextView, showTimeView;
		private View dividerView;
		private LinearLayout layout;
	}

	private static class ReceiveSayHelloCountViewHolder {
		private TextView countTextView;
	}
	
	/**
	 * Converts density-independent pixels to pixels and truncates; e.g. 7dp at density 2.0 gives
	 * 14.
	 */
	private int dipToPixels(float dip) {
		float px = TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP,
		dip,
		mContext.getResources()
		.getDisplayMetrics());
		return (int) px;
		}

}
