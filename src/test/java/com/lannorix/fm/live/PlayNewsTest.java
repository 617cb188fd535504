/*
 * Plays a live channel through the news player screen under Robolectric and checks that the real
 * player service streams its programmes. A `LiveChannel` goes in as the `news_data` extra, and
 * `PlayNewsActivity` hands it to the service that the Application binds. The test records every
 * source the shadow `MediaPlayer` is asked to open. It runs queued service starts by hand until
 * the expected stream is playing, then compares the service's album with the screen's title and
 * programme list. The server, media provider and network must be in place before the test waits
 * for the binder.
 */
package com.lannorix.fm.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.module.Play.PlayNewsActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model2.LiveChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The news player: a channel handed in as news data plays its programme list and shows the programme. */
@RunWith(RobolectricTestRunner.class)
public class PlayNewsTest {
	/** The screen's bindService binds the real player service, as Android does. */
	@BeforeClass
	public static void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@Test
	public void aNewsChannelPlaysItsProgrammesAndShowsThePlayingOne() {
		TestServer.start();
		List<DataSource> opened = new ArrayList<>();
		// Each source the player opens is recorded, and each one reports a 60000 ms duration with
		// no preparation delay, so preparing completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		LannoRixApplication app = LannoRixApplication.getInstance();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is a connected Wi-Fi one, so the player sees Wi-Fi rather than mobile
		// data.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The binder stays null until the Application's binding to the service completes, so this
		// wait has to come before the binder is read below.
		TestServer.waitFor(() -> app.getPlayerBinder() != null);
		LiveChannel channel = new LiveChannel();
		channel.setId(1);
		channel.setTitle("城市之声");
		channel.setType("1");
		PlayNewsActivity news = Robolectric.buildActivity(PlayNewsActivity.class,
				new Intent(app, PlayNewsActivity.class).putExtra("news_data", channel)).setup().get();
		NewPlayerService.PlayerBinder player = app.getPlayerBinder();
		// This is built from the same URL the player should open, so the `contains` check can
		// match it against a recorded source.
		DataSource stream = DataSource.toDataSource(TestServer.start().baseUrl() + "/media/audio/900001.mp3");
		// Robolectric only records `startService` calls, so each poll drains them and passes those
		// aimed at `NewPlayerService` straight to the bound service; other intents are discarded.
		// Polling ends once the stream has been opened and the state is `PLAYING`.
		TestServer.waitFor(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
				if (NewPlayerService.class.getName().equals(i.getComponent().getClassName())) {
					player.getService().onStartCommand(i, 0, 0);
				}
			}
			return opened.contains(stream) && player.getPlayState() == PlayState.PLAYING;
		});
		assertEquals(1, player.getAlbum().getId());
		// The test server serves five programmes for channel 1, and the same five must reach the
		// list shown below.
		assertEquals(5, player.getAlbum().getTrackList().size());
		assertEquals(player.getCurrentTrack().getTitle(), ((TextView) news.findViewById(R.id.tvCurTrack)).getText().toString());
		// Tapping the list button fills the programme list, whose adapter must hold as many rows
		// as the album's track list.
		news.findViewById(R.id.ivTrackList).performClick();
		ListView list = (ListView) news.findViewById(R.id.listView);
		assertEquals(5, list.getAdapter().getCount());
	}
}
