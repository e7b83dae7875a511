/*
 * Shows a fixed layout under the action bar fragment redn_action_bar_fragment, titles it from a
 * string resource and makes its back button finish the activity; nothing is loaded or sent.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 红娘服务界面
 */
public class RedNServiceActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redn);

		// Must follow setContentView, which creates this fragment, and the result is used without
		// a null check.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.redn_action_bar_fragment);
		actionBarFragment.setTitleName(R.string.redn_action_bar_title);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
