package com.lannorix.fm.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannorix.lib.api2.ApiClient;
import com.lannorix.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Starts the replacement server once, points the app's client at it, and waits on the main looper. */
public final class TestServer {

	private static StubServer server;

	private TestServer() {
	}

	public static synchronized StubServer start() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("lannorix.api.host", "127.0.0.1:" + server.port());
		return server;
	}

	/** Runs the main looper until the condition holds (background requests post back to it). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The threads the app's API client runs its requests on. */
	public static ThreadPoolExecutor requests() {
		try {
			Field f = ApiClient.class.getDeclaredField("executor");
			f.setAccessible(true);
			return (ThreadPoolExecutor) f.get(ApiClient.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the client has no request left and the main looper is idle. */
	public static void settle() {
		ThreadPoolExecutor requests = requests();
		waitFor(() -> idle(requests) && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Whether an executor has no task running or queued. */
	public static boolean idle(ThreadPoolExecutor executor) {
		return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
	}
}
