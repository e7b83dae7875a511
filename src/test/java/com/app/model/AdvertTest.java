package com.app.model;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.app.ApiTestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.constants.KeyConstants;
import com.app.db.YouYuanDb;
import com.app.model.request.LoginRequest;
import com.app.model.response.LoginResponse;
import com.app.service.DownloadService;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IsYourFavoriteActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.WebViewActivity;
import com.app.widget.dialog.ReceiveLetterDialog;
import com.google.gson.Gson;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdvertTest extends ApiTestSupport {

	private HomeActivity activity;

	private ShadowActivity exec(int id, int type, String url) {
		Advert ad = new Advert();
		ad.setId(id);
		ad.setType(type);
		ad.setUrl(url);
		Advert.Tool.execAdvert(ad, activity);
		return shadowOf(activity);
	}

	private Intent opened(int id, int type, String url, Class<?> screen) {
		Intent intent = exec(id, type, url).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs the clock on until a dialog shows under tag, and closes it again. */
	private DialogFragment shownDialog(String tag) {
		final FragmentManager fm = activity.getSupportFragmentManager();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return fm.findFragmentByTag(tag) != null;
		});
		DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
		dialog.dismissAllowingStateLoss();
		fm.executePendingTransactions();
		return dialog;
	}

	@Test
	public void idAndTypeChooseTheAction() {
		RequestApiData.getInstance().login(new LoginRequest("13800000001", "123456", 0), LoginResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {});
		waitFor(() -> YYApplication.getInstance().getCurrentUser() != null);
		Intent launch = new Intent(YYApplication.getInstance(), HomeActivity.class).putExtra("tab", HomeActivity.TAB_LETTER);
		activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		waitFor(() -> YYApplication.getInstance().getConfigInfo() != null);
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}

		String url = "http://api.example/files/promo.png";
		assertEquals(url, opened(1, 1, url, WebViewActivity.class).getStringExtra("url"));
		Intent download = exec(1, 2, " " + url + " ").getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(url, download.getStringExtra("url"));
		exec(2, 3, null);
		DialogFragment helper = shownDialog("dialog");
		assertTrue(helper instanceof ReceiveLetterDialog);
		assertEquals(3, helper.getArguments().getInt(KeyConstants.KEY_TYPE));
		assertEquals("advert", opened(3, 7, null, AvoidInterferenceActivity.class).getStringExtra("from"));
		assertSame(YYApplication.getInstance().getCurrentUser(),
				opened(4, 0, null, PerfectInformationToLetter.class).getSerializableExtra("userBase"));
		opened(5, 0, null, IsYourFavoriteActivity.class);
		opened(7, 0, null, TranscribeVoiceActivity.class);
		opened(8, 0, null, TranscribeVoiceActivity.class);

		// an unread say-hello from a far, unverified, faceless user of the wrong age: all five filters apply
		YouYuanDb.getInstance().saveMsgBoxList(Arrays.asList(new Gson().fromJson(
				"{id:'a1',type:1,time:'2030-01-01 10:00:00',userBase:{id:'20001',age:60,area:{}}}", MsgBox.class)));
		String[] topics = {"只是打招呼", "没有头像", "外省", "年龄不符合", "未通过身份验证"};
		for (int type = 1; type <= 5; type++) {
			exec(6, type, null);
			DialogFragment offer = shownDialog("CommonDiaLog");
			assertEquals(type, offer.getArguments().getInt("filterType"));
			assertTrue(offer.getArguments().getString(KeyConstants.KEY_DIALOGMSG).contains(topics[type - 1]));
		}

		for (int[] none : new int[][]{{1, 3}, {6, 6}, {9, 1}}) {
			exec(none[0], none[1], url);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertNull(shadowOf(activity).getNextStartedService());
			assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
			assertNull(activity.getSupportFragmentManager().findFragmentByTag("CommonDiaLog"));
		}
	}
}
