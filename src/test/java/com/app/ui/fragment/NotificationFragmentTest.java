/*
 * Checks the notification tab: how each notice's text and link are shown, where a tap on the link
 * leads, and how deleting and reloading work. It reuses openHome, list and text from
 * PersonalLetterFragmentTest. Each account on the test server has its own set of notices, so a
 * test picks its data by the account it logs in with. Links are followed by tapping the cause view
 * and reading the next started intent from the activity's shadow.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ApiTestSupport;
import com.app.R;
import com.app.model.Notice;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.SoldierAuthActivity;
import com.app.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.app.ui.fragment.PersonalLetterFragmentTest.list;
import static com.app.ui.fragment.PersonalLetterFragmentTest.openHome;
import static com.app.ui.fragment.PersonalLetterFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationFragmentTest extends ApiTestSupport {

	private HomeActivity activity;
	private ListView list;

	/**
	 * Waits until the tab's adapter holds exactly count notices, so later getView calls see the
	 * loaded data.
	 */
	private void openNotices(String account, int count) {
		login(account);
		activity = openHome(HomeActivity.TAB_NOTIFICATION);
		list = list(activity, HomeActivity.TAB_NOTIFICATION, count);
	}

	/** Taps the notice's link and returns the screen it starts. */
	private Intent openLink(int position) {
		// Each call builds a fresh row for the position. The visibility check ensures the tap is
		// on a link that is shown; a hidden one would prove nothing.
		TextView cause = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text_view_cause);
		assertEquals(View.VISIBLE, cause.getVisibility());
		cause.performClick();
		// Returns null when the tap started nothing, which noticeWithoutUsableLinkOpensNothing
		// relies on.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void noticesShowTheirLinkAndDeleteRemovesThem() {
		openNotices("13800000001", 2);
		View row = list.getAdapter().getView(0, null, list);
		// the tag inside the text does not hide the link
		assertEquals("你的头像未通过审核\n请上传本人的清晰照片", text(row, R.id.text_view).toString());
		assertEquals("查看原因", text(row, R.id.text_view_cause).toString());
		Intent web = openLink(0);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://api.example/resources/photo-reason.html", web.getStringExtra("url"));

		row.findViewById(R.id.btn_delete).performClick();
		// Deleting is asynchronous; the row leaves the adapter only after the server answers.
		waitFor(() -> list.getAdapter().getCount() == 1);
		// shown again, the tab reloads from the server, which no longer has it
		Object kept = list.getAdapter().getItem(0);
		activity.findViewById(R.id.tab_rb_layout_1).performClick();
		activity.findViewById(R.id.tab_rb_layout_4).performClick();
		waitFor(() -> list.getAdapter().getItem(0) != kept);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(2, ((Notice) list.getAdapter().getItem(0)).getId());
	}

	@Test
	public void noticeWithoutUsableLinkOpensNothing() {
		openNotices("13800000002", 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("你的实名认证已通过。", text(row, R.id.text_view).toString());
		assertEquals(View.GONE, row.findViewById(R.id.text_view_cause).getVisibility());

		// a row shown again for a notice with an empty link keeps nothing of the first notice's link
		View recycled = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
		assertEquals("你的昵称未通过审核", text(recycled, R.id.text_view).toString());
		recycled.findViewById(R.id.text_view_cause).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void linksOpenTheScreenTheyName() {
		openNotices("13800000003", 4);
		Intent web = openLink(0);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://api.example/files/promo.png", web.getStringExtra("url"));
		assertEquals(SoldierAuthActivity.class.getName(), openLink(1).getComponent().getClassName());
		Intent space = openLink(2);
		assertEquals(HomeActivity.class.getName(), space.getComponent().getClassName());
		assertEquals("mySpace", space.getStringExtra("from"));
		// The HomeActivity intent that carries the mySpace value is launched in turn, and it must
		// forward to MemberSpaceActivity.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, space).setup().get();
		assertEquals(MemberSpaceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AvoidInterferenceActivity.class.getName(), openLink(3).getComponent().getClassName());
	}
}
