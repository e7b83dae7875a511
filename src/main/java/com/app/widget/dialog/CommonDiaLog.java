/*
 * Builds one alert fragment whose title, message, optional extra line and two button texts are
 * chosen by a type stored in the arguments. Each newInstance overload stores the type plus either
 * a message or a string array, and attaches the listener directly to the instance. onCreateView
 * reads the arguments back, fills the texts and wires both buttons to the listener followed by
 * dismiss. show(fm) registers the dialog under the "CommonDiaLog" tag, so the shown instance can
 * be found by that tag.
 */
package com.app.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.constants.Constants;
import com.app.constants.KeyConstants;

/**
 * Two-button alert. The type decides the texts:
 * <ul>
 * <li>{@link Constants#FLAG_APPOINT_CONFIRM} (12): publishing another appointment needs
 * membership; buttons 开通会员 / 取消.</li>
 * <li>{@link #TYPE_LETTER_FILTER} (10): offer to filter unread letters; msg is the ready text,
 * buttons 过滤 / 取消.</li>
 * <li>{@link Constants#FLAG_RECORD_SELECT_TYPE} (9): titles = {title, html message, content, ok
 * text, cancel text}.</li>
 * </ul>
 * OK calls {@link DialogListener#onClickOk()}, cancel calls
 * {@link DialogListener#onClickCancal()}; both then dismiss.
 */
public class CommonDiaLog extends DialogFragment {

	/** Type of the letter-filter offer. */
	public static final int TYPE_LETTER_FILTER = 10;
	/**
	 * Fragment tag used by show(FragmentManager); findFragmentByTag("CommonDiaLog") finds an
	 * instance shown this way.
	 */
	private static final String TAG = "CommonDiaLog";

	/** Callback for the two buttons; kept in a field, so it is not restored with the state. */
	private DialogListener listener;

	public interface DialogListener {
		void onClickOk();

		void onClickCancal();
	}

	/**
	 * Type 12 (appointment publishing needs membership). msg replaces the default text when not
	 * empty.
	 */
	public static CommonDiaLog newInstance(int type, String msg, DialogListener l) {
		CommonDiaLog dialog = new CommonDiaLog();
		Bundle args = new Bundle();
		args.putInt(Constants.FLAG_COMMOM_DIALOG_TYPE, type);
		args.putString(KeyConstants.KEY_DIALOGMSG, msg);
		dialog.setArguments(args);
		dialog.listener = l;
		return dialog;
	}

	/**
	 * Type 10 (letter filter offer).
	 *
	 * @param filterType the filter category (1 to 5) the offer is about
	 * @param msg        the text shown, already formatted with the letter counts
	 */
	public static CommonDiaLog newInstance(int type, int filterType, String msg, DialogListener l) {
		return newInstance(type, msg, l);
	}

	/**
	 * Type 9.
	 *
	 * @param titles {title, html message, content, ok text, cancel text}
	 */
	public static CommonDiaLog newInstance(int type, String[] titles, DialogListener l) {
		CommonDiaLog dialog = new CommonDiaLog();
		Bundle args = new Bundle();
		args.putInt(Constants.FLAG_COMMOM_DIALOG_TYPE, type);
		// The array is read back only through item(), so it may be shorter than five entries or
		// hold nulls.
		args.putStringArray(Constants.FLAG_COMMOM_DIALOG_OBJS, titles);
		dialog.setArguments(args);
		dialog.listener = l;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		View view = inflater.inflate(R.layout.youyuan_dialog_alert, container, false);
		TextView titleView = (TextView) view.findViewById(R.id.youyuan_dialog_textview_title);
		TextView msgView = (TextView) view.findViewById(R.id.youyuan_dialog_textview_middle);
		TextView contentView = (TextView) view.findViewById(R.id.dialog_desc);
		Button okBtn = (Button) view.findViewById(R.id.youyuan_dialog_button_left);
		Button cancelBtn = (Button) view.findViewById(R.id.youyuan_dialog_button_right);

		Bundle args = getArguments();
		// Without arguments the type is 0, which matches no case, so the default membership texts
		// appear.
		int type = args != null ? args.getInt(Constants.FLAG_COMMOM_DIALOG_TYPE) : 0;
		String msg = args != null ? args.getString(KeyConstants.KEY_DIALOGMSG) : null;

		// Hidden unless the type 9 branch finds a non-empty third entry.
		contentView.setVisibility(View.GONE);
		switch (type) {
		case Constants.FLAG_RECORD_SELECT_TYPE:
			// args is non-null here, because type 9 can only have come from the arguments.
			String[] titles = args.getStringArray(Constants.FLAG_COMMOM_DIALOG_OBJS);
			// A null array leaves the layout's own texts in place.
			if (titles != null) {
				titleView.setText(item(titles, 0));
				// The second entry is parsed as HTML, so any markup in it is rendered rather than
				// shown literally.
				msgView.setText(Html.fromHtml(item(titles, 1)));
				String content = item(titles, 2);
				// For titles {"A", "B"}, item returns "" here, so the line stays hidden and both
				// button texts below are empty.
				if (content.length() > 0) {
					contentView.setText(content);
					contentView.setVisibility(View.VISIBLE);
				}
				okBtn.setText(item(titles, 3));
				cancelBtn.setText(item(titles, 4));
			}
			break;
		case TYPE_LETTER_FILTER:
			titleView.setText(R.string.dialog_yy_hint);
			msgView.setText(msg);
			okBtn.setText("过滤");
			cancelBtn.setText("取消");
			break;
		case Constants.FLAG_APPOINT_CONFIRM:
		default:
			titleView.setText(R.string.dialog_yy_hint);
			// A null or empty msg falls back to the string resource.
			if (msg != null && msg.length() > 0) {
				msgView.setText(msg);
			} else {
				msgView.setText(R.string.str_appoint_confirm_dialog_message);
			}
			okBtn.setText(R.string.str_appoint_confirm_dialog_ok);
			cancelBtn.setText(R.string.str_appoint_confirm_dialog_cancle);
			break;
		}

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener is null after the fragment is recreated from saved state, or when none
				// was passed; the buttons then only dismiss.
				if (listener != null) {
					listener.onClickOk();
				}
				dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickCancal();
				}
				dismiss();
			}
		});
		return view;
	}

	private static String item(String[] arr, int i) {
		// Returns "" for a missing or null entry, so a short array never throws: item({"A"}, 3) is
		// "".
		return arr.length > i && arr[i] != null ? arr[i] : "";
	}

	/**
	 * Shows the dialog under a fixed tag.
	 */
	public void show(FragmentManager fm) {
		show(fm, TAG);
	}
}
