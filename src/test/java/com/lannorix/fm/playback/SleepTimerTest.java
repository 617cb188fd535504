/*
 * Drives the app's sleep timer through the player screen's timer menu, ExitAppScheduleManager and
 * the player service's auto-exit intent, and checks what follows: the countdown, cancelling it,
 * the app exiting and a restart restoring it. A receiver registered before each test appends every
 * seconds value the service broadcasts to countdown, and tests wait on that list for a chosen
 * value. The timer is switched off after each test because its saved minutes would otherwise carry
 * into the next one.
 */
package com.lannorix.fm.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.util.ExitAppScheduleManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest extends PlaybackTesting {
	/** Seconds left, as the service broadcasts them. */
	final List<Integer> countdown = new CopyOnWriteArrayList<>();

	@Before
	public void listen() {
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without the extra is stored as -1, which no test waits for.
				countdown.add(intent.getIntExtra("Extra_auto_senconds", -1));
			}
		}, new IntentFilter("com.lannorix.fm.BROADCAST_UPDATE_TIME"));
	}

	/**
	 * The saved minutes outlive the test (the app keeps its preference stores in statics), so the next
	 * test's app would restore them at start, and this service's timer would go on broadcasting.
	 */
	@After
	public void timerOff() {
		// Zero minutes turns the timer off; deliver() then lets that change reach the service
		// before the next test.
		ExitAppScheduleManager.getInstance().setTimer(app, 0, "test");
		deliver();
	}

	/** Opens the player screen from the mini player of the album screen and picks a timer option. */
	private PlayerActivity chooseInPlayer(int albumId, int option) {
		// Track index 0 of the album is opened in the player.
		PlayerActivity player = openPlayer(albumId, 0);
		player.findViewById(R.id.ll_exit_time).performClick();
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		menu.findViewById(option).performClick();
		// Lets the menu choice reach the service before the caller checks settings or broadcasts.
		deliver();
		return player;
	}

	@Test
	public void minutesFromTheTimerMenuCountDownOnThePlayerScreen() {
		// This option leads to a 600-second countdown, so its first broadcast tick is 599 and the
		// label reads 09:5x.
		PlayerActivity player = chooseInPlayer(1001, R.id.tv_exit_time_2);
		assertTrue(AppSettings.isAutoExitEnabled());
		TestServer.waitFor(() -> countdown.contains(599));
		assertTrue(((TextView) player.findViewById(R.id.tv_exit_time)).getText().toString().startsWith("09:5"));
	}

	@Test
	public void offCancelsARunningTimer() {
		// This option gives 1200 seconds; waiting for 1199 makes sure the timer is already ticking
		// before it is cancelled.
		chooseInPlayer(1001, R.id.tv_exit_time_3);
		TestServer.waitFor(() -> countdown.contains(1199));
		ExitAppScheduleManager.getInstance().selectOption(app, 0, "test");
		deliver();
		assertFalse(AppSettings.isAutoExitEnabled());
		// Cancelling broadcasts a final 0.
		assertEquals(0, (int) countdown.get(countdown.size() - 1));
		int heard = countdown.size();
		// After 1.5 s with the clock drained, an unchanged size shows no later tick arrived.
		idle(0);
		sleep(1500);
		assertEquals(heard, countdown.size());
	}

	@Test
	public void theCountdownsEndExitsTheApp() {
		Activity album = playFromAlbum(1001, 0);
		// Starting the service directly with 2 seconds makes the countdown reach 0 within the
		// test's wait.
		app.startService(new Intent(app, NewPlayerService.class).setAction("action_set_auto_exit")
				.putExtra("autoexit_senconds", 2));
		deliver();
		TestServer.waitFor(() -> countdown.contains(0));
		assertTrue(album.isFinishing());
		assertTrue(AppSettings.getDefaultPrefs().getBoolean("has_exited_by_user", false));
	}

	@Test
	public void afterTheCurrentTrackTheAppExitsInsteadOfPlayingOn() {
		// Album 1003 with the option that exits after the current track.
		PlayerActivity player = chooseInPlayer(1003, R.id.tv_exit_time_7);
		assertTrue(app.isSuspended());
		// Advancing by one track's length reaches the end of the current track.
		idle(TRACK_MS);
		deliver();
		assertTrue(player.isFinishing());
		// The player still holds the first track, so it did not move on to the next one.
		assertEquals("围城片段", binder().getCurrentTrack().getTitle());
	}

	@Test
	public void aSavedTimerIsRestoredAtStart() {
		ExitAppScheduleManager.getInstance().setTimer(app, 30, "test");
		// Forgets the service start that setTimer made, so the countdown seen next comes from
		// restoreTimer.
		shadowOf(app).clearStartedServices();
		ExitAppScheduleManager.restoreTimer();
		deliver();
		TestServer.waitFor(() -> countdown.contains(1799));
		assertTrue(AppSettings.isAutoExitEnabled());
	}

	@Test
	public void aTickOfTheReplacedTimerLeavesTheNewTimeAlone() throws Exception {
		ExitAppScheduleManager.getInstance().setTimer(app, 30, "test");
		deliver();
		// Reads the service's private task for the 30-minute timer before it is replaced.
		Field task = NewPlayerService.class.getDeclaredField("autoExitTask");
		task.setAccessible(true);
		TimerTask replaced = (TimerTask) task.get(binder().getService());
		ExitAppScheduleManager.getInstance().setTimer(app, 20, "test");
		deliver();
		TestServer.waitFor(() -> countdown.contains(1199));
		// A tick that its timer had begun before the change: Timer.cancel() does not stop it.
		replaced.run();
		// 1199 is the first tick of the new 20-minute timer; running the old task must not
		// overwrite it.
		assertEquals(1199, binder().getService().autoExitSeconds);
	}

	@Test
	public void aServiceDestroyedDuringTheCountdownStopsCounting() {
		// A service built and started on its own, outside the one the app binds to.
		ServiceController<NewPlayerService> service = Robolectric.buildService(NewPlayerService.class).create();
		service.get().onStartCommand(new Intent(app, NewPlayerService.class).setAction("action_set_auto_exit")
				.putExtra("autoexit_senconds", 30), 0, 0);
		TestServer.waitFor(() -> countdown.contains(29));
		service.destroy();
		// The pause and the idle take in any tick already in flight before the count is taken.
		sleep(100);
		idle(0);
		int heard = countdown.size();
		sleep(1500);
		idle(0);
		assertEquals(heard, countdown.size());
	}

	/**
	 * An interrupt fails the test instead of being swallowed.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
