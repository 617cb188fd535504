/*
 * Base class for the playback tests. Before each test it starts the stub server and installs a
 * media-info provider that logs every opened DataSource and reports it as TRACK_MS long with no
 * preparation delay. It also sets a Wi-Fi network and waits for the application's player binder.
 * The helpers then drive the main looper (idle), pass queued service intents to the running
 * service (deliver) and open album screens to tap track rows (playFromAlbum, openPlayer).
 */
package com.lannorix.fm.playback;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** Host setup shared by the playback tests: the app, its bound player service, the media host. */
abstract class PlaybackTesting {
	/**
	 * The length reported for every media source. Tests idle past it to reach the next track.
	 */
	static final int TRACK_MS = 60000;
	/** Every address the app's player opened, in order. */
	final List<DataSource> opened = new ArrayList<>();
	LannoRixApplication app;

	/** The Application's bindService binds the real NewPlayerService, as Android does. */
	@BeforeClass
	public static void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@Before
	public void startPlayer() {
		TestServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.add(source);
			return new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0);
		});
		network(ConnectivityManager.TYPE_WIFI);
		app = LannoRixApplication.getInstance();
		TestServer.waitFor(() -> app.getPlayerBinder() != null);
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) LannoRixApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected, available network of the given type, which the app reads as its active
		// network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	NewPlayerService.PlayerBinder binder() {
		return app.getPlayerBinder();
	}

	/** The host hands each intent started for NewPlayerService to the running service. */
	void deliver() {
		Intent intent;
		// Robolectric queues startService intents instead of running them. This loop drains the
		// queue and passes only NewPlayerService intents to the bound service with flags and
		// startId 0, dropping all others. Idling afterwards runs any work they posted.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (NewPlayerService.class.getName().equals(intent.getComponent().getClassName())) {
				binder().getService().onStartCommand(intent, 0, 0);
			}
		}
		idle(0);
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs the tasks that fall due. idle(0) runs
		// only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	String playing() {
		// The title while playing, otherwise null, so waits can compare a title against it
		// directly.
		return binder().getPlayState() == PlayState.PLAYING ? binder().getCurrentTrack().getTitle() : null;
	}

	static DataSource audio(int trackId) {
		// The stub server's address for a track id, matching what the player opens.
		return DataSource.toDataSource(TestServer.start().baseUrl() + "/media/audio/" + trackId + ".mp3");
	}

	/** Opens an album screen and taps the given track row (0 = first track). */
	AlbumTrackListActivity playFromAlbum(int albumId, int row) {
		Album album = new Album();
		album.setId(albumId);
		AlbumTrackListActivity activity = Robolectric.buildActivity(AlbumTrackListActivity.class,
				new Intent(app, AlbumTrackListActivity.class).putExtra("album", album)).setup().get();
		// Adapter position 0 is skipped, so row r is position r + 1. For example, row 0 taps
		// position 1, which needs at least two items.
		TestServer.waitFor(() -> activity.playerBinder != null && activity.findViewById(R.id.tracks) != null
				&& ((RecyclerView) activity.findViewById(R.id.tracks)).getAdapter().getItemCount() > row + 1);
		RecyclerView list = activity.findViewById(R.id.tracks);
		// A fixed 480 x 4000 layout creates view holders, so findViewHolderForAdapterPosition can
		// find the row.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		list.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
		// Paused counts too, since on a mobile network playback stops at the prompt.
		TestServer.waitFor(() -> binder().getPlayState() == PlayState.PLAYING || binder().getPlayState() == PlayState.PAUSED);
		return activity;
	}

	/** Plays a track from its album screen, then unfolds the mini player into the player screen. */
	PlayerActivity openPlayer(int albumId, int row) {
		AlbumTrackListActivity album = playFromAlbum(albumId, row);
		// Clicks the mini player's root on the album screen, builds PlayerActivity from the
		// started intent, and waits until its ll_exit_time view exists.
		album.findViewById(R.id.fl_player).findViewById(R.id.root).performClick();
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
				shadowOf(album).getNextStartedActivity()).setup().get();
		TestServer.waitFor(() -> player.findViewById(R.id.ll_exit_time) != null);
		return player;
	}
}
