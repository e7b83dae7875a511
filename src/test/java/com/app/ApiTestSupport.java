/*
 * Gives each API test a fresh local ApiServer and a clean app state. startServer clears singletons
 * and cached arrays by reflection, starts the server on a free port and routes plain-http traffic
 * to it through the JVM proxy properties; stopServer shuts it down. login and call turn
 * asynchronous app requests into blocking steps by polling waitFor, which keeps the Robolectric
 * main looper running.
 */
package com.app;

import android.os.Looper;

import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.db.YYAccountDb;
import com.app.db.YouYuanDb;
import com.app.model.request.LoginRequest;
import com.app.model.response.LoginResponse;
import com.app.util.AppointUtil;
import com.app.util.cache.YYPreferences;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the API server in stubs/: a fresh server per test, reached
 * through the JVM proxy settings, and the app's singletons cleared so no state crosses tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestSupport {

	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		for (Class<?> c : new Class<?>[]{RequestApiData.class, YYAccountDb.class, YouYuanDb.class, YYPreferences.class,
				YYDataPool.class}) {
			// Writing null to each static "instance" field makes the next getInstance build a new
			// object; a renamed field throws NoSuchFieldException and fails the setup.
			setStatic(c, "instance", null);
		}
		setStatic(YYApplication.class, "processGuarder", null);
		// The cached AppointUtil arrays are cleared so each test reads its lists again.
		for (String name : new String[]{"titles", "goals", "paytypes"}) {
			setStatic(AppointUtil.class, name, null);
		}
		// Port 0 lets the OS choose a free port, which getPort reports.
		server = ApiServer.start(0);
		// These standard JVM properties make HttpURLConnection send plain-http requests for any
		// host to the local server. A test that changes the port is undone here before the next
		// test.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field field = c.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Logs in with the seeded password as the program does, and waits for the answer. */
	protected static void login(String account) {
		// A one-element array lets the anonymous callback set the flag while the captured variable
		// stays final. Only onSuccess sets it, so a failed login ends in waitFor's fail after 10
		// s.
		final boolean[] done = new boolean[1];
		RequestApiData.getInstance().login(new LoginRequest(account, "123456", 0), LoginResponse.class,
				new NewHttpResponeCallBack.SimpleImpl() {
					@Override
					public void onSuccess(String apiName, Object object) {
						done[0] = true;
					}
				});
		waitFor(() -> done[0]);
	}

	/** Sends a request as another screen would (its callback given to the call), and waits for the answer. */
	protected static void call(Consumer<NewHttpResponeCallBack> request) {
		final boolean[] done = new boolean[1];
		request.accept(new NewHttpResponeCallBack.SimpleImpl() {
			@Override
			public void onSuccess(String apiName, Object object) {
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
	}

	/** Runs the main looper until the condition holds (the app's requests and DB work run on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// With a 10000 ms deadline and 20 ms sleeps, this makes at most about 500 passes.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idle() runs everything posted to the main looper, where the callbacks are delivered;
			// the sleep gives the worker threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached in 10 s");
	}
}
