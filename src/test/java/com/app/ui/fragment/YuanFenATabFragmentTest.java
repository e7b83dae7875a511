/*
 * Checks the yuanfen tab's user items and the say-hello action on each of them. launchHome goes
 * the way a real start does: it saves an account, lets WelcomeActivity log in by itself, then
 * builds HomeActivity from the intent it starts, so the yuanfen list has been fetched during
 * startup. The tests read the item views from the fragment's layout and the same Search objects
 * from YYApplication. Greeting state is checked three ways at once: the text colour, the model
 * flag and whether a click listener is still attached.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ApiTestSupport;
import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YYAccountDb;
import com.app.model.AccountInfo;
import com.app.model.Search;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.WelcomeActivity;
import com.app.util.cache.YYPreferences;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YuanFenATabFragmentTest extends ApiTestSupport {

	/**
	 * Text colours of the say-hello label: PINK before a greeting, WHITE after one.
	 */
	private static final int PINK = 0xffdd368c;
	private static final int WHITE = 0xffffffff;

	/** The launch as the program runs it: saved account, login, yuanfen for getYFArea(), then home. */
	private static ActivityController<HomeActivity> launchHome() {
		AccountInfo info = new AccountInfo();
		info.setAccount("13800000001");
		info.setPassword("123456");
		info.setTime("2026-01-01 10:00:00");
		// Saving the account info first gives WelcomeActivity credentials to log in with
		// automatically.
		YYAccountDb.getInstance(YYApplication.getInstance()).saveAccountInfo(info);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps the first started intent, and the wait ends once
		// WelcomeActivity has started its next screen.
		waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
	}

	private static ViewGroup items(HomeActivity home) {
		YuanFenATabFragment tab = (YuanFenATabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_" + HomeActivity.TAB_YUANFEN);
		// Each child of this layout is one user item, in the same order as the list from
		// getApiGetYuanfen.
		return (ViewGroup) tab.getView().findViewById(R.id.layout);
	}

	private static TextView sayHelloView(ViewGroup items, int i) {
		return (TextView) items.getChildAt(i).findViewById(R.id.say_hello_text_view);
	}

	@Test
	public void yuanfenUsersShowIconsAndAreGreeted() {
		ActivityController<HomeActivity> home = launchHome();
		ViewGroup items = items(home.get());
		List<Search> list = YYApplication.getInstance().getApiGetYuanfen().getListSearch();
		assertEquals(5, items.getChildCount());
		assertEquals(5, list.size());
		// users of the current user's province come first
		assertEquals(YuanFenATabFragment.getYFArea().getProvinceId(), list.get(0).getUserBase().getArea().getProvinceId());

		// icons are loaded (Volley batches its answers, so the clock is moved on); the default picture keeps the placeholder
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (int i = 0; i < list.size(); i++) {
				ImageView icon = items.getChildAt(i).findViewById(R.id.user_icon);
				// Users whose thumbnail is the default picture are expected to keep the
				// placeholder, not a loaded BitmapDrawable.
				boolean loads = !list.get(i).getUserBase().getImage().getThumbnailUrl().endsWith("/girl122.png");
				// The loop fails as soon as one item has the wrong kind of drawable or its
				// say-hello label has no listener yet. The wait therefore ends only when every
				// item is fully bound.
				if (loads != icon.getDrawable() instanceof BitmapDrawable || !sayHelloView(items, i).hasOnClickListeners()) {
					return false;
				}
			}
			return true;
		});

		assertEquals(PINK, sayHelloView(items, 0).getCurrentTextColor());
		// Tapping the whole item, not only its label, sends the greeting. Once greeted, the label
		// turns white and loses its listener, so it cannot be sent twice.
		items.getChildAt(0).performClick();
		waitFor(() -> sayHelloView(items, 0).getCurrentTextColor() == WHITE);
		assertTrue(list.get(0).getUserBase().isSayHello());
		assertFalse(sayHelloView(items, 0).hasOnClickListeners());

		// a rebuilt Home (a rotation) still shows the greeting
		home.recreate();
		ViewGroup rebuilt = items(home.get());
		assertEquals(WHITE, sayHelloView(rebuilt, 0).getCurrentTextColor());
		assertFalse(sayHelloView(rebuilt, 0).hasOnClickListeners());
	}

	@Test
	public void refusalAndFailureToastAndLeaveTheItemUngreeted() {
		HomeActivity home = launchHome().get();
		ViewGroup items = items(home);
		List<Search> list = YYApplication.getInstance().getApiGetYuanfen().getListSearch();
		// the second user is greeted elsewhere after the list was fetched
		final boolean[] done = new boolean[1];
		// Greets the second user directly through the API with type 5, so the tab's copy of that
		// user is out of date.
		RequestApiData.getInstance().sayHello(new SayHelloRequest(list.get(1).getUserBase().getId(), 5),
				SayHelloResponse.class, new NewHttpResponeCallBack.SimpleImpl() {
					@Override
					public void onSuccess(String apiName, Object object) {
						done[0] = true;
					}
				});
		waitFor(() -> done[0]);

		sayHelloView(items, 1).performClick();
		waitFor(() -> "已经打过招呼了".equals(ShadowToast.getTextOfLatestToast()));
		// no "greeted" dialog after the refusal
		assertFalse(home.getLoadingDialog().isShowing());
		assertEquals(PINK, sayHelloView(items, 1).getCurrentTextColor());
		assertFalse(list.get(1).getUserBase().isSayHello());

		// the session is gone: the request fails and its error is shown
		YYPreferences.getInstance().setSessionId("expired");
		sayHelloView(items, 3).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PINK, sayHelloView(items, 3).getCurrentTextColor());
		// The listener stays attached after a failure, so the user can tap again.
		assertTrue(sayHelloView(items, 3).hasOnClickListeners());
	}
}
