/*
 * Tests the launch screen's routing and its startup side effects. With a saved account, it logs in
 * and starts HomeActivity, carrying over the launch's push extra. A login kept in the "user_info"
 * preferences is moved into the account DB. A bad password toasts the server's message and then
 * leads to registration. With no account at all, it waits about two seconds and opens registration
 * on a first client or login otherwise, and opens nothing if already destroyed. The last test
 * covers the cached welcome image and its expiry, the loading animation, a single shortcut
 * broadcast, a single UninstallObserver start, and an alarm that notifies only when an unread
 * letter is stored.
 */
package com.app.ui.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.os.Looper;

import com.app.ApiTestSupport;
import com.app.R;
import com.app.YYApplication;
import com.app.db.YYAccountDb;
import com.app.db.YouYuanDb;
import com.app.model.AccountInfo;
import com.app.model.MsgBox;
import com.app.util.cache.YYPreferences;
import com.yy.util.UninstallObserver;
import com.yy.util.date.DateUtils;
import com.yy.util.file.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends ApiTestSupport {

	private void saveAccount(String account, String password, String time) {
		AccountInfo info = new AccountInfo();
		info.setAccount(account);
		info.setPassword(password);
		info.setTime(time);
		// Accounts are written straight into YYAccountDb so the activity finds them when it
		// starts.
		YYAccountDb.getInstance(YYApplication.getInstance()).saveAccountInfo(info);
	}

	private static Intent waitForNext(WelcomeActivity activity) {
		final Intent[] next = new Intent[1];
		// Assigning inside the condition keeps the first started intent.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The account lookup runs on the DB's single thread, so a later lookup answers after WelcomeActivity's. */
	private static List<AccountInfo> accountsAfterLaunch() {
		// Java cannot create a generic array, so a raw List array holds the callback's result.
		final List<AccountInfo>[] accounts = new List[1];
		YYAccountDb.getInstance(YYApplication.getInstance()).getAccountList(result -> accounts[0] = result);
		waitFor(() -> accounts[0] != null);
		return accounts[0];
	}

	@Test
	public void savedAccountLogsInAndOpensHome() {
		// Of the two saved accounts, the one with the later time is logged in, as the user id
		// 10001 shows.
		saveAccount("13800000002", "123456", "2026-01-01 10:00:00");
		saveAccount("13800000001", "123456", "2026-02-01 10:00:00");
		Intent launch = new Intent(YYApplication.getInstance(), WelcomeActivity.class).putExtra("type", 2).putExtra("push", "p1");
		final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		Intent next = waitForNext(activity);

		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		System.out.println("WelcomeActivity reached: " + next.getComponent().getShortClassName());
		assertEquals("p1", next.getStringExtra("push"));
		assertEquals("10001", YYApplication.getInstance().getCurrentUser().getId());
		assertEquals("10001", YYPreferences.getInstance().getUserId());
		// A non-empty session id shows the login reached the server.
		assertFalse(YYPreferences.getInstance().getSessionId().isEmpty());
		assertFalse(YYApplication.getInstance().getApiGetYuanfen().getListSearch().isEmpty());
		assertFalse(YYPreferences.getInstance().isStartFirst());
		assertTrue(activity.isFinishing());
	}
	@Test
	public void legacyLoginIsSavedIntoAccountDb() {
		// commit writes synchronously, so the value is present before the activity reads it.
		YYApplication.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("userName", "13800000003").putString("password", "123456").commit();
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertEquals(HomeActivity.class.getName(), waitForNext(activity).getComponent().getClassName());
		List<AccountInfo> accounts = accountsAfterLaunch();
		// A single account shows the legacy login was saved once.
		assertEquals(1, accounts.size());
		assertEquals("13800000003", accounts.get(0).getAccount());
		assertEquals("123456", accounts.get(0).getPassword());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndMovesOn() {
		saveAccount("13800000001", "wrong", "2026-01-01 10:00:00");
		final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertNull(YYApplication.getInstance().getCurrentUser());
		// Two seconds of looper time pass the delay before the move to registration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(RegisterActivity.class.getName(), waitForNext(activity).getComponent().getClassName());
	}

	@Test
	public void withoutAccountOpensRegisterOnFirstClientElseLogin() {
		YYPreferences pref = YYPreferences.getInstance();
		ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Waiting for this lookup makes sure the activity's own lookup has answered and its delay
		// is scheduled before the clock moves.
		accountsAfterLaunch();
		// 1900 ms is not enough to start anything, and 200 ms more is; so the delay lies between
		// 1900 and 2100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(first.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(RegisterActivity.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(pref.isStartFirst());

		ActivityController<WelcomeActivity> destroyed = Robolectric.buildActivity(WelcomeActivity.class).setup();
		accountsAfterLaunch();
		// Destroyed before the delay runs out; three seconds later, nothing has been started.
		destroyed.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(destroyed.get()).getNextStartedActivity());

		// A client that is not on its first run but marked as starting first goes to
		// LoginActivity, and the start-first flag is cleared.
		pref.setInitClient(false);
		pref.setStartFirst(true);
		WelcomeActivity login = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), waitForNext(login).getComponent().getClassName());
		assertFalse(pref.isStartFirst());
	}
	@Test
	public void startupSetsBackgroundAnimationShortcutAlarmAndObserverOnce() throws Exception {
		Context app = YYApplication.getInstance();
		YYPreferences pref = YYPreferences.getInstance();
		// A loop time of 60 gives an alarm interval of 60000 ms, as checked below.
		pref.setLoopTime(60);
		// An expiry one day (86400000 ms) ahead keeps the cached image valid.
		pref.setExpirationTime(DateUtils.getFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)));
		FileUtils.initCacheFile(app);
		// A 30×40 JPEG is written as the cached welcome image, so a width of 30 identifies it
		// later.
		FileOutputStream out = new FileOutputStream(FileUtils.getDiskCacheDir(app) + "/welcomeImg.jpg");
		Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The static counter is read before both launches so the test can check that exactly one
		// start happened across them.
		int observed = UninstallObserver.startCount;

		WelcomeActivity cached = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		accountsAfterLaunch();
		assertEquals(30, ((BitmapDrawable) cached.findViewById(R.id.welcome_bg).getBackground()).getBitmap().getWidth());
		assertTrue(((AnimationDrawable) cached.findViewById(R.id.welcome_loading).getBackground()).isRunning());
		// An expiry a day in the past makes the next launch skip the cached image.
		pref.setExpirationTime(DateUtils.getFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
		WelcomeActivity expired = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNotEquals(30, ((BitmapDrawable) expired.findViewById(R.id.welcome_bg).getBackground()).getBitmap().getWidth());

		assertEquals(observed + 1, UninstallObserver.startCount);
		assertEquals("api.example", UninstallObserver.destHost);
		assertEquals("http://api.example/netsend/app/uninstallStat.jsp", UninstallObserver.browserUrl);
		int shortcuts = 0;
		// Shortcut broadcasts are counted across both launches; there must be exactly one.
		for (Intent broadcast : shadowOf((Application) app).getBroadcastIntents()) {
			shortcuts += "com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction()) ? 1 : 0;
		}
		assertEquals(1, shortcuts);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(60000, alarm.getIntervalMs());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		alarms.fireAlarm(alarm);
		// This lookup answers after any DB work the alarm queued, so the notification count is
		// read after that work has run.
		accountsAfterLaunch();
		assertEquals(0, shadowOf(notifications).size());
		// A stored letter of item type 2 gives the next firing something unread to notify about.
		MsgBox letter = new MsgBox();
		letter.setId("m1");
		letter.setItemType(2);
		letter.setTime("2026-01-01 10:00:00");
		YouYuanDb.getInstance(app).saveMsgBoxList(Collections.singletonList(letter));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		final Integer[] unread = new Integer[1];
		// The unread count query also runs after the alarm's queued DB work; the test waits for
		// both it and the single notification.
		YouYuanDb.getInstance(app).getAllUnreadMsgBoxCount(count -> unread[0] = count);
		waitFor(() -> unread[0] != null && shadowOf(notifications).size() == 1);
	}
}
