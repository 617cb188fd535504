/*
 * Robolectric tests of the screen that lists the playing queue, run after album 1001 starts from
 * track 20001 through the old PlayerService. network sets the active network type the app sees.
 * deliver passes each queued PlayerService intent to one ServiceController held in service,
 * building it on the first intent. The tests read the queue through the app's player control and
 * compare the screen with it: row count, album header, a tapped row becoming the current track,
 * the concern button following the server's subscription, and download-all starting one
 * DownloadService intent per track.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.PlayListActivity;
import com.lannorix.fm.activity.UnionLoginActivity;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The playing queue's screen: its list and album header, playing a row, concerning the album, downloading all. */
@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {
	LannoRixApplication app;
	ServiceController<PlayerService> service;

	/**
	 * Replaces the active network with a connected one of the given ConnectivityManager type, such
	 * as TYPE_WIFI or TYPE_MOBILE; a later call overrides an earlier one.
	 */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) LannoRixApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** The old player service, which fills the engine's queue, gets the intents started for it. */
	void deliver() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (PlayerService.class.getName().equals(i.getComponent().getClassName())) {
				service = service == null ? Robolectric.buildService(PlayerService.class, i).create().startCommand(0, 1)
						: service.withIntent(i).startCommand(0, 1);
			}
		}
	}

	/** Album 1001 plays from its first track, as a starter of the old service asks. */
	@Before
	public void playAlbum() {
		TestServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		app = LannoRixApplication.getInstance();
		network(ConnectivityManager.TYPE_WIFI);
		Track track = new Track();
		track.setId(20001);
		track.setAlbumId(1001);
		app.startService(new Intent(app, PlayerService.class).setAction("action_play_or_pause").putExtra("extra_play_track", track));
		// Waiting for playback means the queue and its album are filled before any test builds the
		// screen.
		TestServer.waitFor(() -> {
			deliver();
			return app.getPlayerControl().isPlaying();
		});
	}

	@Test
	public void showsTheQueueWithItsAlbumAndATappedRowPlays() {
		PlayQueue queue = app.getPlayerControl().getPlaylist();
		Activity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// One list entry for each queued track.
		assertEquals(queue.getSize(), list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_album_actions).getVisibility());
		assertEquals(queue.getAlbum().getTitle(), ((TextView) screen.findViewById(R.id.tv_album_title)).getText().toString());

		// Position 1 with a null view selects queue index 1 directly.
		list.performItemClick(null, 1, 0);
		assertEquals(1, queue.getCurrentIndex());
		TestServer.waitFor(() -> app.getPlayerControl().isPlaying());
		assertEquals(queue.getTracks().get(1), queue.getCurrentTrack());
		// After starting the tapped track, the screen returns RESULT_OK and finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void concernLoggedOutAsksToLogInThenConcernsAndUnconcerns() throws Exception {
		PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		TextView concern = (TextView) screen.findViewById(R.id.btn_concern);
		// Logged out, the concern click asks first; the positive button then starts the login
		// screen for a result once the looper has run the posted work.
		concern.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(UnionLoginActivity.class.getName(), login.getComponent().getClassName());

		// The user logs in and subscribes on the server before the login result is delivered, so
		// the reloaded album has to show the subscribed state.
		Users.register("13800000461", "听众461");
		String token = Users.logIn("13800000461").getUser_key();
		Users.call(token, "subscribe", "album_id", "1001");
		shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
		// the album is reloaded after the login: its concern state comes from the server
		TestServer.waitFor(() -> "取消关注".equals(concern.getText().toString()));
		concern.performClick();
		// Each click changes the subscription on the server, and subscribed reads it back with the
		// user's token.
		TestServer.waitFor(() -> "关    注".equals(concern.getText().toString()));
		assertFalse(subscribed(token));
		concern.performClick();
		TestServer.waitFor(() -> "取消关注".equals(concern.getText().toString()));
		assertTrue(subscribed(token));
	}

	static boolean subscribed(String token) throws Exception {
		// Reads the subscribed flag of album 1001 as the server reports it for that token.
		return Users.call(token, "album", "album_id", "1001").getAsJsonObject("data").get("subscribed").getAsBoolean();
	}

	@Test
	public void downloadAllOnAMobileNetworkAsksFirstThenQueuesEveryTrack() {
		network(ConnectivityManager.TYPE_MOBILE);
		PlayQueue queue = app.getPlayerControl().getPlaylist();
		Activity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		screen.findViewById(R.id.btn_download).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// On a mobile network the button asks first, and no service has started before the answer.
		assertEquals(app.getString(R.string.now_is_mobile_network_message), shadowOf(dialog).getMessage().toString());
		assertEquals(null, shadowOf(app).getNextStartedService());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting starts one DownloadService intent per queued track, in queue order, each with
		// type 6, the track and the queue's album.
		for (Track track : queue.getTracks()) {
			Intent add = shadowOf(app).getNextStartedService();
			assertEquals(DownloadService.class.getName(), add.getComponent().getClassName());
			assertEquals(6, add.getIntExtra("type", 0));
			assertEquals(track, add.getSerializableExtra("data_track"));
			assertEquals(queue.getAlbum(), add.getSerializableExtra("data_album"));
		}
		// Accepting also records that mobile data is allowed.
		assertTrue(LannoRixApplication.isMobileDataAllowed());
	}
}
