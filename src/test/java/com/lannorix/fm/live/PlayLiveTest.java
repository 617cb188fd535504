package com.lannorix.fm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayLiveActivity;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The live page the notification opens for a playing live channel: programme, play/pause, resume on mobile, share. */
@RunWith(RobolectricTestRunner.class)
public class PlayLiveTest {
	LannoRixApplication app;

	/** The host hands each intent started for the player service to the running service. */
	void deliver() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (NewPlayerService.class.getName().equals(i.getComponent().getClassName())) {
				app.getPlayerBinder().getService().onStartCommand(i, 0, 0);
			}
		}
	}

	/** The screens' bindService binds the real player service, as Android does. */
	@BeforeClass
	public static void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@Test
	public void theNotificationOpensThePlayingLiveWithItsProgrammeControlsAndShare() {
		TestServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		app = LannoRixApplication.getInstance();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TestServer.waitFor(() -> app.getPlayerBinder() != null);
		// the page's own entry (id extra) plays channel 3, on air all day; the notification then reopens it with fromWindow
		Intent byId = new Intent(app, PlayLiveActivity.class).putExtra("id", 3).putExtra("title", "live");
		ActivityController<PlayLiveActivity> first = Robolectric.buildActivity(PlayLiveActivity.class, byId).setup();
		NewPlayerService.PlayerBinder player = app.getPlayerBinder();
		TestServer.waitFor(() -> { deliver(); return player.getPlayState() == PlayState.PLAYING; });
		first.pause().stop().destroy();

		Intent fromNotification = new Intent(app, PlayLiveActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("fromWindow", true);
		PlayLiveActivity live = Robolectric.buildActivity(PlayLiveActivity.class, fromNotification).setup().get();
		TextView programme = (TextView) live.findViewById(R.id.tvCurTrack);
		TextView listeners = (TextView) live.findViewById(R.id.tvlisteningNumberRL);
		TestServer.waitFor(() -> listeners.getText().toString().matches("累计听众[0-9]+ ?人"));
		assertEquals(player.getCurrentTrack().getTitle(), programme.getText().toString());

		live.findViewById(R.id.ivPlayControlRL).performClick();
		TestServer.waitFor(() -> { deliver(); return player.getPlayState() == PlayState.PAUSED; });
		app.sendBroadcast(new Intent("action_play_on_mobile"));
		TestServer.waitFor(() -> { deliver(); return player.getPlayState() == PlayState.PLAYING; });

		live.findViewById(R.id.ivTrackShare).performClick();
		TestServer.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}
}
