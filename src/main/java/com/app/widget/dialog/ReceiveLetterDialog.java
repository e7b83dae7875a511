/*
 * Shows a three-line introduction whose texts are picked by the advert type in the arguments, with
 * a close button that only dismisses. newInstance stores the type; onCreateView reads it, using 0
 * when the arguments are missing, and fills the desc, hint and mark lines from one of two string
 * sets.
 */
package com.app.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.constants.KeyConstants;

/**
 * Introduces the letter helper (收信小助手) offered by an advert. Advert type 2 describes the
 * letter filter helper, every other type the helper that sorts incoming letters. The close button
 * dismisses it.
 */
public class ReceiveLetterDialog extends DialogFragment {

	/** Advert type whose introduction is the letter filter. */
	private static final int TYPE_FILTER_HELPER = 2;

	/**
	 * @param type the advert type
	 */
	public static ReceiveLetterDialog newInstance(int type) {
		ReceiveLetterDialog dialog = new ReceiveLetterDialog();
		Bundle args = new Bundle();
		args.putInt(KeyConstants.KEY_TYPE, type);
		dialog.setArguments(args);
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
			// getDialog() is null when the fragment is not shown as a dialog; the transparent
			// window leaves all visible background to the inflated layout.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		View view = inflater.inflate(R.layout.receiving_letter_introduce, container, false);
		TextView desc = (TextView) view.findViewById(R.id.receiving_letter_treasure_dialog_0);
		TextView hint = (TextView) view.findViewById(R.id.receiving_letter_treasure_dialog_1);
		TextView mark = (TextView) view.findViewById(R.id.receiving_letter_treasure_dialog_2);

		int type = getArguments() != null ? getArguments().getInt(KeyConstants.KEY_TYPE) : 0;
		// Only exactly 2 picks the filter texts; 0 from missing arguments, or any other number,
		// picks the general set.
		if (type == TYPE_FILTER_HELPER) {
			desc.setText(R.string.msg_filter_help_desc);
			hint.setText(R.string.msg_filter_help_hint);
			mark.setText(R.string.msg_filter_help_mark);
		} else {
			desc.setText(R.string.msg_help_desc);
			hint.setText(R.string.msg_help_hint);
			mark.setText(R.string.msg_help_mark);
		}

		view.findViewById(R.id.msg_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
