/*
 * Shows a titled single-choice list and hands the tapped row back to a listener. newInstance
 * stores only the flag in the arguments, and onCreateView reads it back to pick the rows and the
 * title. The row click builds the result pair, reports it and dismisses. The listener is held only
 * in a field, so it must be set after newInstance, and it is gone after the fragment is recreated;
 * a tap then only dismisses.
 */
package com.app.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.constants.KeyConstants;
import com.app.model.IdNamePair;
import com.app.util.AppointUtil;

/**
 * Single-choice list for one appointment field. The flag picks the list:
 * {@link KeyConstants#KEY_CHANGE_CONSUMPTION} lists R.array.appoint_paytype and
 * {@link KeyConstants#KEY_CHANGE_INTENT} lists R.array.appoint_goal. Tapping row i reports an
 * IdNamePair {id = String.valueOf(i), name, index = i} and dismisses.
 */
public class ChangeInfomationDialog extends DialogFragment {

	/**
	 * Null until setOnCompleteListener is called, and checked before each use.
	 */
	private OnCompleteListener onCompleteListener;

	public interface OnCompleteListener {
		void onComplete(String flag, Object object);
	}

	/**
	 * @param flag KeyConstants.KEY_CHANGE_CONSUMPTION or KeyConstants.KEY_CHANGE_INTENT
	 */
	public static ChangeInfomationDialog newInstance(String flag, IdNamePair selected, String title) {
		ChangeInfomationDialog dialog = new ChangeInfomationDialog();
		Bundle args = new Bundle();
		args.putString(KeyConstants.KEY_FLAG, flag);
		dialog.setArguments(args);
		return dialog;
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE removes the window's own title bar, so only the layout's dialog_title
		// view shows a title.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getDialog() is null when the fragment is not shown as a dialog, hence the check; the
		// transparent window leaves all visible background to the inflated layout.
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		View view = inflater.inflate(R.layout.dialog_item_view, container, false);
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
		ListView listView = (ListView) view.findViewById(R.id.list_view);

		Bundle args = getArguments();
		// Missing arguments, or a flag that is neither key, fall through to the last branch: an
		// empty list and an empty title, so no row can be tapped and nothing is reported.
		final String flag = args != null ? args.getString(KeyConstants.KEY_FLAG) : null;

		final String[] items;
		String title;
		if (KeyConstants.KEY_CHANGE_INTENT.equals(flag)) {
			items = AppointUtil.getGoals(getActivity());
			title = "约会意图";
		} else if (KeyConstants.KEY_CHANGE_CONSUMPTION.equals(flag)) {
			items = AppointUtil.getPaytypes(getActivity());
			title = "消费方式";
		} else {
			items = new String[0];
			title = "";
		}
		titleView.setText(title);

		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, items));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The result comes from the row position: tapping the third row gives id "2", index 2 and
		// name items[2]. The flag is passed back unchanged, so one listener can serve both lists.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				IdNamePair pair = new IdNamePair();
				pair.setId(String.valueOf(position));
				pair.setName(items[position]);
				pair.setIndex(position);
				if (onCompleteListener != null) {
					onCompleteListener.onComplete(flag, pair);
				}
				dismiss();
			}
		});
		return view;
	}
}
