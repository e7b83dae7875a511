/*
 * Tests the letters tab, which shows message boxes from the server. It also provides the static
 * helpers the other fragment tests import: openHome to pick a tab, list to wait for a tab's list,
 * and text to read a row's text. One account sends a say-hello through RequestApiData, then a
 * second account logs in and checks how those letters are counted, laid out and marked read or
 * unread. A second test switches accounts on the same device and checks that no account's letters
 * show up for another.
 */
package com.app.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ApiTestSupport;
import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.ui.activity.HomeActivity;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalLetterFragmentTest extends ApiTestSupport {

	/** Home as launched (on the yuanfen tab), then a tap on the tab's button. */
	public static HomeActivity openHome(int tab) {
		// Home starts on its default tab, so the wanted tab's button must be tapped afterwards.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] buttons = {R.id.tab_rb_layout_1, R.id.tab_rb_layout_2, R.id.tab_rb_layout_3, R.id.tab_rb_layout_4};
		// The button index is tab / 1000 - 1. For example, 2000 gives index 1, the second button,
		// and 4000 gives the fourth.
		home.findViewById(buttons[tab / 1000 - 1]).performClick();
		return home;
	}

	/** The list of a tab, once it holds the given number of items. */
	public static ListView list(HomeActivity activity, int tab, int items) {
		// Fragments are found by the tag "tab_" plus the tab value, for example "tab_4000". The
		// call blocks in waitFor until the adapter holds exactly the given number of rows.
		ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("tab_" + tab).getView()
				.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() == items);
		return list;
	}

	public static CharSequence text(View row, int id) {
		// Returns the CharSequence as it is, not a String, so callers can still inspect its spans.
		return ((TextView) row.findViewById(id)).getText();
	}

	@Test
	public void lettersTabShowsMsgBoxesFromServer() {
		login("13800000001");
		boolean[] said = new boolean[1];
		// The greeting is sent to user 10002 with type 3 and awaited before logging in as the
		// second account. This gives that account one more unread say-hello.
		RequestApiData.getInstance().sayHello(new SayHelloRequest("10002", 3), SayHelloResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {
					@Override
					public void onSuccess(String apiName, Object object) {
						said[0] = true;
					}
				});
		waitFor(() -> said[0]);
		login("13800000002");
		// Five rows: the say-hello header and four message boxes.
		ListView list = list(openHome(HomeActivity.TAB_LETTER), HomeActivity.TAB_LETTER, 5);
		ListAdapter adapter = list.getAdapter();

		// two unread say-hello letters (types 3 and 14); the appointment message (type 5) is not one
		CharSequence header = text(adapter.getView(0, null, list), R.id.receive_message_count);
		assertEquals("收到的打招呼(2)", header.toString());
		// Exactly one colour span is allowed, and it must cover only the count in brackets at the
		// end of the header.
		ForegroundColorSpan[] spans = ((Spanned) header).getSpans(0, header.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals("(2)", header.subSequence(((Spanned) header).getSpanStart(spans[0]), header.length()).toString());

		// today's say-hello from a man: his income, not his height; time as HH:mm; unread badge
		View row = adapter.getView(1, null, list);
		assertEquals("张伟", text(row, R.id.user_name).toString());
		assertEquals("28岁    5000-10000元    广东省    ", text(row, R.id.desc_text_view).toString());
		// A letter from today shows only hours and minutes. The pattern checks the shape, since
		// the exact time depends on when the test runs.
		assertTrue(text(row, R.id.show_time).toString().matches("\\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_look).getVisibility());
		// each icon is loaded from the sender's image; rows without it share the default bitmap
		ImageView icon = (ImageView) row.findViewById(R.id.user_icon);
		ImageView icon2 = (ImageView) adapter.getView(2, null, list).findViewById(R.id.user_icon);
		// Volley delivers images in batches, so each poll moves the main looper on by 100 ms. The
		// wait ends when two rows hold different bitmaps, which shows one icon was loaded and did
		// not stay on the shared default.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Volley's batched delivery
			return ((BitmapDrawable) icon.getDrawable()).getBitmap() != ((BitmapDrawable) icon2.getDrawable()).getBitmap();
		});

		assertEquals("陈明的约会消息", text(adapter.getView(3, null, list), R.id.user_name).toString());
		row = adapter.getView(4, null, list);
		assertEquals("张伟", text(row, R.id.user_name).toString());
		// An older letter shows the full date and time, and a letter that has been read has no
		// unread badge.
		assertEquals("2024-06-02 10:10", text(row, R.id.show_time).toString());
		assertEquals(View.GONE, row.findViewById(R.id.img_look).getVisibility());
	}

	@Test
	public void eachAccountSeesOnlyItsOwnLetters() {
		// 张伟, then 李娜 on the same phone, then 张伟 again: three letters each, one of them an unread say-hello
		for (String account : new String[]{"13800000001", "13800000002", "13800000001"}) {
			login(account);
			ListView list = list(openHome(HomeActivity.TAB_LETTER), HomeActivity.TAB_LETTER, 4);
			waitFor(() -> "收到的打招呼(1)".equals(text(list.getAdapter().getView(0, null, list), R.id.receive_message_count).toString()));
		}
	}
}
