/*
 * Drives the appointment tab of HomeActivity against the test API server that ApiTestSupport
 * provides. Each test logs in, then uses openTab to build the activity, switch to the tab and wait
 * until the first page, the config info and the appointment count have all arrived. The helpers
 * then read rows through the adapter the fragment itself fills, and the tests replay the taps and
 * gestures a user would make. Server state is sometimes changed directly through RequestApiData
 * between steps, so the fragment holds a list that is out of date and must cope with the server's
 * refusal.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ApiTestSupport;
import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.ListAppoint;
import com.app.model.request.GetAppointDeleteRequest;
import com.app.model.request.GetMsgPromiseRequest;
import com.app.model.response.GetMsgPromiseResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MyAppointmentActivity;
import com.app.ui.activity.PublishedAppointment;
import com.app.ui.activity.WebViewActivity;
import com.app.util.cache.YYPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentFragmentTest extends ApiTestSupport {

	/**
	 * Kept beside the activity so a test can pause and resume the same instance and make the
	 * fragment reload.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity activity;
	private ListView listView;

	/** Opens the appointment tab of HomeActivity and waits for its first page. */
	private void openTab() {
		// setup() takes the activity through create, start and resume, so the tab buttons exist
		// before the click. Six rows means the header row plus five appointments. Waiting on the
		// rows alone could let a test start before the config info and the appointment count have
		// loaded.
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = controller.get();
		activity.findViewById(R.id.tab_rb_layout_2).performClick();
		AppointmentFragment fragment = (AppointmentFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_2000");
		listView = (ListView) fragment.getView().findViewById(R.id.listview);
		waitFor(() -> rows() == 6 && YYApplication.getInstance().getConfigInfo() != null
				&& YYPreferences.getInstance().getAppointCount() > 0);
	}

	private ListAdapter adapter() {
		// The ListView wraps the fragment's adapter in a HeaderViewListAdapter. Unwrapping it
		// drops the list's header and footer views, so index 0 is the fragment's own header row
		// and the load-more footer is not counted.
		return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
	}

	/** Rows of the appointment adapter, its header row included. */
	private int rows() {
		return adapter().getCount();
	}

	private TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	private void idleFor(long millis) {
		// The end instant is fixed once, outside the lambda, so waitFor keeps polling until that
		// much real time has passed. This gives any unwanted reload a chance to show up before the
		// row count is checked.
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private void touch(int action, float y) {
		// The down time is 0 and x is fixed at 10; only the action and the y position change,
		// which is enough for the list to see a vertical drag.
		listView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	private View publishButton() {
		AppointmentFragment fragment = (AppointmentFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_2000");
		// Child 3 of the search action bar fragment's root view is the control these tests treat
		// as the publish button.
		return ((ViewGroup) fragment.getChildFragmentManager().findFragmentById(R.id.search_action_bar_fragment).getView()).getChildAt(3);
	}

	@Test
	public void listShowsOthersAppointmentsAndPromises() {
		login("13800000001");
		openTab();

		View header = adapter().getView(0, null, listView);
		assertEquals("共1次约会", text(header, R.id.content_line1).getText().toString());
		// newest first, the user's own appointment (guid 4) left out
		View row = adapter().getView(1, null, listView);
		assertEquals("刘洋", text(row, R.id.user_name).getText().toString());
		assertEquals("22岁", text(row, R.id.user_age).getText().toString());
		assertEquals("女", text(row, R.id.user_gender).getText().toString());
		assertEquals("0.5km", text(row, R.id.user_distance).getText().toString());
		assertEquals("广东省 广州市 越秀区", text(row, R.id.appoint_address).getText().toString());
		TextView title = text(row, R.id.appoint_title1);
		assertEquals("逛街【谈恋爱】", title.getText().toString());
		// The title's left compound drawable must come from the theme 4 icon, the resource that
		// AppointUtil.setThmemIcon picks for theme 4.
		assertEquals(R.drawable.date_title_4, shadowOf(title.getCompoundDrawables()[0]).getCreatedFromResId());

		text(row, R.id.appoint_go).performClick();
		// Joining is asynchronous, so the wait is on the model's clicked flag. The row is then
		// rebuilt from the updated item by calling getView with no view to reuse.
		waitFor(() -> ((ListAppoint) adapter().getItem(1)).isClicked());
		TextView joined = text(adapter().getView(1, null, listView), R.id.appoint_go);
		assertEquals("已约", joined.getText().toString());
		// "已约" takes no tap
		assertFalse(joined.isClickable());

		// promised elsewhere after the list was fetched: the refusal is shown, not the completion
		ListAppoint second = (ListAppoint) adapter().getItem(2);
		// Makes the same promise directly through the API, with the second item's guid and owner
		// id, so the server already holds it when the row is tapped.
		call(done -> RequestApiData.getInstance().getMsgPromise(new GetMsgPromiseRequest(second.getGuid(), second.getUserBase().getId()),
				GetMsgPromiseResponse.class, done));
		text(adapter().getView(2, null, listView), R.id.appoint_go).performClick();
		waitFor(() -> "你已经应约过了".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal the loading dialog must be closed and the item must stay unclicked; the
		// join must not be marked as done.
		assertFalse(activity.getLoadingDialog().isShowing());
		assertFalse(second.isClicked());

		// The wrapped header row is passed at list position 1 with id 1. Tapping it opens
		// MyAppointmentActivity.
		listView.performItemClick(header, 1, 1);
		assertEquals(MyAppointmentActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// back from there with no appointment left, the header says so
		call(done -> RequestApiData.getInstance().getAppointDelete(new GetAppointDeleteRequest(4), GetMsgPromiseResponse.class, done));
		controller.pause().resume();
		waitFor(() -> "暂无约会".equals(text(adapter().getView(0, null, listView), R.id.content_line1).getText().toString()));
	}

	@Test
	public void loadMoreAsksNextPageAndPullRefreshStartsAgain() {
		login("13800000001");
		openTab();

		// showing the tab again loads nothing more
		activity.findViewById(R.id.tab_rb_layout_1).performClick();
		activity.findViewById(R.id.tab_rb_layout_2).performClick();
		idleFor(500);
		// Still six rows after half a second shows that choosing the tab again neither appended a
		// page nor reloaded the list.
		assertEquals(6, rows());

		// The footer is taken from the outer adapter, whose last position is the load-more view.
		// Its first child is the control that asks for the next page.
		View footer = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
		((ViewGroup) footer).getChildAt(0).performClick();
		waitFor(() -> rows() == 7);
		// The next page adds exactly one item, guid 1, after the five from the first page.
		assertEquals(1, (int) ((ListAppoint) adapter().getItem(6)).getGuid());

		// A drag from y 0 to y 400 and a release is the pull that triggers a refresh.
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 400);
		touch(MotionEvent.ACTION_UP, 400);
		waitFor(() -> rows() == 6);
		// A refresh replaces the list instead of appending to it: the row count is back to six and
		// guid 7 is again the first item after the header.
		assertEquals(7, (int) ((ListAppoint) adapter().getItem(1)).getGuid());
	}

	@Test
	public void nullAnswerOnEmptyListShowsErrorText() throws Exception {
		login("13800000001");
		// Binding to port 0 lets the system choose a free port; getAddress reads it back for the
		// proxy property.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", ex -> {
			// A length of -1 sends a 200 with no body, so the tab receives an empty answer while
			// its list is still empty.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		empty.start();
		// Points the http.proxyPort property at the empty server, so requests that use the JVM
		// proxy settings get its answer.
		System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
		try {
			activity = PersonalLetterFragmentTest.openHome(HomeActivity.TAB_APPOINTMENT);
			View error = activity.findViewById(R.id.net_error_tv);
			waitFor(() -> error.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, activity.findViewById(R.id.listview).getVisibility());
		} finally {
			// Stopping with a delay of 0 frees the port at once, even when an assertion has
			// failed.
			empty.stop(0);
		}
	}

	@Test
	public void failedLoadMoreToastsAndEndsTheLoading() {
		login("13800000001");
		openTab();
		// With a session id the server does not know, the next-page request fails while the first
		// page stays loaded.
		YYPreferences.getInstance().setSessionId("expired");
		View footer = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
		((ViewGroup) footer).getChildAt(0).performClick();
		// The loading dialog is checked right after the tap, before any answer could arrive; it
		// must open synchronously.
		assertTrue(activity.getLoadingDialog().isShowing());
		waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.getLoadingDialog().isShowing());
		// After the failure the footer label goes back to its idle text and no rows are added, so
		// the user can tap it again.
		assertEquals("加载更多", ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString());
		assertEquals(6, rows());
	}

	@Test
	public void publishNeedsMembershipOnceAnAppointmentIsPublished() {
		login("13800000001");
		openTab();
		// Before any appointment is published, the button goes straight to PublishedAppointment.
		publishButton().performClick();
		assertEquals(PublishedAppointment.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// a man without membership who has published gets the membership offer
		YYPreferences.getInstance().setAppointPublish();
		publishButton().performClick();
		// Once the publish flag is set for this non-member, no screen starts. A dialog is queued
		// instead, and executePendingTransactions makes it findable by its tag.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.getSupportFragmentManager().executePendingTransactions();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		dialog.getView().findViewById(R.id.youyuan_dialog_button_left).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The WebViewActivity is built from the intent that was captured, so the URL is checked on
		// the page that actually loads.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("http://api.example/pay/simpleInfo.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// Turning on monthly membership on the server only takes effect after logging in again
		// refreshes the current user; then publishing is allowed despite the flag.
		server.setMonthly("13800000001", 1);
		login("13800000001");
		publishButton().performClick();
		assertEquals(PublishedAppointment.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
