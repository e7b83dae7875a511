/*
 * Bottom-anchored dialog for writing a message, with a row of quick replies built from a string
 * array. Callers set a listener and open the dialog through show(type, uid). The send button and
 * each quick reply both call send, which passes type, text, uid and isTemplate to the listener,
 * hides the keyboard, clears the field and dismisses.
 */
package com.app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.util.Tools;

/**
 * Bottom input box for a message: typed text or one of the quick templates
 * (R.array.quick_reply_array). Sending reports to the listener and dismisses; typed text goes
 * with isTemplate 0, a template with isTemplate 1.
 */
public class BandInputBoxDialog extends Dialog {

	private EditText contentEdit;
	private BandInputBoxClickListener listener;
	/** Values given to {@link #show(int, String)}, passed back with the message. */
	private int type;
	private String uid;

	public interface BandInputBoxClickListener {
		void onBandInputBoxClickListener(int type, String msgContent, String uid, int isTemplate);
	}

	public BandInputBoxDialog(Activity activity) {
		super(activity);
		// Must come before setContentView, because Android allows window features only before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearby_band_input_box_dialog);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		if (window != null) {
			// A transparent background and full width let the layout's own bar span the screen
			// bottom; the keyboard opens with the dialog and the window resizes above it.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		contentEdit = (EditText) findViewById(R.id.et_input_dialog_content);
		findViewById(R.id.btn_input_dialog_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = contentEdit.getText().toString().trim();
				// The text is trimmed first, so blank input shows a toast and nothing is sent.
				if (text.length() == 0) {
					Tools.showToast("请输入内容");
					return;
				}
				send(text, 0);
			}
		});

		LinearLayout templates = (LinearLayout) findViewById(R.id.ll_content);
		String[] quickReplies = activity.getResources().getStringArray(R.array.quick_reply_array);
		int padH = dp(activity, 12);
		int padV = dp(activity, 6);
		// One clickable TextView per array entry, in array order, each holding its own reply text.
		for (final String reply : quickReplies) {
			TextView item = new TextView(activity);
			item.setText(reply);
			item.setTextSize(14);
			item.setTextColor(Color.DKGRAY);
			item.setSingleLine(true);
			item.setBackgroundResource(R.drawable.quick_reply_item_selector);
			item.setPadding(padH, padV, padH, padV);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The gap between replies reuses the vertical padding value.
			lp.rightMargin = padV;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					send(reply, 1);
				}
			});
			templates.addView(item, lp);
		}
	}

	public void setBandInputBoxClickListener(BandInputBoxClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the box with an empty text field.
	 *
	 * @param type passed back to the listener
	 * @param uid  the current user's id, passed back to the listener
	 */
	public void show(int type, String uid) {
		// Kept for send; a plain show() without arguments passes back the values from the last
		// call, or 0 and null if there was none.
		this.type = type;
		this.uid = uid;
		contentEdit.setText("");
		show();
	}

	private void send(String content, int isTemplate) {
		// Without a listener the text is dropped, but the dialog still closes.
		if (listener != null) {
			listener.onBandInputBoxClickListener(type, content, uid, isTemplate);
		}
		Tools.hideSystemSoftInputKeyboard(contentEdit);
		contentEdit.setText("");
		dismiss();
	}

	private static int dp(Activity activity, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 2.625 is
		// 15.75, plus 0.5 gives 16.25, so 16 px instead of the truncated 15.
		return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
	}
}
