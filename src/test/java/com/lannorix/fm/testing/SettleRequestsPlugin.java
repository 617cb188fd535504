package com.lannorix.fm.testing;

import com.lannorix.lib.api2.ApiClient;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test's app is set up, waits until the API client's threads have finished what an earlier
 * test of the class left running. A reply that came in after Robolectric had reset the main looper ran
 * in the next test's setup, on the earlier test's views (a NullPointerException in TextView.setText);
 * the setup resets the main looper after this wait, so such replies are dropped.
 */
public final class SettleRequestsPlugin implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		try {
			Field instance = ApiClient.class.getDeclaredField("instance");
			instance.setAccessible(true);
			Object client = instance.get(null);
			if (client == null) {
				return;
			}
			Field executor = ApiClient.class.getDeclaredField("executor");
			executor.setAccessible(true);
			ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(client);
			long end = System.currentTimeMillis() + 30000;
			while (!TestServer.idle(requests) && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
