/*
 * Drives the second player stack through its own service. A play intent carrying a bare track is
 * started for PlayerService and forwarded by deliver into a ServiceController. The test waits
 * until track 20001's stream is opened and playing. Next, MainActivity opened with fromWindow must
 * start PlayerActivity. There the test pauses playback, checks the foreground notification's tap
 * intent, likes the track from the details panel as a newly registered user, and opens the
 * auto-exit panel. shown returns whatever fragment sits in fragment_container, which is how each
 * panel switch is observed. A second test checks that the report link opens over https.
 */
package com.lannorix.fm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.fragment.AutoExitFragment;
import com.lannorix.fm.fragment.MoreDetailsFragment;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Track;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The second player stack: its service and engine, its screen from the notification route, its controls and panels. */
@RunWith(RobolectricTestRunner.class)
public class OldPlayerTest {
	LannoRixApplication app;
	/**
	 * The controller stays null until the first intent is forwarded, and later intents reuse it.
	 */
	ServiceController<PlayerService> service;

	static Fragment shown(PlayerActivity player) {
		return player.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The host hands each intent started for the old player service to the running service. */
	void deliver() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (PlayerService.class.getName().equals(i.getComponent().getClassName())) {
				// The first intent creates the service. Later intents reach the same instance
				// through withIntent. Every call uses flags 0 and start id 1.
				service = service == null ? Robolectric.buildService(PlayerService.class, i).create().startCommand(0, 1)
						: service.withIntent(i).startCommand(0, 1);
			}
		}
	}

	@Test
	public void theOldServicePlaysATrackWhoseScreenOpensFromTheNotificationRouteAndControlsIt() throws Exception {
		TestServer.start();
		List<DataSource> opened = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		app = LannoRixApplication.getInstance();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Only the ids are set, so the title asserted later is not taken from this object.
		Track track = new Track();
		track.setId(20001);
		track.setAlbumId(1001);
		// a starter of the old service names the track to play with its intent
		app.startService(new Intent(app, PlayerService.class).setAction("action_play_or_pause").putExtra("extra_play_track", track));
		// The stream URL is built from the track id: base + "/media/audio/20001.mp3".
		DataSource stream = DataSource.toDataSource(TestServer.start().baseUrl() + "/media/audio/20001.mp3");
		TestServer.waitFor(() -> {
			deliver();
			// Unlike LivePlayerTest, any opened source counts here, not only the newest, and the
			// control must also report playing.
			return opened.contains(stream) && app.getPlayerControl().isPlaying();
		});

		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("fromWindow", true)).setup().get();
		// Setting up MainActivity with fromWindow is expected to start PlayerActivity. The intent
		// is taken from the recorded starts.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
		TestServer.waitFor(() -> shown(player) != null && shown(player).getView() != null);
		assertEquals("陈桥兵变", ((TextView) player.findViewById(R.id.player_track_title)).getText().toString());

		player.findViewById(R.id.player_ctrl_play_pause).performClick();
		// The click's commands reach the service only through deliver, so the not-playing check
		// follows that call.
		deliver();
		assertFalse(app.getPlayerControl().isPlaying());
		// service is non-null here because the first wait delivered at least one intent.
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PlayerActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra("fromWindow", false));

		player.findViewById(R.id.player_more_details).performClick();
		TestServer.waitFor(() -> shown(player) instanceof MoreDetailsFragment && shown(player).getView() != null);
		Users.register("13800004201", "听众四二");
		// The returned user key is used below to query the server for this user's liked tracks.
		String token = Users.logIn("13800004201").getUser_key();
		// the panel's like likes the track and closes the panel
		shown(player).getView().findViewById(R.id.player_details_like).performClick();
		// The panel must close to another fragment, not to an empty container, once the like is
		// recorded on the server.
		TestServer.waitFor(() -> Users.callQuiet(token, "liked_tracks").toString().contains("陈桥兵变") && shown(player) != null
				&& !(shown(player) instanceof MoreDetailsFragment));
		player.findViewById(R.id.player_auto_exit).performClick();
		TestServer.waitFor(() -> shown(player) instanceof AutoExitFragment);
	}

	@Test
	public void theReportPageOpensOverHttps() {
		TestServer.start();
		// The screen is built without an intent, and the panel is opened by calling
		// showMoreDetails directly.
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		player.showMoreDetails();
		TestServer.waitFor(() -> shown(player) instanceof MoreDetailsFragment && shown(player).getView() != null);
		shown(player).getView().findViewById(R.id.player_details_report_track_incorrect).performClick();
		// One second of looper time lets the tap's queued work start the web screen before it is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String url = shadowOf(player).getNextStartedActivity().getStringExtra("web_url");
		// The URL itself is the failure message, so a mismatch shows what was opened.
		assertTrue(url, url.startsWith("https://"));
	}
}
