/*
 * Unit tests for AppointUtil, run under Robolectric so that resources and YYApplication are
 * available. They cover formatting an address, looking up names by index and by id, working out a
 * distance, choosing theme icons, the rule for who may publish, and the random monologue text.
 * Where a lookup misses, the expected answer is always an empty string, never an exception.
 */
package com.app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.util.cache.YYPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppointUtilTest {

	/**
	 * The district is never set, so getAddress has a null field to join.
	 */
	private static Area area(int provinceId, String city) {
		Area area = new Area();
		area.setProvinceId(provinceId);
		area.setProvinceName("广东省");
		area.setCityName(city);
		return area;
	}

	@Test
	public void addressAndNameLookups() {
		// A null district is joined as the word null, separated from the other parts by single
		// spaces.
		assertEquals("广东省 广州市 null", AppointUtil.getAddress(area(1, "广州市")));

		String[] titles = AppointUtil.getTitles(YYApplication.getInstance());
		assertEquals("吃饭", AppointUtil.getStringFromId(titles, 0));
		// An index equal to the length, a negative index and a null array all give an empty
		// string.
		assertEquals("", AppointUtil.getStringFromId(titles, titles.length));
		assertEquals("", AppointUtil.getStringFromId(titles, -1));
		assertEquals("", AppointUtil.getStringFromId(null, 0));

		ArrayList<IdNamePair> pairs = new ArrayList<IdNamePair>();
		for (String[] p : new String[][]{{"0", "零"}, {"12", "十二"}, {"12", "重复"}}) {
			IdNamePair pair = new IdNamePair();
			pair.setId(p[0]);
			pair.setName(p[1]);
			pairs.add(pair);
		}
		// With two pairs that share id 12, the first one wins. Id 0 gives an empty string even
		// though a pair with id 0 exists, and so does an id that is not present.
		assertEquals("十二", AppointUtil.getPairName(pairs, 12));
		assertEquals("", AppointUtil.getPairName(pairs, 0));
		assertEquals("", AppointUtil.getPairName(pairs, 3));
		assertEquals("", AppointUtil.getPairName(null, 12));
	}

	@Test
	public void distanceFromTheLastTwoDigits() {
		// The last two digits 45 become 4.5km. The digits 02 are expected to show as 0.5km, not
		// 0.2km.
		assertEquals("4.5km", AppointUtil.calcDistance("12345"));
		assertEquals("0.5km", AppointUtil.calcDistance("12302"));
	}

	@Test
	public void themeIconsOnlyForThemesZeroToTen() throws Exception {
		Context context = YYApplication.getInstance();
		for (int theme = -1; theme <= 11; theme++) {
			TextView view = new TextView(context);
			ColorDrawable own = new ColorDrawable();
			view.setCompoundDrawables(own, null, null, null);
			AppointUtil.setThmemIcon(context, view, theme);
			// Themes from 0 to 10 replace the left drawable with date_title_N. For -1 and 11 the
			// view's own drawable must stay the same instance.
			if (theme < 0 || theme > 10) {
				assertSame(own, view.getCompoundDrawables()[0]);
			} else {
				assertEquals("theme " + theme, R.drawable.class.getField("date_title_" + theme).getInt(null),
						shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId());
			}
		}
	}

	@Test
	public void onlyUnpaidMenWhoPublishedAreStopped() {
		User user = new User();
		user.setId("10001");
		YYApplication.getInstance().setCurrentUser(user);
		// Publishing is stopped only when all of these hold: the publish flag is set, the user is
		// not monthly and gender is 0. Changing any one of them allows it again.
		assertTrue(AppointUtil.canPublish());
		YYPreferences.getInstance().setAppointPublish();
		assertFalse(AppointUtil.canPublish());
		user.setIsMonthly(1);
		assertTrue(AppointUtil.canPublish());
		user.setIsMonthly(0);
		user.setGender(1);
		assertTrue(AppointUtil.canPublish());
		user.setGender(0);
		// With a different user id the same flag no longer applies, so it is kept per user.
		user.setId("10002");
		assertTrue(AppointUtil.canPublish());
	}

	private static Set<String> monologues(int gender, int provinceId) {
		UserBase user = new UserBase();
		user.setGender(gender);
		user.setAge(30);
		user.setArea(area(provinceId, null));
		Set<String> seen = new HashSet<String>();
		// The monologue is chosen at random, so 200 draws are collected to make it very likely
		// that every variant is seen.
		for (int i = 0; i < 200; i++) {
			seen.add(AppointUtil.randomMonologue(user));
		}
		return seen;
	}

	@Test
	public void monologueByGenderAgeAndProvince() {
		// For age 30, gender 0 expects an age range of 23-33 and gender 1 a range of 27-37.
		// Province 2 puts a province name in the second variant.
		assertEquals(new HashSet<String>(Arrays.asList("寻找23-33岁的女士", "想与浙江省的女士约会")), monologues(0, 2));
		// With province 99 the province part is empty but the sentence is still built. A null user
		// gives an empty string.
		assertEquals(new HashSet<String>(Arrays.asList("寻找27-37岁的男士", "想与的男士约会")), monologues(1, 99));
		assertEquals("", AppointUtil.randomMonologue(null));
	}
}
