package com.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.ApiTestSupport;
import com.app.YYApplication;
import com.app.db.YYAccountDb;
import com.app.model.AccountInfo;
import com.app.util.cache.YYPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends ApiTestSupport {

	private void saveAccount(String account, String password, String time) {
		AccountInfo info = new AccountInfo();
		info.setAccount(account);
		info.setPassword(password);
		info.setTime(time);
		YYAccountDb.getInstance(YYApplication.getInstance()).saveAccountInfo(info);
	}

	private static Intent waitForNext(WelcomeActivity activity) {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void savedAccountLogsInAndOpensHome() {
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
		assertFalse(YYPreferences.getInstance().getSessionId().isEmpty());
		assertFalse(YYApplication.getInstance().getApiGetYuanfen().getListSearch().isEmpty());
		assertFalse(YYPreferences.getInstance().isStartFirst());
		assertTrue(activity.isFinishing());
	}
}
