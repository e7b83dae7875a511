// Stand-in for the maker's own UI library (the title bar fragment placed with <fragment> in layouts),
// written from its callers in this app.
package com.yy.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧图片按钮、居中标题、右侧按钮（图片或文字）。视图在代码中构建。
 * <p>
 * 调用方常在视图创建之前（setContentView 之后、父 Fragment 的 onCreateView 中）调用各 set 方法，
 * 所以设置的值先记在字段里，视图创建时再应用；视图已存在时立即应用。
 * 左侧按钮在 setLeftBtnImage 之前不显示；右侧按钮在 setRightBtnImage / setRightBtnName 之前不显示。
 */
public class ActionBarFragment extends Fragment {

	/** 左侧按钮点击监听 */
	public interface IActionBarLeftOnClickListener {
		void onClick(View v);
	}

	/** 右侧按钮点击监听 */
	public interface IActionBarRightBtnOnClickListener {
		void onClick(View v);
	}

	private static final int BAR_COLOR = 0xFFDD368C;

	private ImageView leftBtn;
	private TextView titleView;
	private ImageView rightImageBtn;
	private TextView rightTextBtn;

	private String titleName;
	private int titleResId;
	private int leftImageResId;
	private IActionBarLeftOnClickListener leftListener;
	/** 右侧按钮的图片资源，0 表示用文字按钮 */
	private int rightImageResId;
	private int rightNameResId;
	private IActionBarRightBtnOnClickListener rightListener;
	private int rightMarginRight = -1;
	/** 右侧按钮的可见性，未设置按钮前为 GONE */
	private int rightVisibility = View.GONE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout bar = new RelativeLayout(getActivity());
		bar.setBackgroundColor(BAR_COLOR);
		bar.setMinimumHeight(dp(48));

		leftBtn = new ImageView(getActivity());
		leftBtn.setPadding(dp(12), dp(8), dp(12), dp(8));
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(leftBtn, leftParams);

		titleView = new TextView(getActivity());
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar.addView(titleView, titleParams);

		rightImageBtn = new ImageView(getActivity());
		rightImageBtn.setPadding(dp(12), dp(8), dp(12), dp(8));
		bar.addView(rightImageBtn, newRightParams());

		rightTextBtn = new TextView(getActivity());
		rightTextBtn.setTextColor(Color.WHITE);
		rightTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rightTextBtn.setGravity(Gravity.CENTER);
		rightTextBtn.setPadding(dp(8), dp(8), dp(8), dp(8));
		bar.addView(rightTextBtn, newRightParams());

		applyTitle();
		applyLeft();
		applyRight();
		return bar;
	}

	/** 设置标题（字符串资源） */
	public void setTitleName(int resId) {
		titleResId = resId;
		titleName = null;
		applyTitle();
	}

	/** 设置标题 */
	public void setTitleName(String name) {
		titleName = name;
		titleResId = 0;
		applyTitle();
	}

	/** 显示左侧按钮，图片为 resId，点击时回调 listener */
	public void setLeftBtnImage(int resId, IActionBarLeftOnClickListener listener) {
		leftImageResId = resId;
		leftListener = listener;
		applyLeft();
	}

	/** 右侧按钮显示为图片 resId，点击时回调 listener */
	public void setRightBtnImage(int resId, IActionBarRightBtnOnClickListener listener) {
		rightImageResId = resId;
		rightNameResId = 0;
		rightListener = listener;
		rightVisibility = View.VISIBLE;
		applyRight();
	}

	/** 右侧按钮显示为文字（字符串资源 resId），点击时回调 listener */
	public void setRightBtnName(int resId, IActionBarRightBtnOnClickListener listener) {
		rightNameResId = resId;
		rightImageResId = 0;
		rightListener = listener;
		rightVisibility = View.VISIBLE;
		applyRight();
	}

	/** 右侧按钮距右边的距离（像素） */
	public void setRightBtnMarginRight(int px) {
		rightMarginRight = px;
		applyRight();
	}

	/** 右侧按钮的可见性：View.VISIBLE / INVISIBLE / GONE */
	public void setRightBtnVisible(int visibility) {
		rightVisibility = visibility;
		applyRight();
	}

	private void applyTitle() {
		if (titleView == null) {
			return;
		}
		if (titleResId != 0) {
			titleView.setText(titleResId);
		} else {
			titleView.setText(titleName);
		}
	}

	private void applyLeft() {
		if (leftBtn == null) {
			return;
		}
		if (leftImageResId == 0) {
			leftBtn.setVisibility(View.GONE);
			leftBtn.setOnClickListener(null);
			return;
		}
		leftBtn.setImageResource(leftImageResId);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick(v);
				}
			}
		});
	}

	private void applyRight() {
		if (rightImageBtn == null || rightTextBtn == null) {
			return;
		}
		boolean isImage = rightImageResId != 0;
		View shown = isImage ? rightImageBtn : rightTextBtn;
		View hidden = isImage ? rightTextBtn : rightImageBtn;
		if (isImage) {
			rightImageBtn.setImageResource(rightImageResId);
		} else if (rightNameResId != 0) {
			rightTextBtn.setText(rightNameResId);
		}
		hidden.setVisibility(View.GONE);
		hidden.setOnClickListener(null);
		shown.setVisibility(rightVisibility);
		shown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightListener != null) {
					rightListener.onClick(v);
				}
			}
		});
		if (rightMarginRight >= 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shown.getLayoutParams();
			params.rightMargin = rightMarginRight;
			shown.setLayoutParams(params);
		}
	}

	private RelativeLayout.LayoutParams newRightParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
