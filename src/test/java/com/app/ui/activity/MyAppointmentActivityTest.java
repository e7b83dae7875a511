/*
 * Drives the appointment-list screen under Robolectric as a logged-in user who owns one
 * appointment. Setup opens the screen and waits for that single row, so every test starts from one
 * row and a cached appointment count of 1. The tests cover showing and deleting the row, a delete
 * refused because the session id was replaced, and reloads on resume that either fail or find the
 * list emptied elsewhere.
 */
package com.app.ui.activity;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ApiTestSupport;
import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.request.GetAppointDeleteRequest;
import com.app.model.response.GetMsgPromiseResponse;
import com.app.util.cache.YYPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MyAppointmentActivityTest extends ApiTestSupport {

	private ActivityController<MyAppointmentActivity> controller;
	private MyAppointmentActivity activity;
	private ListAdapter adapter;
	private ListView listView;

	@Before
	public void openList() {
		login("13800000001");
		controller = Robolectric.buildActivity(MyAppointmentActivity.class).setup();
		activity = controller.get();
		listView = (ListView) activity.findViewById(R.id.listview);
		// The list wraps the screen's adapter in a HeaderViewListAdapter, so counts come from the
		// wrapped adapter to leave out header and footer rows.
		adapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		// Loading is asynchronous; without this wait the tests could read an empty adapter.
		waitFor(() -> adapter.getCount() == 1);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsMyAppointmentsAndDeletes() {
		View row = adapter.getView(0, null, listView);
		assertEquals("运动健身【谈恋爱】", text(row, R.id.appoint_title1));
		assertEquals("你买单", text(row, R.id.appoint_title2));
		assertEquals("广东省 广州市 天河区", text(row, R.id.appoint_address));
		assertEquals("2024-06-02 20:40", text(row, R.id.appoint_time));
		assertEquals(1, YYPreferences.getInstance().getAppointCount());

		row.findViewById(R.id.delete).performClick();
		waitFor(() -> adapter.getCount() == 0);
		// the server no longer has it: a new screen shows no rows and caches 0
		MyAppointmentActivity again = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
		waitFor(() -> YYPreferences.getInstance().getAppointCount() == 0);
		assertEquals(0, ((HeaderViewListAdapter) ((ListView) again.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void failedDeleteKeepsTheRow() {
		YYPreferences.getInstance().setSessionId("expired");
		adapter.getView(0, null, listView).findViewById(R.id.delete).performClick();
		// The loading dialog closing marks the end of the refused request; only after that does
		// the unchanged count of 1 show the row was kept.
		waitFor(() -> !activity.getLoadingDialog().isShowing());
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void resumeReloadsTheListEvenWhenEmptyAndToastsAFailure() {
		// a failed reload keeps the rows and says so
		String session = YYPreferences.getInstance().getSessionId();
		YYPreferences.getInstance().setSessionId("expired");
		// Pausing and then resuming triggers a reload, which fails with the replaced session.
		controller.pause().resume();
		waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, adapter.getCount());

		// deleted from another screen: coming back shows no rows
		YYPreferences.getInstance().setSessionId(session);
		// Deletes appointment 4 straight through the API, as another screen would, before the next
		// resume.
		call(done -> RequestApiData.getInstance().getAppointDelete(new GetAppointDeleteRequest(4), GetMsgPromiseResponse.class, done));
		controller.pause().resume();
		waitFor(() -> adapter.getCount() == 0);
		assertEquals(0, YYPreferences.getInstance().getAppointCount());
	}
}
