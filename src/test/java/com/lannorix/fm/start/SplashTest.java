/*
 * Drives SplashActivity from the launcher intent against the stub server and checks where it goes.
 * The cases are the ad's countdown and its single move to the main screen, a tap on the ad
 * carrying its link into the main intent and reporting the click, the welcome guide on a first
 * start, migration of a leftover download database, and moving on without the server or after a
 * stay in the background. The splash helper writes the welcome flag before building the activity.
 * advanceUntil and TestServer.waitFor then run the main looper while replies arrive on other
 * threads. Tests that redirect the API host restore it in finally.
 */
package com.lannorix.fm.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.NewVersionWelcomeActivity;
import com.lannorix.fm.activity.SplashActivity;
import com.lannorix.fm.activity.TransferAndUpgradeActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.testing.TestServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The launcher screen: splash ad, welcome guide, download migration, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@BeforeClass
	public static void server() {
		// Points the client's host property at the stub server before any test builds the splash.
		TestServer.start();
	}

	private static ActivityController<SplashActivity> splash(boolean welcomeSeen) {
		// The flag must be written before the activity is built: false sends the splash to the
		// guide, true skips it.
		AppSettings.getPreferences("welcom").putBoolean("3.0.0_new_version_welcome", welcomeSeen).applyChanges();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup takes the activity through create, start and resume, so the splash's timers and
		// requests begin at once.
		return Robolectric.buildActivity(SplashActivity.class, launch).setup();
	}

	/** Lets the clock run 100 ms at a time (the server answers on other threads) until the condition holds. */
	static void advanceUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 10 ms real sleep and 100 ms of looper time, about 2 s of wall time
		// and 20 s of simulated time, before the final check fails.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			// idleFor only moves the fake clock, so the real sleep gives the server's threads time
			// to reply and post back.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Checked again after the loop, so a condition that first holds after the 200th round
		// still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static Intent nextStarted() {
		// Each call removes one intent from the application's queue, so repeated calls step
		// through the starts and give null once it is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void fetchedAdIsCachedShownWithCountdownThenMovesOnOnce() throws Exception {
		SplashActivity splash = splash(true).get();
		TextView skip = splash.findViewById(R.id.tv_splash_skip_ad);
		// Waits until the ad has loaded and the skip label shows its first value, 3.
		TestServer.waitFor(() -> skip.getText().toString().equals("跳过 3"));
		assertTrue(AppSettings.getPreferences("welcom").getString("splashAd", "").contains("lannorix://forward/album/1011"));
		// One second later the label reads 2 and nothing has started; two more seconds, three in
		// all, end the countdown and start the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("跳过 2", skip.getText().toString());
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// A tap on skip after the splash has moved on must not start the main screen a second
		// time.
		skip.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(nextStarted());
	}

	@Test
	public void tapOnTheAdOpensMainWithItsLinkAndReportsTheClick() throws Exception {
		ActivityController<SplashActivity> controller = splash(true);
		SplashActivity splash = controller.get();
		// Non-empty skip text marks that the ad is showing, so the click below lands on it.
		TestServer.waitFor(() -> ((TextView) splash.findViewById(R.id.tv_splash_skip_ad)).getText().length() > 0);
		splash.findViewById(R.id.splash_view).performClick();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("forward", main.getStringExtra("pushType"));
		assertEquals("lannorix://forward/album/1011", main.getStringExtra("forwardHref"));
		// No second start may follow when the countdown would have run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(nextStarted());
		controller.pause().stop().destroy();
		// start() returns the server already running; its records are searched until an ad_stat
		// entry with event_type 2 and a statistics entry mentioning banner both appear.
		TestServer.waitFor(() -> TestServer.start().records().stream().anyMatch(r -> r.contains("\"ad_stat\"") && r.contains("\"event_type\":2")));
		TestServer.waitFor(() -> TestServer.start().records().stream().anyMatch(r -> r.contains("\"statistics\"") && r.contains("banner")));
	}

	@Test
	public void aTouchOnTheAdImageOpensItsLink() throws Exception {
		SplashActivity splash = splash(true).get();
		TestServer.waitFor(() -> ((TextView) splash.findViewById(R.id.tv_splash_skip_ad)).getText().length() > 0);
		int[] at = new int[2];
		View image = splash.findViewById(R.id.lannorix_default_image);
		image.getLocationInWindow(at);
		float x = at[0] + image.getWidth() / 2f, y = at[1] + image.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Unlike the performClick above, this goes through the decor view at the image's centre,
		// so the image itself must be what takes the touch.
		splash.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		splash.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("lannorix://forward/album/1011", nextStarted().getStringExtra("forwardHref"));
	}

	@Test
	public void firstStartOfANewVersionShowsTheWelcomeGuideOnce() throws Exception {
		SplashActivity splash = splash(false).get();
		advanceUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult welcome = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(NewVersionWelcomeActivity.class.getName(), welcome.intent.getComponent().getClassName());
		// Drops the head of the application's started queue so that the next read gives the
		// activity the splash starts after the result.
		nextStarted();
		shadowOf(splash).receiveResult(welcome.intent, Activity.RESULT_OK, null);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Receiving the guide's result makes the splash store the flag as seen.
		assertTrue(AppSettings.getPreferences("welcom").getBoolean("3.0.0_new_version_welcome", false));

		// Built without the launcher intent and with the flag now true, this splash must go
		// straight to the main screen and start exactly one activity.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		advanceUntil(again::isFinishing);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(nextStarted());
	}

	@Test
	public void leftoverDownloadDatabaseIsMigratedBeforeTheMainScreen() throws Exception {
		// The file is created empty; its presence alone sends the splash to
		// TransferAndUpgradeActivity.
		File legacy = new File(AppSettings.getDownloadDir() + "duotinfm_download.db");
		legacy.getParentFile().mkdirs();
		assertTrue(legacy.createNewFile());
		SplashActivity splash = splash(true).get();
		advanceUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult upgrade = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(TransferAndUpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());
		nextStarted();
		TransferAndUpgradeActivity screen = Robolectric.buildActivity(TransferAndUpgradeActivity.class, upgrade.intent).setup().get();
		// The upgrade screen runs its migration off the main thread and finishes, having removed
		// the old database file.
		TestServer.waitFor(screen::isFinishing);
		assertFalse(legacy.exists());
		shadowOf(splash).receiveResult(upgrade.intent, shadowOf(screen).getResultCode(), null);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withoutTheServerTheSplashStillMovesOn() throws Exception {
		// Loopback port 1, away from the stub server, so every request from the splash fails.
		System.setProperty("lannorix.api.host", "127.0.0.1:1");
		try {
			SplashActivity splash = splash(true).get();
			advanceUntil(splash::isFinishing);
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
			// No ad arrived, so the skip label stays empty.
			assertEquals("", ((TextView) splash.findViewById(R.id.tv_splash_skip_ad)).getText().toString());
		} finally {
			// Re-points the host property at the running stub server for the tests that follow.
			TestServer.start();
		}
	}

	@Test
	public void aSplashSentToTheBackgroundMovesOnOnceItIsBack() throws Exception {
		System.setProperty("lannorix.api.host", "127.0.0.1:1");
		try {
			// Pausing and stopping right after setup, then 5 s with no start, shows that the
			// splash holds while it is in the background.
			ActivityController<SplashActivity> controller = splash(true).pause().stop();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
			assertNull(nextStarted());
			// Restarting and resuming brings it back, and only then does it move on to the main
			// screen.
			controller.restart().resume();
			advanceUntil(controller.get()::isFinishing);
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			TestServer.start();
		}
	}
}
