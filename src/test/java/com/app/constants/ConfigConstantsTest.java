/*
 * Checks that ConfigConstants picks its API host from the app metadata key META_API_HOST.
 * hostOfFreshLoad defines the class anew in a child class loader, so its static initializer runs
 * again against the metadata as the test changed it. It also checks that umsUploadUrl is built
 * from that same host.
 */
package com.app.constants;

import android.os.Bundle;

import com.app.YYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigConstantsTest {

	/** Loads ConfigConstants once more, as a new process would, and reads the host it settles on. */
	private static String hostOfFreshLoad() throws Exception {
		class Fresh extends ClassLoader {
			Fresh() {
				super(ConfigConstants.class.getClassLoader());
			}

			Class<?> load() throws Exception {
				// Reads the compiled class bytes from the parent loader. defineClass with a null
				// name takes the name from the bytes, and other classes still resolve through the
				// parent, so the app singleton is shared.
				try (InputStream in = getParent().getResourceAsStream("com/app/constants/ConfigConstants.class")) {
					byte[] bytes = in.readAllBytes();
					return defineClass(null, bytes, 0, bytes.length);
				}
			}
		}
		Class<?> fresh = new Fresh().load();
		String host = (String) fresh.getField("URL_HOST").get(null);
		assertEquals(host + "/sys/log.gy?app=YueHui&log_version=2.3", fresh.getField("umsUploadUrl").get(null));
		return host;
	}

	@Test
	public void apiHostMetaChoosesTheHost() throws Exception {
		assertEquals(ConfigConstants.URL_OFFICAL, ConfigConstants.URL_HOST);
		assertEquals("api.example", ConfigConstants.UNINSTALL_DEST_REQ_HOST);

		YYApplication app = YYApplication.getInstance();
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		String[][] cases = {{"prep", ConfigConstants.URL_PREP}, {"test", ConfigConstants.URL_TEST},
				{"dev", ConfigConstants.URL_DEV}, {"Test", ConfigConstants.URL_OFFICAL}, {"", ConfigConstants.URL_OFFICAL}};
		for (String[] c : cases) {
			meta.putString(Constants.META_API_HOST, c[0]);
			// c[0] is the assertion message, so a failure names the metadata value that caused it.
			assertEquals(c[0], c[1], hostOfFreshLoad());
		}
		meta.remove(Constants.META_API_HOST);
		assertEquals(ConfigConstants.URL_OFFICAL, hostOfFreshLoad());
	}
}
