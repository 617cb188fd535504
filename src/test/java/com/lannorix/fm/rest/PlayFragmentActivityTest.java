/*
 * Robolectric tests of the older playing page, opened while the old PlayerService plays track
 * 20001 of album 1001 from the test server. Robolectric does not run started services, so deliver
 * drains the application's started-service queue and hands each PlayerService intent to a single
 * ServiceController kept in service. It builds that controller on the first intent, reuses it
 * afterwards, and returns the last intent so tests can check its action and extras. Setup starts
 * playback, waits until the app's player control reports playing, and then opens the page from the
 * intent its start method fires. The tests click the page and call deliver to see what reached the
 * service.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayFragmentActivity;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Track;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The older playing page: the track the old player service plays, its pages and its play/pause button. */
@RunWith(RobolectricTestRunner.class)
public class PlayFragmentActivityTest {
	LannoRixApplication app;
	/**
	 * Null until deliver sees the first PlayerService intent; kept afterwards so later intents
	 * reach the same running service.
	 */
	ServiceController<PlayerService> service;
	PlayFragmentActivity screen;

	/** The host hands each intent started for the old player service to the running service. */
	Intent deliver() {
		// Stays null when no PlayerService intent was queued, and callers that read its action
		// then fail.
		Intent last = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (PlayerService.class.getName().equals(i.getComponent().getClassName())) {
				service = service == null ? Robolectric.buildService(PlayerService.class, i).create().startCommand(0, 1)
						: service.withIntent(i).startCommand(0, 1);
				last = i;
			}
		}
		return last;
	}

	/** The old service plays a track, then the page opens the way its start() opens it. */
	@Before
	public void openWhilePlaying() {
		TestServer.start();
		// Every media source reports a 60000 ms duration with no preparation delay; the timer test
		// below advances the clock past that duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		app = LannoRixApplication.getInstance();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The app sees a connected Wi-Fi network while playback starts.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Track track = new Track();
		track.setId(20001);
		track.setAlbumId(1001);
		app.startService(new Intent(app, PlayerService.class).setAction("action_play_or_pause").putExtra("extra_play_track", track));
		// deliver runs inside the wait, so intents started while the track loads also reach the
		// service.
		TestServer.waitFor(() -> {
			deliver();
			return app.getPlayerControl().isPlaying();
		});
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		PlayFragmentActivity.start(from);
		// The page is built from the intent that start fired, as it opens in the app.
		screen = Robolectric.buildActivity(PlayFragmentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void showsThePlayingTrackAndItsListAndPlayPauseDrivesThePlayer() {
		TestServer.waitFor(() -> screen.findViewById(R.id.player_track_title) != null
				&& "陈桥兵变".equals(((TextView) screen.findViewById(R.id.player_track_title)).getText().toString()));
		TestServer.waitFor(() -> screen.findViewById(R.id.listview) != null
				&& ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount() == 6);

		screen.findViewById(R.id.track_play_pause).performClick();
		// The click only starts an intent; the player changes state once deliver hands that intent
		// to the service.
		assertEquals("action_play_or_pause", deliver().getAction());
		assertFalse(app.getPlayerControl().isPlaying());
		screen.findViewById(R.id.track_play_pause).performClick();
		deliver();
		assertTrue(app.getPlayerControl().isPlaying());
	}

	/** The album row shows the album's tag image over its cover. */
	@Test
	public void theAlbumRowShowsTheAlbumsTagImage() {
		TestServer.waitFor(() -> screen.findViewById(R.id.album_image_tag) != null
				&& ((ImageView) screen.findViewById(R.id.album_image_tag)).getDrawable() != null);
	}

	/** A track change made elsewhere (the notification's next) reaches the open page through the app's player listeners. */
	@Test
	public void followsATrackChangeMadeOutsideThePage() {
		TestServer.waitFor(() -> "陈桥兵变".equals(((TextView) screen.findViewById(R.id.player_track_title)).getText().toString()));
		// The NEXT action goes straight to the service, and the page itself is not touched.
		app.startService(new Intent(app, PlayerService.class).setAction("com.lannorix.fm_NEXT"));
		deliver();
		TestServer.waitFor(() -> app.getPlayerControl().isPlaying());
		String next = app.getPlayerControl().getPlaylist().getCurrentTrack().getTitle();
		assertFalse("陈桥兵变".equals(next));
		assertEquals(next, ((TextView) screen.findViewById(R.id.player_track_title)).getText().toString());
	}

	/** The timer's options are minutes; the old player service counts the seconds it is sent. */
	@Test
	public void theTimerSendsTheChosenMinutesAsSeconds() {
		screen.findViewById(R.id.alarm_exit).performClick();
		ListView options = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
		// Option 3 is expected to send 30 minutes, which arrives as 30 × 60 = 1800 seconds under
		// autoexit_senconds.
		options.performItemClick(options, 3, 3);
		assertEquals(30 * 60, deliver().getIntExtra("autoexit_senconds", 0));
	}

	/** The last timer option closes the app once the playing track ends. */
	@Test
	public void theLastTimerOptionExitsWhenTheTrackEnds() {
		screen.findViewById(R.id.alarm_exit).performClick();
		ListView options = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
		// The last option is chosen from the list's count rather than a fixed index.
		options.performItemClick(options, options.getCount() - 1, options.getCount() - 1);
		deliver();
		// Advancing the main looper by 61 s runs past the 60 s track from the media info provider,
		// so the track ends and the page finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61000));
		assertTrue(screen.isFinishing());
	}
}
