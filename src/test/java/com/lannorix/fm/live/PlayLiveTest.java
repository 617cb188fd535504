package com.lannorix.fm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayLiveActivity;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.business.player.PlayerHelper;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.TimeZone;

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

	/** The server, playable media, Wi-Fi and the player service the Application binds. */
	private void startPlayer() {
		TestServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		app = LannoRixApplication.getInstance();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TestServer.waitFor(() -> app.getPlayerBinder() != null);
	}

	@Test
	public void theNotificationOpensThePlayingLiveWithItsProgrammeControlsAndShare() {
		startPlayer();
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

	@Test
	public void openedByIdWhileTheChannelsNewsPlaysItStreamsTheProgrammeOnAirUnderTheChannel() {
		// the local clock of this JVM (server and app alike) reads 18:30, while channel 1 airs 晚高峰 (17:00-19:00)
		TimeZone zone = LiveCountdownTest.localTimeOfDay(18 * 3_600_000L + 1_800_000, "evening");
		try {
			startPlayer();
			NewPlayerService.PlayerBinder player = app.getPlayerBinder();
			// the player still holds the channel's news programme 早间新闻
			Album news = new Album();
			news.setId(1);
			Track early = new Track();
			early.setId(100);
			early.setTitle("早间新闻");
			early.setTrackUrl32kbits(TestServer.start().baseUrl() + "/media/audio/900001.mp3");
			ArrayList<Track> programmes = new ArrayList<>();
			programmes.add(early);
			news.setTrackList(programmes);
			PlayerHelper.startNews(app, news, programmes, 0);
			TestServer.waitFor(() -> { deliver(); return player.getPlayState() == PlayState.PLAYING; });

			Intent byId = new Intent(app, PlayLiveActivity.class).putExtra("id", 1).putExtra("title", "城市之声");
			PlayLiveActivity live = Robolectric.buildActivity(PlayLiveActivity.class, byId).setup().get();
			// the page binds the player once it has asked for the stream, before the player takes it
			TestServer.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
			shadowOf(Looper.getMainLooper()).idle();
			TextView programme = (TextView) live.findViewById(R.id.tvCurTrack);
			TestServer.waitFor(() -> { deliver(); return "晚高峰".equals(player.getCurrentTrack().getTitle())
					&& player.getPlayState() == PlayState.PLAYING && "晚高峰".equals(programme.getText().toString()); });
			assertEquals(1, player.getAlbum().getId());
			assertEquals("城市之声", player.getAlbum().getTitle());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
