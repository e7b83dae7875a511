/*
 * Shows system notices whose content may carry one HTML link: the text before the link fills the
 * main line, and the link's target and text drive a second, clickable line. setData appends to the
 * list, onRefreshUpData replaces it and upDataItem removes one notice by id; none of them notifies
 * the adapter. Deletion is passed to the NotificationFragment given through setFragment. A tap on
 * the link line opens a web page or an in-app screen, chosen by what the URL contains.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.model.Notice;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.SoldierAuthActivity;
import com.app.ui.fragment.NotificationFragment;
import com.wbtech.ums.UmsAgent;
import com.yy.util.LogUtils;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationAdapter extends BaseAdapter {

	private ArrayList<Notice> arrayList;
	private Context mContext;
	private Fragment fragment;

	public NotificationAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Creates the list on first use, then appends; a null argument leaves the list unchanged.
	 */
	public void setData(ArrayList<Notice> arrayList) {
		if (this.arrayList == null) {
			this.arrayList = new ArrayList<Notice>();
		}
		if (arrayList != null) {
			this.arrayList.addAll(arrayList);
		}
	}

	/**
	 * Replaces the reference itself, so the caller's list is shared from then on and may be null,
	 * which getCount treats as empty.
	 */
	public void onRefreshUpData(ArrayList<Notice> arrayList) {
		this.arrayList = arrayList;
	}

	/**
	 * Ids of zero or below are ignored. Removing inside the loop works because the method returns
	 * at once, before the iterator is advanced again.
	 */
	public void upDataItem(long noticeId) {
		if (noticeId > 0) {
			Iterator<Notice> iterator = arrayList.iterator();
			while (iterator.hasNext()) {
				Notice notice = iterator.next();
				if (notice.getId() == noticeId) {
					arrayList.remove(notice);
					return;
				}
			}
		}
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return (arrayList != null) ? arrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or missing list instead of throwing.
		return (null != arrayList && arrayList.size() > 0) ? arrayList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.notification_item_layout, null);
			holder.itemTextView = (TextView) convertView
					.findViewById(R.id.text_view);
			holder.causeTextView = (TextView) convertView
					.findViewById(R.id.text_view_cause);
			holder.deleteBtn = (Button) convertView
					.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != arrayList && arrayList.size() > 0) {
			Notice notice = arrayList.get(position);
			if (notice != null) {
				String content = notice.getContent();
				LogUtils.d("content ==== " + content);
				if (!StringUtils.isEmpty(content)) {
					// Only content holding both an opening anchor and a closing tag goes through
					// link parsing; anything else is rendered whole as HTML with the link line
					// hidden.
					if (content.contains("<a href=")
							&& content.contains("</a>")) {
						if (content.contains("<br/><a")) {
							// Dropping the line break right before the link keeps it off the end
							// of the main text cut below.
							content = content.replace("<br/><a", "<a");
						}
						// The main text is everything before the first "<a"; e.g. "Photo removed<a
						// href='x'>Why</a>" gives "Photo removed".
						String temp = content.substring(0,
								content.indexOf("<a"));
						Spanned spanned = Html.fromHtml(temp);
						holder.itemTextView.setText(spanned);

						holder.causeTextView.setVisibility(View.VISIBLE);
						// Quotes are stripped from the whole content, so they also vanish from the
						// link text.
						if (content.contains("'")) {
							content = content.replace("'", "");
						}
						if (content.contains("\"")) {
							content = content.replace("\"", "");
						}
						// 8 is the length of "<a href=". Quotes were stripped above, so the URL
						// runs from here to the first '>' after it; tags before the link are passed over.
						int startIndex = content.indexOf("<a href=") + 8;
						int endIndex = content.indexOf(">", startIndex);

						String url = "";
						// The bounds check keeps substring in range; when no '>' follows the
						// anchor, endIndex is -1 and url stays empty. For "Photo removed<a
						// href=x>Why</a>", startIndex is 21, endIndex 22 and url "x".
						if (startIndex >= 0 && startIndex < content.length()
								&& endIndex > 0 && endIndex <= content.length()
								&& startIndex < endIndex) {
							try {
								url = content.substring(startIndex, endIndex);
							} catch (Exception e) {
								e.printStackTrace();
								// If the cut fails, the whole content goes into the main line as
								// HTML and the link line is hidden.
								Spanned causeSpanned = Html.fromHtml(content);
								holder.itemTextView.setText(causeSpanned);
								holder.causeTextView.setVisibility(View.GONE);
							}
						}
						LogUtils.d("url ======= " + url);
						// Each listener keeps its own copy of the URL, so each row opens its own
						// notice's link.
						if (!StringUtils.isEmpty(url)) {
							holder.causeTextView
									.setOnClickListener(new CauseOnClickListener(
											url));
						} else {
							// A recycled row must not keep another notice's link.
							holder.causeTextView.setOnClickListener(null);
						}

						// Link text runs from the anchor's '>' to "</a>". In the example above this
						// gives "Why".
						int descStartIndex = content.indexOf(">", startIndex) + 1;
						int descEndIndex = content.indexOf("</a>");

						String hint = "";
						// Same bounds guard as for the URL; an empty hint clears the link line's
						// text, so a reused row shows no stale link text.
						if (descStartIndex >= 0
								&& descStartIndex < content.length()
								&& descEndIndex > 0
								&& descEndIndex <= content.length()
								&& descStartIndex < descEndIndex) {
							try {
								hint = content.substring(descStartIndex,
										descEndIndex);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (!StringUtils.isEmpty(hint)) {
							// Escaped '>' entities are removed, since setText shows the hint as
							// plain text.
							if (hint.contains("&gt;")) {
								hint = hint.replace("&gt;", "");
							}
							holder.causeTextView.setText(hint);
						} else {
							holder.causeTextView.setText("");
						}

					} else {
						Spanned spanned = Html.fromHtml(content);
						holder.itemTextView.setText(spanned);
						holder.causeTextView.setVisibility(View.GONE);
					}
				}
				// The delete listener is rebound on every call so that it carries this row's
				// notice.
				holder.deleteBtn.setOnClickListener(new DeleteClickListener(
						notice));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView itemTextView;
		/** 超链文本 */
		TextView causeTextView;
		Button deleteBtn;
	}

	class DeleteClickListener implements View.OnClickListener {

		private Notice notice;

		public DeleteClickListener(Notice notice) {
			this.notice = notice;
		}

		@Override
		public void onClick(View v) {
			UmsAgent.onCBtn(mContext, "deleteBtnClick");
			// Deletion runs only when the fragment given to setFragment is a NotificationFragment;
			// otherwise the tap only records the click event.
			if (null != notice && null != fragment && fragment instanceof NotificationFragment) {
				((NotificationFragment) fragment).delNotice(notice);
			}
		}

	}

	class CauseOnClickListener implements View.OnClickListener {
		private String mUrl;

		public CauseOnClickListener(String url) {
			this.mUrl = url;
		}

		@Override
		public void onClick(View v) {
			UmsAgent.onCBtn(mContext, "lookCauseClick");
			if (LogUtils.DEBUG) {
				LogUtils.e("重定向url RedirectURLSpan " + mUrl);
			}
			if (StringUtils.isEmpty(mUrl)) {
				return;
			}
			// Absolute http, https or www URLs open in the web view, which needs mContext to be a
			// YYBaseActivity. Other URLs are matched in lower case against known page names, and a
			// URL matching none of them does nothing.
			if (mUrl.startsWith("http://") || mUrl.startsWith("https://")
					|| mUrl.startsWith("www.")) {
				((YYBaseActivity) mContext).showWebViewActivity(mUrl, "");
			} else if (mUrl.toLowerCase().indexOf("prove_upload.jwml") > -1) {
				Intent intent = new Intent(mContext, SoldierAuthActivity.class);
				mContext.startActivity(intent);
			} else if (mUrl.toLowerCase().indexOf("my_photo_n.jwml") > -1) {
				Intent intent = new Intent();
				intent.setClass(mContext, HomeActivity.class);
				intent.putExtra("from", "mySpace");
				mContext.startActivity(intent);
			} else if (mUrl.toLowerCase().indexOf(
					"javascript:window.youyuan.switch2setting()") > -1) {
				Intent intent = new Intent(mContext,
						AvoidInterferenceActivity.class);
				mContext.startActivity(intent);
			} else if (mUrl.toLowerCase().indexOf(
					"resources/photo-reason.html") > -1) {
				((YYBaseActivity) mContext).showWebViewActivity("/" + mUrl, "");
			}
		}
	}

}
