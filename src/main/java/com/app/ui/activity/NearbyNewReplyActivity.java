/*
 * Shows a fixed layout under an action bar fragment found by id, titles the bar from a string
 * resource and makes its back button finish the activity; nothing is loaded or sent.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 留言墙新回复界面
 */
public class NearbyNewReplyActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_new_reply_list_layout);

		// Must follow setContentView, which creates this fragment, and the result is used without
		// a null check.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitleName(R.string.str_new_reply);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
