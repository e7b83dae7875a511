// Stand-in for the maker's own UI library (the loading dialog), written from its callers in this app.
package com.yy.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框：转圈进度加一行文字，视图在代码中构建。
 * complete() 把进度换成结果图标和文字，约 1 秒后自动关闭；之后再 setMessage() 又回到转圈状态。
 * 按返回键取消对话框时先回调 IOnBackCancelListener。点击对话框外部不会关闭。
 */
public class LoadingDialog extends Dialog {

	/** 按返回键取消对话框时的回调 */
	public interface IOnBackCancelListener {
		void onBackCancel(DialogInterface dialog);
	}

	/** complete() 之后自动关闭的延时（毫秒） */
	public static final long COMPLETE_DISMISS_DELAY = 1000;

	private final ProgressBar progressBar;
	private final ImageView resultImage;
	private final TextView messageView;
	private IOnBackCancelListener onBackCancelListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				dismiss();
			}
		}
	};

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = dp(20);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth(dp(120));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(8));
		layout.setBackgroundDrawable(bg);

		progressBar = new ProgressBar(context);
		layout.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

		resultImage = new ImageView(context);
		resultImage.setVisibility(View.GONE);
		layout.addView(resultImage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = dp(10);
		layout.addView(messageView, textParams);

		setContentView(layout);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示转圈进度和 msg（取消尚未执行的自动关闭）。
	 */
	public void setMessage(String msg) {
		handler.removeCallbacks(dismissRunnable);
		progressBar.setVisibility(View.VISIBLE);
		resultImage.setVisibility(View.GONE);
		messageView.setText(msg);
	}

	/**
	 * 显示结果图标 drawable 和 msg，约 1 秒后自动关闭。drawable 为 null 时只显示文字。
	 */
	public void complete(String msg, Drawable drawable) {
		progressBar.setVisibility(View.GONE);
		resultImage.setImageDrawable(drawable);
		resultImage.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
		messageView.setText(msg);
		handler.removeCallbacks(dismissRunnable);
		handler.postDelayed(dismissRunnable, COMPLETE_DISMISS_DELAY);
	}

	/**
	 * 设置按返回键取消时的回调。
	 */
	public void setOnBackCancelListener(IOnBackCancelListener listener) {
		onBackCancelListener = listener;
	}

	@Override
	public void onBackPressed() {
		if (onBackCancelListener != null) {
			onBackCancelListener.onBackCancel(this);
		}
		super.onBackPressed();
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}
}
