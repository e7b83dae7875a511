/*
 * Tests the PK pairing screen, reached through the right button on the home screen. Once the
 * config info has loaded, the tap loads the recommended members and starts PKActivity, which the
 * test then builds from the captured intent. The screen shows two members at a time: tapping a
 * side greets that member and moves on to the next pair, and the action bar reloads the list from
 * the server. When no full pair is left, the screen finishes and may go on to the service screen.
 * sayHello calls the greeting API directly, both to set up server state and to check it
 * afterwards.
 */
package com.app.ui.activity;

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
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PKActivityTest extends ApiTestSupport {

	/** Says hello to the user as the current user; returns the server's isSucceed. */
	private static int sayHello(String userId) {
		// The one-element array lets the anonymous callback hand its response out; waitFor then
		// holds until the response arrives.
		final SayHelloResponse[] r = new SayHelloResponse[1];
		RequestApiData.getInstance().sayHello(new SayHelloRequest(userId, 5), SayHelloResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {
					@Override
					public void onSuccess(String apiName, Object object) {
						r[0] = (SayHelloResponse) object;
					}
				});
		waitFor(() -> r[0] != null);
		return r[0].getIsSucceed();
	}

	/** Home's PK button: the config info and the PK data are loaded, then PKActivity is started. */
	private static ActivityController<PKActivity> openPk() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The button is tapped only after the config info is present.
		waitFor(() -> YYApplication.getInstance().getConfigInfo() != null);
		home.findViewById(R.id.btn_right).performClick();
		final Intent[] next = new Intent[1];
		// Assigning inside the condition keeps the first started intent as soon as it appears.
		waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(PKActivity.class.getName(), next[0].getComponent().getClassName());
		// Building PKActivity from the captured intent gives it whatever extras the home screen
		// put in.
		return Robolectric.buildActivity(PKActivity.class, next[0]).setup();
	}

	private static String text(PKActivity pk, int id) {
		return ((TextView) pk.findViewById(id)).getText().toString();
	}

	@Test
	public void pairsAreGreetedRefreshedAndMaleUserIsNotTakenToService() {
		login("13800000001");
		sayHello("10008");
		ActivityController<PKActivity> controller = openPk();
		PKActivity pk = controller.get();
		ArrayList<UserBase> list = YYApplication.getInstance().getListRecommendMember();
		// Four members make two full pairs.
		assertEquals(4, list.size());

		assertEquals("李娜", text(pk, R.id.pk_user_name_1));
		assertEquals("25岁 163cm 广东省", text(pk, R.id.pk_user_info_1));
		assertEquals("王芳", text(pk, R.id.pk_user_name_2));
		assertEquals("30岁 160cm 浙江省", text(pk, R.id.pk_user_info_2));
		ImageView img1 = pk.findViewById(R.id.pk_user_img_1);
		ImageView img2 = pk.findViewById(R.id.pk_user_img_2);
		// The placeholder bitmap is captured before loading; a different bitmap object on the left
		// image shows the real image has arrived.
		final android.graphics.Bitmap placeholder = ((BitmapDrawable) img2.getDrawable()).getBitmap();
		// Volley hands images on after a short batching delay, so the clock is moved on while waiting
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ((BitmapDrawable) img1.getDrawable()).getBitmap() != placeholder;
		});

		// tapping the left side greets 李娜 and shows the next pair
		pk.findViewById(R.id.pk_user_left_layout).performClick();
		assertEquals("刘洋", text(pk, R.id.pk_user_name_1));
		assertEquals("赵静", text(pk, R.id.pk_user_name_2));

		// 刘洋 is greeted elsewhere; refresh reloads the list without her
		sayHello("10004");
		ViewGroup bar = (ViewGroup) pk.getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment).getView();
		bar.getChildAt(2).performClick();
		// Reference inequality shows that the reload replaced the list object.
		waitFor(() -> YYApplication.getInstance().getListRecommendMember() != list);
		// The reload drops the member who was greeted elsewhere and shows the next pair.
		assertEquals("王芳", text(pk, R.id.pk_user_name_1));
		assertEquals("赵静", text(pk, R.id.pk_user_name_2));

		// Tapping the last pair leaves no full pair, so the screen finishes, and for this user
		// nothing else is started.
		pk.findViewById(R.id.pk_user_right_layout).performClick();
		assertTrue(pk.isFinishing());
		controller.pause().stop().destroy();
		assertNull(shadowOf(pk).getNextStartedActivity());
		// the taps were greetings: 李娜 has been greeted already
		assertEquals(0, sayHello("10002"));
	}

	@Test
	public void oddListShowsFullPairsOnlyAndFemaleUserIsTakenToService() {
		login("13800000002");
		ActivityController<PKActivity> controller = openPk();
		PKActivity pk = controller.get();
		// Three members give only one full pair; the odd member is never shown.
		assertEquals(3, YYApplication.getInstance().getListRecommendMember().size());

		// the three men give one full pair of two different men, then the screen closes
		UserBase right = null;
		// Finds the right-hand member by nick name so its fields can be compared with the screen.
		for (UserBase u : YYApplication.getInstance().getListRecommendMember()) {
			if (u.getNickName().equals(text(pk, R.id.pk_user_name_2))) {
				right = u;
			}
		}
		assertNotEquals(text(pk, R.id.pk_user_name_1), right.getNickName());
		// a man's line shows his income label, not a height
		String[] info = text(pk, R.id.pk_user_info_2).split(" ");
		assertEquals(right.getAge() + "岁", info[0]);
		assertTrue(info[1], !info[1].isEmpty() && !info[1].endsWith("cm"));
		assertEquals(right.getArea().getProvinceName(), info[2]);

		// After the only full pair, one tap finishes the screen, and for this user
		// RedNServiceActivity is found started once the screen is destroyed.
		pk.findViewById(R.id.pk_user_left_layout).performClick();
		assertTrue(pk.isFinishing());
		controller.pause().stop().destroy();
		Intent service = shadowOf(pk).getNextStartedActivity();
		assertEquals(RedNServiceActivity.class.getName(), service.getComponent().getClassName());
	}
}
