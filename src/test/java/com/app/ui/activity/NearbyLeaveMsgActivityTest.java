/*
 * Exercises the nearby message wall: a first page of 10 messages, praising, paging with load-more,
 * pull-to-refresh, the network error view and its retry, posting from the action bar's input box,
 * and opening the detail and new-reply screens. The helpers map adapter positions to on-screen
 * rows, because the PullRefreshListView puts a refresh header at list position 0 and a footer
 * holding the load-more view at the end. passDelay moves the main looper clock on one second so
 * that delayed list work runs. Each test logs in, seeds any server state through RequestApiData,
 * and only then opens the wall.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.app.ApiTestSupport;
import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.LeaveMsg;
import com.app.model.request.PraisesRequest;
import com.app.model.request.SendLeaveMsgRequest;
import com.app.model.response.PraisesResponse;
import com.app.model.response.SendLeaveMsgResponse;
import com.app.ui.fragment.PersonalLetterFragmentTest;
import com.app.util.cache.YYPreferences;
import com.app.widget.dialog.BandInputBoxDialog;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.widget.pullrefresh.PullRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NearbyLeaveMsgActivityTest extends ApiTestSupport {

	private NearbyLeaveMsgActivity wall;
	private PullRefreshListView list;

	private void open() {
		wall = Robolectric.buildActivity(NearbyLeaveMsgActivity.class).setup().get();
		list = wall.findViewById(R.id.lv_nearby_lmsg_list);
	}

	/** Rows of the wall's adapter (without the list's header and footer). */
	private int rows() {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private LeaveMsg item(int pos) {
		return (LeaveMsg) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(pos);
	}

	/** The on-screen row of adapter position pos (the refresh header is list position 0). */
	private View row(int pos) {
		// Selecting pos + 1 skips the header and scrolls the row into view; idling the main looper
		// lets the list lay out its children before they are read.
		list.setSelection(pos + 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Children are indexed from the first visible position. For example, pos 2 with first
		// visible position 1 gives child 2 + 1 - 1 = 2.
		return list.getChildAt(pos + 1 - list.getFirstVisiblePosition());
	}

	private TextView text(View row, int id) {
		return row.findViewById(id);
	}

	private void passDelay() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The load-more text in the list's footer. */
	private View loadMoreButton() {
		// The footer is the last item of the outer adapter, and its first child is the load-more
		// view.
		return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	private void loadMore() {
		loadMoreButton().performClick();
		// The clock is moved on a second after the tap so that any work the tap scheduled with a
		// delay gets to run.
		passDelay();
	}

	/**
	 * Drags the list down from its top far enough to start a refresh: the first moves scroll the refresh header
	 * (list position 0, not selectable) into view, the rest pull it open.
	 */
	private void pullDown() {
		// Starting at position 0 makes the header the first child, so the drag begins at the very
		// top of the list.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The gesture is one down at y 10, then 19 moves from y 30 to 390 in steps of 20, then an
		// up at 400. All events share the time t.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) YYApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline; the connected case reports a Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void wallLoadsPraisesAndPages() {
		login("13800000001");
		open();
		// Page 1 holds 10 messages.
		waitFor(() -> rows() == 10);
		// The loading dialog was shown for the first load and is closed once the rows arrive.
		assertTrue(ShadowDialog.getShownDialogs().contains(wall.getLoadingDialog()));
		assertFalse(wall.getLoadingDialog().isShowing());
		View first = row(0);
		assertEquals("孙强", text(first, R.id.tv_nearby_msg_item_name).getText().toString());
		assertEquals("宁波的海鲜真不错。", text(first, R.id.tv_nearby_msg_item_des).getText().toString());
		assertEquals("2024-06-04 20:50:00", text(first, R.id.tv_nearby_msg_item_time).getText().toString());
		assertEquals("评论 0", text(first, R.id.tv_nearby_msg_item_comment_count).getText().toString());

		// praise the second message (id 11, 7 praises)
		text(row(1), R.id.tv_nearby_msg_item_praise_count).performClick();
		waitFor(() -> text(row(1), R.id.tv_nearby_msg_item_praise_count).getText().toString().equals("赞 8"));
		assertEquals(1, item(1).getIsPraises());

		// load-more: the last 2 messages, then no more
		loadMore();
		// Two more rows make 12. That short page hides load-more, as the GONE check shows.
		waitFor(() -> rows() == 12);
		assertEquals("周末有人一起去爬白云山吗？", item(11).getContent());
		assertEquals(View.GONE, loadMoreButton().getVisibility());

		// pull-refresh replaces the rows with page 1 from the server and scrolls to the top
		pullDown();
		// Scrolling to the last row first lets the later check prove that the refresh scrolls back
		// to the top.
		row(11);
		passDelay();
		// back at the top: the first row (list position 1, under the refresh header) is the first shown
		waitFor(() -> rows() == 10 && list.getFirstVisiblePosition() <= 1);
		// The server's page 1 keeps the earlier praise: message 11 now has 8 praises and is marked
		// as praised.
		assertEquals("11", item(1).getId());
		assertEquals(8, item(1).getPraiseNum());
		assertEquals(1, item(1).getIsPraises());
		// the full first page offers load-more again
		assertEquals(View.VISIBLE, loadMoreButton().getVisibility());
		loadMore();
		waitFor(() -> rows() == 12);
	}

	@Test
	public void errorViewRetries() {
		login("13800000001");
		// 8 more messages: page 2 is full, page 3 comes back empty
		final int[] sent = new int[1];
		// The 12 existing messages plus these 8 make 20, exactly two full pages, so a third page
		// request returns nothing.
		for (int i = 0; i < 8; i++) {
			RequestApiData.getInstance().sendLeaveMsg(new SendLeaveMsgRequest("10001", "留言" + i, 0),
					SendLeaveMsgResponse.class, new NewHttpResponeCallBack.SimpleImpl() {
						@Override
						public void onSuccess(String apiName, Object object) {
							// The counter lets the test wait until all 8 posts are stored before
							// the wall opens.
							sent[0]++;
						}
					});
		}
		waitFor(() -> sent[0] == 8);
		// Being offline before opening makes the first load fail, so the error view shows instead
		// of the list.
		setNetwork(false);
		open();
		TextView error = wall.findViewById(R.id.tv_msg_net_error);
		// Idling runs the queued failure handling before the visibilities are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		setNetwork(true);
		// Tapping the error view retries page 1 once the network is back.
		error.performClick();
		waitFor(() -> rows() == 10 && list.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, error.getVisibility());

		// a pull refresh without the network fails; the retry shows page 1 once
		setNetwork(false);
		pullDown();
		passDelay();
		// The failed refresh swaps the list for the error view again.
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		setNetwork(true);
		error.performClick();
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		// Exactly 10 rows after the retry means page 1 was not added twice.
		assertEquals(10, rows());

		loadMore();
		waitFor(() -> rows() == 20);
		// page 3 is empty: the rows stay and load-more ends
		loadMore();
		// An empty page hides load-more but keeps the list and its 20 rows on screen.
		waitFor(() -> loadMoreButton().getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(20, rows());
	}

	@Test
	public void praisedItemSendsNothing() {
		login("13800000001");
		final PraisesResponse[] r = new PraisesResponse[1];
		// Praises message "11" through the API before the wall opens, so page 1 arrives with that
		// message already praised.
		RequestApiData.getInstance().praises(new PraisesRequest("10004", "11"), PraisesResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {
					@Override
					public void onSuccess(String apiName, Object object) {
						r[0] = (PraisesResponse) object;
					}
				});
		waitFor(() -> r[0] != null);
		open();
		waitFor(() -> rows() == 10);
		assertEquals(1, item(1).getIsPraises());
		// Taps the row that is already praised; the assertions below show that this tap sends
		// nothing.
		text(row(1), R.id.tv_nearby_msg_item_praise_count).performClick();
		// a praise of another message goes through; the praised one sent nothing ("已经赞过了" would be toasted)
		text(row(2), R.id.tv_nearby_msg_item_praise_count).performClick();
		waitFor(() -> item(2).getIsPraises() == 1);
		// Waits 300 ms of wall-clock time so that any late reply would have toasted before the
		// toast is checked.
		long settle = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > settle);
		// No toast at all, together with an unchanged count of 8, shows the praised row sent no
		// request.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("赞 8", text(row(1), R.id.tv_nearby_msg_item_praise_count).getText().toString());
	}

	@Test
	public void replySendsAndToasts() {
		login("13800000001");
		open();
		waitFor(() -> rows() == 10);
		// The third child of the action bar fragment's view opens the input box.
		ViewGroup bar = (ViewGroup) wall.getSupportFragmentManager().findFragmentById(R.id.nearby_lmsg_action_bar).getView();
		bar.getChildAt(2).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(box instanceof BandInputBoxDialog && box.isShowing());
		((EditText) box.findViewById(R.id.et_input_dialog_content)).setText("今晚一起跑步吗");
		// The sure button posts the typed text.
		box.findViewById(R.id.btn_input_dialog_sure).performClick();
		waitFor(() -> "留言发表成功".equals(ShadowToast.getTextOfLatestToast()));

		bar.getChildAt(2).performClick();
		((ViewGroup) box.findViewById(R.id.ll_content)).getChildAt(0).performClick();
		waitFor(() -> "模板留言发表成功".equals(ShadowToast.getTextOfLatestToast()));

		// the server refuses a request without a session: its message is toasted
		String session = YYPreferences.getInstance().getSessionId();
		// An empty session id makes the server refuse the post, and the app toasts the server's
		// message.
		YYPreferences.getInstance().setSessionId("");
		bar.getChildAt(2).performClick();
		((ViewGroup) box.findViewById(R.id.ll_content)).getChildAt(1).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		YYPreferences.getInstance().setSessionId(session);
		// After the session is restored, a refresh lists the newest posts first: the template
		// post, then the typed one under the logged-in user's nick name. The refused post is
		// absent.
		pullDown();
		passDelay();
		waitFor(() -> "有人在附近吗？".equals(item(0).getContent()));
		assertEquals("有人在附近吗？", item(0).getContent());
		assertEquals("今晚一起跑步吗", item(1).getContent());
		assertEquals("张伟", item(1).getUserBase().getNickName());
	}

	@Test
	public void rowsOpenDetailsAndNewReplies() {
		// 孙强 has one unread letter; the letters tab stores it
		login("13800000007");
		// Opening the letters tab on the home screen stores the unread letter locally. The wall
		// then puts a type-1 new-reply row above its 10 messages, which makes 11 rows.
		PersonalLetterFragmentTest.list(PersonalLetterFragmentTest.openHome(HomeActivity.TAB_LETTER), HomeActivity.TAB_LETTER, 2);
		open();
		waitFor(() -> rows() == 11);
		assertEquals(1, item(0).getType());
		assertEquals("1条新回复", text(row(0), R.id.tv_nearby_new_msg_count).getText().toString());
		// List position 1 is adapter position 0, just under the refresh header.
		list.performItemClick(row(0), 1, 0);
		assertEquals(NearbyNewReplyActivity.class.getName(),
				shadowOf(wall).getNextStartedActivity().getComponent().getClassName());

		// The comment count opens the comment screen with the "from" extra set to
		// "nearbyMsgItemComment"; a plain row click sets no "from".
		text(row(2), R.id.tv_nearby_msg_item_comment_count).performClick();
		Intent comment = shadowOf(wall).getNextStartedActivity();
		assertEquals("nearbyMsgItemComment", comment.getStringExtra("from"));
		View second = row(2);
		// List position 3 is adapter position 2, which holds message 11.
		list.performItemClick(second, 3, 0);
		Intent detail = shadowOf(wall).getNextStartedActivity();
		assertEquals(NearbyTopicDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertNull(detail.getStringExtra("from"));
		LeaveMsg msg = (LeaveMsg) detail.getSerializableExtra("Lmsg");
		assertEquals("11", msg.getId());

		// an intent crosses processes as a parcel: the detail screen gets its own copy of the message
		Parcel parcel = Parcel.obtain();
		detail.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Activity details = Robolectric.buildActivity(NearbyTopicDetailsActivity.class,
				Intent.CREATOR.createFromParcel(parcel)).setup().get();
		TextView praise = details.findViewById(R.id.tv_details_top_praise_count);
		praise.performClick();
		// Praising on the detail screen raises its count to 8 and sets RESULT_OK.
		waitFor(() -> praise.getText().toString().equals("赞 8"));
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		// Feeding the detail screen's result back makes the wall show the new count and the
		// praised flag on that row.
		shadowOf(wall).receiveResult(detail, Activity.RESULT_OK, null);
		assertEquals("赞 8", text(row(2), R.id.tv_nearby_msg_item_praise_count).getText().toString());
		assertEquals(1, item(2).getIsPraises());
	}
}
