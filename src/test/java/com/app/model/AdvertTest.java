/*
 * Drives Advert.Tool.execAdvert on a live HomeActivity against the stub server and checks which
 * screen, service or dialog each advert id and type leads to. Each test logs in as a seeded
 * account, opens home on a tab and waits for the config. Dialogs are found by fragment tag, and
 * CommonDiaLog messages are matched by prefix. The letter-filter tests follow the offer, the
 * server call and the saved setting through the letters list.
 */
package com.app.model;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.app.ApiTestSupport;
import com.app.R;
import com.app.YYApplication;
import com.app.service.DownloadService;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IsYourFavoriteActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.WebViewActivity;
import com.app.util.cache.YYPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import apiserver.ApiServer;

import static com.app.ui.fragment.PersonalLetterFragmentTest.list;
import static com.app.ui.fragment.PersonalLetterFragmentTest.openHome;
import static com.app.ui.fragment.PersonalLetterFragmentTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AdvertTest extends ApiTestSupport {

	private HomeActivity activity;

	/**
	 * Only the id and the type are set; the url stays unset unless the test sets it.
	 */
	private static Advert advert(int id, int type) {
		Advert ad = new Advert();
		ad.setId(id);
		ad.setType(type);
		return ad;
	}

	/** Logs in and opens home on the tab, waiting for the config and, on the letters tab, the letters. */
	private ListView open(String account, int tab, int letters) {
		login(account);
		activity = openHome(tab);
		// The config supplies the advert list and the disturb settings that the tests read later.
		waitFor(() -> YYApplication.getInstance().getConfigInfo() != null);
		// Returns null on other tabs; on the letters tab it waits for the given number of rows.
		return tab == HomeActivity.TAB_LETTER ? list(activity, tab, letters) : null;
	}

	/** Runs the main looper 100 ms on; the shown CommonDiaLog whose message starts with prefix, or null. */
	private DialogFragment shownDialog(String prefix) {
		// Advancing 100 ms of looper time lets delayed shows appear. An empty prefix matches any
		// shown dialog, so shownDialog("") == null means none is visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommonDiaLog");
		return d != null && d.getDialog() != null && d.getDialog().isShowing()
				&& text(d.getView(), R.id.youyuan_dialog_textview_middle).toString().startsWith(prefix) ? d : null;
	}

	private DialogFragment waitForDialog(String prefix) {
		DialogFragment[] d = new DialogFragment[1];
		// The assignment inside the condition keeps the dialog that satisfied it, so it is not
		// looked up a second time.
		waitFor(() -> (d[0] = shownDialog(prefix)) != null);
		return d[0];
	}

	/** Lets the database work and the 500 ms delay pass, then tells that no filter offer is shown. */
	private void assertNoOffer() throws InterruptedException {
		// Twenty rounds each advance 100 ms of looper time, 2000 ms in all, well past the 500 ms
		// delay, with 20 ms real sleeps for the database thread; a dialog at any round fails the
		// test.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			assertNull(shownDialog(""));
		}
	}

	@Test
	public void bannerShowsConfigAdvertAndOpensItsPage() {
		open("13800000001", HomeActivity.TAB_YUANFEN, 0);
		View banner = activity.findViewById(R.id.ad_image_view);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Volley's batched delivery
			return banner.getBackground() instanceof BitmapDrawable;
		});
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://api.example/files/promo.png", web.getStringExtra("url"));
		assertEquals("约会", web.getStringExtra("title"));
		assertEquals("advertUrl", web.getStringExtra("from"));
	}

	@Test
	public void idAndTypeChooseTheAction() {
		open("13800000001", HomeActivity.TAB_YUANFEN, 0);
		String url = "http://api.example/files/promo.png";
		Advert web = advert(1, 1);
		web.setUrl(url);
		Advert.Tool.execAdvert(web, activity);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(url, page.getStringExtra("url"));
		Advert download = advert(1, 2);
		// The padded url checks that the spaces are trimmed before the download service gets it.
		download.setUrl(" " + url + " ");
		Advert.Tool.execAdvert(download, activity);
		assertEquals(url, shadowOf(activity).getNextStartedService().getStringExtra("url"));

		// ids[i] pairs with screens[i], all with type 0; ids 7 and 8 both lead to
		// TranscribeVoiceActivity.
		int[] ids = {3, 4, 5, 7, 8};
		Class<?>[] screens = {AvoidInterferenceActivity.class, PerfectInformationToLetter.class, IsYourFavoriteActivity.class,
				TranscribeVoiceActivity.class, TranscribeVoiceActivity.class};
		for (int i = 0; i < ids.length; i++) {
			Advert.Tool.execAdvert(advert(ids[i], 0), activity);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (ids[i] == 3) {
				assertEquals("advert", next.getStringExtra("from"));
			} else if (ids[i] == 4) {
				assertEquals("10001", ((User) next.getSerializableExtra("userBase")).getId());
			}
		}

		// Id 2 with type 2 shows the filter introduction, the type-2 texts of ReceiveLetterDialog,
		// under the tag "dialog"; the 500 ms idle covers its delayed show.
		Advert.Tool.execAdvert(advert(2, 2), activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		DialogFragment helper = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		assertEquals(activity.getString(R.string.msg_filter_help_desc),
				text(helper.getView(), R.id.receiving_letter_treasure_dialog_0).toString());
		// Removed at once, so the "dialog" tag checks in the loop below see only new dialogs.
		helper.dismissAllowingStateLoss();
		activity.getSupportFragmentManager().executePendingTransactions();

		// ids and types without an action do nothing
		for (int[] none : new int[][]{{1, 3}, {6, 6}, {9, 1}}) {
			Advert ad = advert(none[0], none[1]);
			ad.setUrl(url);
			Advert.Tool.execAdvert(ad, activity);
			// A full second of looper time gives any delayed reaction the chance to appear before
			// the four null checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertNull(shadowOf(activity).getNextStartedService());
			assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
			assertNull(activity.getSupportFragmentManager().findFragmentByTag("CommonDiaLog"));
		}
	}

	@Test
	public void downloadAdvertFetchesTheFileIntoTheCache() throws Exception {
		open("13800000001", HomeActivity.TAB_YUANFEN, 0);
		Advert download = YYApplication.getInstance().getConfigInfo().getListAdvert().get(1);
		Advert.Tool.execAdvert(download, activity);
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());

		// Robolectric only records startService, so the service is built here and its command is
		// run directly.
		Robolectric.buildService(DownloadService.class, service).startCommand(0, 1);
		byte[] expected;
		try (InputStream in = ApiServer.class.getResourceAsStream("files/app_download.png")) {
			expected = in.readAllBytes();
		}
		File file = new File(activity.getCacheDir(), "app_download.png");
		// The download runs on another thread; an equal length shows it has finished, and then the
		// bytes are compared.
		waitFor(() -> file.length() == expected.length);
		assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void filterAdvertFiltersUnreadLettersAndRecordsTheChoice() throws Exception {
		ListView letters = open("13800000001", HomeActivity.TAB_LETTER, 4);
		// offered on the letters tab only
		activity.findViewById(R.id.tab_rb_layout_1).performClick();
		Advert.Tool.execAdvert(advert(6, 1), activity);
		assertNoOffer();
		activity.findViewById(R.id.tab_rb_layout_3).performClick();
		Advert.Tool.execAdvert(advert(6, 1), activity);
		DialogFragment offer = waitForDialog("你共有2封未读信件，其中1封只是打招呼，是否帮你过滤掉？");

		// The left button is OK (filter); the right one is cancel.
		offer.getView().findViewById(R.id.youyuan_dialog_button_left).performClick();
		DialogFragment record = waitForDialog("已经帮你处理了1封信！");
		// the letters tab reloaded without the say-hello letter
		waitFor(() -> letters.getAdapter().getCount() == 3);
		assertEquals("收到的打招呼", text(letters.getAdapter().getView(0, null, letters), R.id.receive_message_count).toString());

		record.getView().findViewById(R.id.youyuan_dialog_button_left).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Confirming the record saves helloLetter = 1 in the disturb config.
		assertEquals(1, YYApplication.getInstance().getConfigInfo().getDisturbCfg().getHelloLetter());

		// the server filtered it too: shown again, the tab gets the same two letters
		Object kept = letters.getAdapter().getItem(1);
		activity.findViewById(R.id.tab_rb_layout_1).performClick();
		activity.findViewById(R.id.tab_rb_layout_3).performClick();
		// Waits for a reloaded list, where item 1 is a new object and row 0 has item type 1; three
		// rows then show the server left out the filtered letter as well.
		waitFor(() -> letters.getAdapter().getItem(1) != kept && ((MsgBox) letters.getAdapter().getItem(0)).getItemType() == 1);
		assertEquals(3, letters.getAdapter().getCount());
	}

	@Test
	public void filterOffersCountEachKindOfUnreadLetter() {
		open("13800000002", HomeActivity.TAB_LETTER, 4);
		// kinds[type - 1] is the expected count phrase for filter types 1 to 5 on account
		// 13800000002.
		String[] kinds = {"1封只是打招呼", "1封来自没有头像的用户", "2封来自外省的用户", "2封来自年龄不符合你要求的用户",
				"1封来自未通过身份验证的用户"};
		for (int type = 1; type <= 5; type++) {
			Advert.Tool.execAdvert(advert(6, type), activity);
			DialogFragment offer = waitForDialog("你共有2封未读信件，其中" + kinds[type - 1] + "，是否帮你过滤掉？");
			offer.getView().findViewById(R.id.youyuan_dialog_button_right).performClick();
			// Waiting for the cancelled dialog to close keeps the next waitForDialog from matching
			// the old one.
			waitFor(() -> shownDialog("") == null);
		}
	}

	@Test
	public void filterWithNoUnreadLettersOfItsKindOffersNothing() throws Exception {
		open("13800000001", HomeActivity.TAB_LETTER, 4);
		// Account 13800000001 has no unread letter of type 2, so no offer appears.
		Advert.Tool.execAdvert(advert(6, 2), activity);
		assertNoOffer();
	}

	@Test
	public void failedFilterRequestKeepsTheLetters() throws Exception {
		ListView letters = open("13800000001", HomeActivity.TAB_LETTER, 4);
		Advert.Tool.execAdvert(advert(6, 3), activity);
		DialogFragment offer = waitForDialog("你共有2封未读信件，其中1封来自外省的用户");
		// With an empty session id the filter is refused with a login toast, and the list keeps
		// its four rows.
		YYPreferences.getInstance().setSessionId("");
		offer.getView().findViewById(R.id.youyuan_dialog_button_left).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.getLoadingDialog().isShowing());
		assertNull(shownDialog(""));
		assertEquals(4, letters.getAdapter().getCount());

		// the server refuses: its message is shown and the loading dialog closes
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			byte[] body = "{\"isSucceed\":0,\"msg\":\"过滤失败\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refusing.start();
		System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
		try {
			Advert.Tool.execAdvert(advert(6, 3), activity);
			waitForDialog("你共有2封未读信件").getView().findViewById(R.id.youyuan_dialog_button_left).performClick();
			waitFor(() -> "过滤失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(activity.getLoadingDialog().isShowing());
			assertNull(shownDialog(""));
			assertEquals(4, letters.getAdapter().getCount());
		} finally {
			// stop(0) closes the server without waiting for open exchanges.
			refusing.stop(0);
		}
	}

	@Test
	public void imageAddressGetsTheHostOnlyWhenRelative() {
		Advert ad = advert(1, 1);
		ad.setImgUrl("files/banner.png");
		assertEquals("http://api.example/files/banner.png", ad.getImgUrl());
		ad.setImgUrl("https://cdn.example/banner.png");
		assertEquals("https://cdn.example/banner.png", ad.getImgUrl());
	}
}
