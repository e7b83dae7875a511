/*
 * Shows a fixed layout under the action bar fragment member_space_action_bar, titles it from a
 * string resource and makes its back button finish the activity; nothing is loaded or sent.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 会员空间界面
 */
public class MemberSpaceActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_space_layout);

		// Must follow setContentView, which creates this fragment, and the result is used without
		// a null check.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.member_space_action_bar);
		actionBarFragment.setTitleName(R.string.str_me_space_title);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
