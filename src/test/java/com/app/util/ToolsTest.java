package com.app.util;

import android.os.Bundle;

import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.User;
import com.app.util.cache.YYPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void metaDataAndVerType() {
		assertEquals("online", Tools.getMeta("api_host"));
		assertEquals(1, Tools.getVerType());
		assertTrue(Tools.getMetaBoolean("release"));
		assertNull(Tools.getMeta("missing"));

		YYApplication app = YYApplication.getInstance();
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		meta.putString("ver_type", "2");
		assertEquals(2, Tools.getVerType());
		meta.putString("ver_type", "x");
		assertEquals(0, Tools.getVerType());
		meta.remove("ver_type");
		assertEquals(0, Tools.getVerType());
	}

	/** A filled-in user with field i (0 work .. 4 disposition) left empty; -1 leaves none. */
	private static User user(int empty) {
		User user = new User();
		user.setNickName("小明");
		user.setWork(empty == 0 ? "0" : "工程师");
		user.setHeight(empty == 1 ? "0" : "175");
		user.setIncome(empty == 2 ? "" : "3");
		user.setListHobby(empty == 3 ? Collections.<String>emptyList() : Arrays.asList("旅游"));
		user.setListDisposition(empty == 4 ? null : Arrays.asList("开朗"));
		return user;
	}

	@Test
	public void nicknameAndEmptyInfoChecks() {
		assertTrue(Tools.isDefaultNickName(null));
		assertTrue(Tools.isDefaultNickName("男士"));
		assertFalse(Tools.isDefaultNickName("小明"));

		assertFalse(Tools.isEmptyNickName(null));
		User user = user(-1);
		assertFalse(Tools.isCompleteUserInfo(user));
		user.setNickName("女士");
		assertTrue(Tools.isCompleteUserInfo(user));
		user.setNameState("在找人");
		assertFalse(Tools.isEmptyNickName(user));
		for (int i = 0; i <= 4; i++) {
			assertTrue("field " + i, Tools.isCompleteUserInfo(user(i)));
		}
	}

	@Test
	public void portraitsAndEvenUserIds() {
		assertTrue(Tools.hasPortrait("http://api.example/files/head_blue.png"));
		for (String none : new String[]{null, "", "http://a/girl122.png", "http://a/man122.png",
				"http://a/headcheck/1.jpg", "http://a/head_cir.png"}) {
			assertFalse(none, Tools.hasPortrait(none));
		}

		assertFalse(Tools.isDoubleNoUser());
		YYPreferences.getInstance().setUserId("10002");
		assertTrue(Tools.isDoubleNoUser());
		YYPreferences.getInstance().setUserId("10001");
		assertFalse(Tools.isDoubleNoUser());
	}

	@Test
	public void constellationEdges() {
		assertEquals("魔羯座", Tools.date2Constellation("1990-01-19"));
		assertEquals("水瓶座", Tools.date2Constellation("1990-01-20"));
		assertEquals("双鱼座", Tools.date2Constellation("1990-02-19"));
		assertEquals("魔羯座", Tools.date2Constellation("1990-12-22"));
	}

	private static String yearsAgo(int years, int dayShift) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -years);
		cal.add(Calendar.DAY_OF_MONTH, dayShift);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	@Test
	public void ageCountsOnlyPassedBirthdays() throws Exception {
		assertEquals("20", Tools.getAge(yearsAgo(20, 0)));
		assertEquals("19", Tools.getAge(yearsAgo(20, 1)));
		assertEquals("", Tools.getAge("生日"));
		try {
			Tools.getAge(yearsAgo(-3, 0));
			fail("a birthday in the future gives an age");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void incomeForMenHeightForWomen() {
		assertEquals("5000-10000元", Tools.convertHeightOrIncome(0, "175", "3"));
		assertEquals("", Tools.convertHeightOrIncome(0, "175", "9"));
		assertEquals("163cm", Tools.convertHeightOrIncome(1, "163", "3"));
	}

	@Test
	public void copyObjectCopiesSetValuesOnly() {
		Area src = new Area();
		src.setProvinceId(2);
		src.setProvinceName("浙江省");
		Area des = new Area();
		des.setCityName("杭州市");
		des.setAreaId(5);
		Tools.copyObject(src, des);
		assertEquals(2, des.getProvinceId());
		assertEquals("浙江省", des.getProvinceName());
		assertEquals("杭州市", des.getCityName());
		assertEquals(0, des.getAreaId());
	}
}
