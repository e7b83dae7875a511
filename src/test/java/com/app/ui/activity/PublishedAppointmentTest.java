/*
 * Fills in and submits the appointment form as a logged-in user. choose opens a wrap view's
 * ChangeInfomationDialog, which is shown under the tag "dialog", taps one of its rows, and runs
 * pending fragment transactions before and after so the dialog can be found and its choice is
 * applied at once. The success test reads the user's appointments back through RequestApiData to
 * check the stored theme, consume type, intent and area. The failure test uses a replaced session
 * id and expects the form to stay open.
 */
package com.app.ui.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.ApiTestSupport;
import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.ListAppoint;
import com.app.model.TagAppointMode;
import com.app.model.request.GetMyAppointRequest;
import com.app.model.response.GetMyAppointResponse;
import com.app.util.cache.YYPreferences;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PublishedAppointmentTest extends ApiTestSupport {

	private PublishedAppointment activity;

	@Before
	public void openForm() {
		login("13800000001");
		activity = Robolectric.buildActivity(PublishedAppointment.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the row of the ChangeInfomationDialog that the wrap view opens. */
	private void choose(int wrapId, int position) {
		activity.findViewById(wrapId).performClick();
		// A shown DialogFragment is only committed, so without this step findFragmentByTag would
		// not yet find it.
		activity.getSupportFragmentManager().executePendingTransactions();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		ListView list = (ListView) dialog.getView().findViewById(R.id.list_view);
		// The same position is passed as both the row position and the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	private List<ListAppoint> myAppointments() {
		final GetMyAppointResponse[] answer = new GetMyAppointResponse[1];
		RequestApiData.getInstance().getMyAppoint(new GetMyAppointRequest(), GetMyAppointResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {
					@Override
					public void onSuccess(String apiName, Object object) {
						answer[0] = (GetMyAppointResponse) object;
					}
				});
		waitFor(() -> answer[0] != null);
		// Returns the appointment list from the server's response to getMyAppoint, after waiting
		// for the callback.
		return answer[0].getListAppoint();
	}

	@Test
	public void releaseSendsTheFormAndCloses() {
		// Before any change, the address shows the user's own area.
		assertEquals("广东省 广州市 天河区", text(R.id.publish_address_msg));

		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Picking grid item 3 marks only that theme as chosen; every other tag stays unchosen.
			assertEquals(i == 3, ((TagAppointMode) grid.getAdapter().getItem(i)).isChiose());
		}
		choose(R.id.consumption_wrap, 2);
		assertEquals("你买单", text(R.id.publish_consumption_msg));
		choose(R.id.intent_wrap, 3);
		assertEquals("随便聊聊", text(R.id.publish_purpose_msg));

		activity.findViewById(R.id.address_wrap).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		View residence = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
		((NumberPicker) residence.findViewById(R.id.number_picker_area)).setValue(1);
		residence.findViewById(R.id.btn_ok).performClick();
		assertEquals("广东省 广州市 越秀区", text(R.id.publish_address_msg));

		activity.findViewById(R.id.release).performClick();
		// A successful release finishes the screen and sets the publish flag.
		waitFor(() -> activity.isFinishing());
		assertTrue(YYPreferences.getInstance().getAppointPublish());
		// The first appointment returned is taken as the one just sent.
		ListAppoint sent = myAppointments().get(0);
		// Grid position 3, consumption row 2 and intent row 3 come back as theme 3, consume type 2
		// and intent 3.
		assertEquals(3, (int) sent.getThmemId());
		assertEquals(2, (int) sent.getConsumeType());
		assertEquals(3, (int) sent.getIntent());
		assertEquals("越秀区", sent.getArea().getAreaName());
	}

	@Test
	public void failedReleaseKeepsTheForm() {
		YYPreferences.getInstance().setSessionId("expired");
		activity.findViewById(R.id.release).performClick();
		// The loading dialog shows as soon as the button is tapped, before the server answers.
		assertTrue(activity.getLoadingDialog().isShowing());
		waitFor(() -> !activity.getLoadingDialog().isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(YYPreferences.getInstance().getAppointPublish());
	}
}
