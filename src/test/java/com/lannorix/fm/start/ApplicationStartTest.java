/*
 * Checks, one piece per test, what the application sets up as it starts: restoring the last played
 * track into the mini player, storing the region returned by the server's lookup, keeping and
 * clearing login in the user_info preferences, pausing playback on headset unplug, and clearing
 * the degrade flag. The server is started once before the class, so requests the application makes
 * at start reach it. The last-track test fills the album cache and history, then binds a real
 * NewPlayerService before MainActivity is created. The degrade test advances main-looper time to
 * pin down when a delayed clear fires.
 */
package com.lannorix.fm.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.SplashActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.CacheManager;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the Application sets up at start: the player and its last track, region, account, headset, degrade flag. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	/** Before the Application is created, so its own start-up requests reach the replacement server. */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static LannoRixApplication app() {
		return LannoRixApplication.getInstance();
	}

	@Test
	public void theLastPlayedTrackIsRestoredIntoTheMiniPlayer() {
		Album album = new Album(1001);
		album.setTitle("宋朝那些年");
		Track track = new Track();
		track.setId(20001);
		track.setTitle("陈桥兵变");
		track.setListenTime(System.currentTimeMillis());
		// Both the album cache and the history are filled before the service and the main screen
		// exist, so whatever they restore as they start can find the track.
		assertTrue(new CacheManager(app()).saveAlbumTracks(album, new ArrayList<>(Arrays.asList(track))));
		HistoryStore.getInstance().saveTrack(track);
		NewPlayerService service = Robolectric.buildService(NewPlayerService.class).create().get();
		// Binding to NewPlayerService hands out this created instance's binder, so the main screen
		// works with the service prepared here.
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), NewPlayerService.class), service.onBind(null));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.fl_player).isShown());
		assertEquals("宋朝那些年", ((TextView) main.findViewById(R.id.tv_album)).getText().toString());
		assertEquals("陈桥兵变", ((TextView) main.findViewById(R.id.tv_track)).getText().toString());
	}

	@Test
	public void theRegionLookupKeepsTheServersActiveRegion() {
		// The lookup finishes asynchronously after start, so the stored region name is polled
		// until it matches.
		TestServer.waitFor(() -> "全国".equals(AppSettings.getDefaultPrefs().getString("home_page_region_name", null)));
	}

	@Test
	public void loginIsKeptInTheUserStoreAndLogoutClearsIt() {
		assertFalse(app().isLoggedIn());
		// The JSON carries only user_key and open_platform; the nickname assertion shows the
		// profile falls back to the key when no nickname is given.
		app().onUserLogin(app(), new Gson().fromJson("{\"user_key\":\"key-7\",\"open_platform\":\"qq\"}", UserInfo.class));
		assertTrue(app().isLoggedIn());
		assertEquals("key-7", app().getUserKey());
		assertEquals("key-7", app().getUserProfile().getNickname());
		// The key is stored under user.token and the platform under open.plateform, spelled
		// exactly so in the user_info preferences.
		assertEquals("key-7", AppSettings.getPreferences("user_info").getString("user.token", null));
		assertEquals("qq", AppSettings.getPreferences("user_info").getString("open.plateform", null));

		app().onUserLogout();
		assertFalse(app().isLoggedIn());
		// After logout the key reads as an empty string rather than null, while the nickname
		// becomes null.
		assertEquals("", app().getUserKey());
		assertNull(app().getUserProfile().getNickname());
		assertEquals("", AppSettings.getPreferences("user_info").getString("user.token", ""));
	}

	@Test
	public void unpluggingTheHeadsetPausesThePlayerService() {
		// Earlier starts are cleared, so only services started by these broadcasts are seen.
		shadowOf(app()).clearStartedServices();
		app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		// An unplug without a preceding plug starts nothing; only the plug-then-unplug pair below
		// sends the pause.
		assertNull(shadowOf(app()).getNextStartedService());
		app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent pause = shadowOf(app()).getNextStartedService();
		assertEquals(NewPlayerService.class.getName(), pause.getComponent().getClassName());
		assertEquals("action_pause", pause.getAction());
	}

	@Test
	public void theDegradeFlagIsClearedAtTheSplashAndAgainHalfAnHourLater() {
		app().getSharedPreferences("degrade", 0).edit().putBoolean("showFlag", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertFalse(app().getSharedPreferences("degrade", 0).getBoolean("showFlag", true));
		app().getSharedPreferences("degrade", 0).edit().putBoolean("showFlag", true).commit();
		// Worked timing: the flag set again after the splash still holds after 29 minutes of
		// looper time and is cleared after one more minute, so the delayed clear fires 30 minutes
		// after the splash is set up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
		assertTrue(app().getSharedPreferences("degrade", 0).getBoolean("showFlag", false));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertFalse(app().getSharedPreferences("degrade", 0).getBoolean("showFlag", true));
	}
}
