package com.lannorix.fm.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: does the host's part. It starts the replacement server from stubs/ on this
 * machine, points the app at it, then boots the app under Robolectric as Android would from the
 * manifest (the Application, then the launcher activity, or the activity named by -Dlaunch.activity
 * with -Dlaunch.extras=key=value,...), lets it run, taps the views named by -Dlaunch.clicks as a user
 * would (by default the first-start guide's skip), prints the screen and saves a screenshot.
 * Not a test: surefire leaves this package out.
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		Object server = startServer();
		System.setProperty("robolectric.graphicsMode", "NATIVE");
		Result result = JUnitCore.runClasses(LaunchRun.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		if (server != null) {
			server.getClass().getMethod("stop").invoke(server);
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts the replacement server when it is on the class path; returns it, or null. */
	static Object startServer() throws Exception {
		Class<?> type;
		try {
			type = Class.forName("com.lannorix.stubserver.StubServer");
		} catch (ClassNotFoundException e) {
			return null;
		}
		int port = Integer.getInteger("server.port", 18080);
		Object server = type.getMethod("start", int.class).invoke(null, port);
		int actual = (Integer) type.getMethod("port").invoke(server);
		System.setProperty("lannorix.api.host", "127.0.0.1:" + actual);
		System.out.println("server: http://127.0.0.1:" + actual);
		return server;
	}
}
