/*
 * Tests the live channel list and LivePlayerActivity against the test server, with bindService
 * reaching the real player service. Before each test, a media info provider records every data
 * source the player opens into opened. The active network is reported as connected Wi-Fi, and the
 * test waits until the Application holds its player binder. Each test opens a channel from the
 * list and uses waitForStream, which forwards service starts through deliver until the newest
 * opened source is that channel's stream. The tests then check channel wrapping, listeners and
 * share, closing the programme list, and the on-air programme title under a shifted local clock.
 */
package com.lannorix.fm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LiveActivity;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.module.Play.LivePlayerActivity;
import com.lannorix.fm.testing.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The live channel list and the live player: programmes, next/previous channel, a real live stream, listeners, share. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {
	/**
	 * JUnit makes a fresh instance for each test, so this list starts empty every time.
	 */
	final List<DataSource> opened = new ArrayList<>();
	LannoRixApplication app;

	/** The screens' bindService binds the real player service, as Android does. */
	@BeforeClass
	public static void bindRealServices() {
		// The property is set in a static method before any test builds its Robolectric
		// application.
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@Before
	public void startPlayer() {
		TestServer.start();
		// The provider runs for each data source a MediaPlayer is given. Each gets a 60,000 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		app = LannoRixApplication.getInstance();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network reads as a connected Wi-Fi network for the whole test.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TestServer.waitFor(() -> app.getPlayerBinder() != null);
	}

	/** The host hands each intent started for the player service to the running service. */
	void deliver() {
		Intent intent;
		// The queue is drained fully. Intents for any other service are dropped.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (NewPlayerService.class.getName().equals(intent.getComponent().getClassName())) {
				app.getPlayerBinder().getService().onStartCommand(intent, 0, 0);
			}
		}
	}

	/** Waits until the player opens the stream of the given live channel. */
	void waitForStream(int channelId) {
		// A channel's stream is base + "/media/audio/" + (900000 + id) + ".mp3", so channel 2 is
		// .../900002.mp3.
		DataSource stream = DataSource.toDataSource(TestServer.start().baseUrl() + "/media/audio/" + (900000 + channelId) + ".mp3");
		TestServer.waitFor(() -> {
			deliver();
			// Only the newest opened source counts. After switching 1→2, waiting for 1 again
			// therefore needs a new open, because the last entry is then 2's stream.
			return !opened.isEmpty() && opened.get(opened.size() - 1).equals(stream);
		});
	}

	@Test
	public void aListedChannelPlaysAndNextAndPreviousWrapAroundTheChannels() {
		LiveActivity list = Robolectric.buildActivity(LiveActivity.class).setup().get();
		ListView channels = ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
		TestServer.waitFor(() -> channels.getAdapter().getCount() >= 4);
		// list positions are one ahead of the channels: the first row is the pull header
		channels.performItemClick(null, 1, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, started).setup().get();
		waitForStream(1);
		assertEquals(1, app.getPlayerBinder().getAlbum().getId());

		// Next goes 1→2, previous goes 2→1, and previous again wraps 1→3.
		live.findViewById(R.id.next_btn).performClick();
		waitForStream(2);
		live.findViewById(R.id.last_btn).performClick();
		waitForStream(1);
		live.findViewById(R.id.last_btn).performClick();
		waitForStream(3);
		TextView listeners = (TextView) live.findViewById(R.id.tvlisteningNumberRL);
		TestServer.waitFor(() -> listeners.getVisibility() == View.VISIBLE);
		// The count must be at least 1 and have no leading zero.
		assertTrue(listeners.getText().toString(), listeners.getText().toString().matches("累计听众[1-9][0-9]*人"));
		assertEquals(View.VISIBLE, live.findViewById(R.id.ivTrackList).getVisibility());

		live.findViewById(R.id.ivTrackShare).performClick();
		TestServer.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aProgrammeTappedInTheProgrammeListClosesTheList() {
		LiveActivity list = Robolectric.buildActivity(LiveActivity.class).setup().get();
		ListView channels = ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
		TestServer.waitFor(() -> channels.getAdapter().getCount() >= 4);
		channels.performItemClick(null, 1, 0);
		LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitForStream(1);
		// The programme popup is the parent of layoutTrackList. The list view is looked up inside
		// that popup.
		View popup = (View) live.findViewById(R.id.layoutTrackList).getParent();
		ListView programmes = (ListView) popup.findViewById(R.id.listView);
		// The popup must first be hidden, so that its becoming visible after the tap shows the tap
		// worked.
		TestServer.waitFor(() -> popup.getVisibility() == View.GONE);
		live.findViewById(R.id.ivTrackListTxt).performClick();
		assertEquals(View.VISIBLE, popup.getVisibility());
		// Tapping the first programme row must hide the popup again.
		programmes.performItemClick(null, 0, 0);
		TestServer.waitFor(() -> popup.getVisibility() == View.GONE);
	}

	@Test
	public void aNewsChannelStartsAtTheProgrammeOnAirAndNamesIt() {
		// the local clock of this JVM (server and app alike) reads 18:30, while channel 1 airs 晚高峰 (17:00-19:00)
		TimeZone zone = LiveCountdownTest.localTimeOfDay(18 * 3_600_000L + 1_800_000, "evening");
		try {
			LiveActivity list = Robolectric.buildActivity(LiveActivity.class).setup().get();
			ListView channels = ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
			TestServer.waitFor(() -> channels.getAdapter().getCount() >= 4);
			channels.performItemClick(null, 1, 0);
			LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class,
					shadowOf(list).getNextStartedActivity()).setup().get();
			waitForStream(1);
			assertEquals("晚高峰", app.getPlayerBinder().getCurrentTrack().getTitle());
			TextView title = (TextView) live.findViewById(R.id.tvCurTrack);
			TestServer.waitFor(() -> "晚高峰".equals(title.getText().toString()));
		} finally {
			// The zone is restored even when an assertion fails, so later tests in the same JVM
			// see the original clock.
			TimeZone.setDefault(zone);
		}
	}
}
