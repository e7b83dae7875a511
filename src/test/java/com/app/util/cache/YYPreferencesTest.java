package com.app.util.cache;

import com.app.YYApplication;
import com.app.constants.KeyConstants;
import com.app.model.User;
import com.app.model.response.GetYuanfenResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class YYPreferencesTest {

	/** A fresh object reads the stored state as after a restart of the app. */
	private static YYPreferences fresh() {
		return new YYPreferences();
	}

	private static void login(String id) {
		User user = new User();
		user.setId(id);
		YYApplication.getInstance().setCurrentUser(user);
	}

	@Test
	public void defaultsBeforeAnythingIsStored() {
		YYPreferences pref = fresh();
		assertTrue(pref.isStartFirst());
		assertTrue(pref.isInitClient());
		assertFalse(pref.isShortcutCreated());
		assertEquals("", pref.getSessionId());
		assertEquals("", pref.getUserId());
		assertEquals(30, pref.getLoopTime());
		assertEquals(900, pref.getBgLoopTime());
	}

	@Test
	public void zeroLoopTimeStoresTheDefault() {
		YYPreferences pref = fresh();
		pref.setLoopTime(60);
		assertEquals(60, fresh().getLoopTime());
		pref.setLoopTime(0);
		pref.setBgLoopTime(0);
		assertEquals(30, fresh().getLoopTime());
		assertEquals(900, fresh().getBgLoopTime());
	}

	@Test
	public void appointCountIsKeptPerUser() {
		login("10001");
		assertTrue(fresh().setAppointCount(3));
		login("10002");
		assertEquals(0, fresh().getAppointCount());
		login("10001");
		assertEquals(3, fresh().getAppointCount());

		YYApplication.getInstance().setCurrentUser(null);
		fresh().setAppointCount(5);
		assertEquals(5, fresh().getInt("_AppointCount", -1));
	}

	@Test
	public void objectsRoundTripThroughStorage() {
		GetYuanfenResponse response = new Gson().fromJson("{listSearch:[{userBase:{id:'10002'}}]}",
				GetYuanfenResponse.class);
		fresh().putObject(KeyConstants.KEY_APIGETYUANFEN, response);

		YYApplication.getInstance().setApiGetYuanfen(null);
		GetYuanfenResponse cached = YYApplication.getInstance().getApiGetYuanfen();
		assertEquals("10002", cached.getListSearch().get(0).getUserBase().getId());

		assertNull(fresh().getObject("never"));
		fresh().putObject("plain", new Object());
		assertNull(fresh().getObject("plain"));
	}
}
