/*
 * Exercises the app's receivers and services along the paths Android uses: broadcasts sent on the
 * application and delivered when the main looper idles, and services built through Robolectric
 * controllers. Each test starts a fresh TestServer and takes the application context first.
 * connectivity sets a consistent active network and per-type network info before broadcasting the
 * change, and counterReads writes a byte count into the file the traffic service polls, then
 * advances looper time past one poll. Results are read back from cache files, shared preferences,
 * started intents, toasts and on-screen text.
 */
package com.lannorix.fm.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.NetWorkChangeActivity;
import com.lannorix.fm.activity.TrafficActivity;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.services.NetTrafficStatService;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.business.services.StorageTransferService;
import com.lannorix.fm.modules.home.me.SettingActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.util.FileCacheUtils;
import com.lannorix.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Receivers and services as Android starts them: broadcasts of the manifest's actions, service intents. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * Kept so tests can read SMS codes and the base URL from the server started for that test.
	 */
	private StubServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Both the detailed and the coarse state follow the connected flag; the subtype of 0 and the
	 * availability of true are the same for every call.
	 */
	private static NetworkInfo info(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/** Android's connectivity broadcast after the wifi and mobile networks changed. */
	private void connectivity(boolean wifi, boolean mobile) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// The active network prefers wifi over mobile, and with neither connected it is null,
		// which is how having no network is expressed.
		shadowOf(cm).setActiveNetworkInfo(wifi ? info(ConnectivityManager.TYPE_WIFI, true) : mobile ? info(ConnectivityManager.TYPE_MOBILE, true) : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// sendBroadcast only queues the intent; idling delivers it, so every caller can check
		// results straight after this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void trafficReceiverMarksTheNetworkAndBootRestartsTheCount() {
		// flag_path.txt is rewritten on each change: wifi gives "1", mobile alone "0", and no
		// network "2".
		connectivity(true, false);
		assertEquals("1", FileCacheUtils.readCacheLine("flag_path.txt"));
		connectivity(false, true);
		assertEquals("0", FileCacheUtils.readCacheLine("flag_path.txt"));
		connectivity(false, false);
		assertEquals("2", FileCacheUtils.readCacheLine("flag_path.txt"));

		// A non-zero saved count shows that the boot broadcast really resets it to "0".
		FileCacheUtils.writeCacheFile("123456", "backup_last_data.txt");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", FileCacheUtils.readCacheLine("backup_last_data.txt"));
		Intent started;
		// Started services are drained in order until PlayerService appears; other services
		// started on boot are skipped, and reaching null means PlayerService was never started.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !PlayerService.class.getName().equals(started.getComponent().getClassName()));
		assertNotNull(started);
	}

	@Test
	public void trafficServiceCountsWifiAndMobileBytesForTheTrafficScreen() throws Exception {
		connectivity(true, false);
		NetTrafficStatService service = Robolectric.buildService(NetTrafficStatService.class).create().get();
		// the kernel's per-app byte counter (absent on this host's kernel, so a file stands for it)
		File counter = File.createTempFile("tcp_rcv", "");
		NetTrafficStatService.tcpRcvPath = counter.getPath();
		// Worked numbers: the wifi day line expects 1572864 = 1048576 + 524288, so the first
		// reading counts in full as wifi and the second adds the difference; after the switch to
		// mobile, 3670016 − 1572864 = 2097152 goes to mobile.
		counterReads(counter, "1048576");
		counterReads(counter, "1572864");
		connectivity(false, true);
		counterReads(counter, "3670016");
		String today = FileCacheUtils.getCurrentDate();
		// Day files hold a single line of the form date:bytes, with today's date as FileCacheUtils
		// formats it.
		assertEquals(today + ":1572864", FileCacheUtils.readCacheLine("wifi_day_traff.txt"));
		assertEquals(today + ":2097152", FileCacheUtils.readCacheLine("Mobile_day_traff.txt"));

		// this month's earlier days, as the service keeps them
		FileCacheUtils.writeCacheFile("1048576", "wifi_months_traff.txt");
		FileCacheUtils.writeCacheFile("3145728", "3G_day_traff.txt");
		TrafficActivity screen = Robolectric.buildActivity(TrafficActivity.class).setup().get();
		assertEquals("1.5MB", text(screen, R.id.wifi_day_traffic));
		assertEquals("2.5MB", text(screen, R.id.wifi_month_traffic));
		assertEquals("2.0MB", text(screen, R.id.mobile_day_traffic));
		assertEquals("5.0MB", text(screen, R.id.mobile_3g_month_traffic));
		service.onDestroy();
	}

	@Test
	public void trafficServiceCountsOnFromARestartedSystemCounter() throws Exception {
		connectivity(true, false);
		NetTrafficStatService service = Robolectric.buildService(NetTrafficStatService.class).create().get();
		File counter = File.createTempFile("tcp_rcv", "");
		NetTrafficStatService.tcpRcvPath = counter.getPath();
		// Because 1000 is below the previous reading it is counted in full rather than as a
		// negative difference, and the following 3000 adds 2000 more.
		counterReads(counter, "1048576");
		// the counter starts again from zero (the phone restarted), then counts 2000 more bytes
		counterReads(counter, "1000");
		counterReads(counter, "3000");
		assertEquals(FileCacheUtils.getCurrentDate() + ":" + (1048576 + 1000 + 7000 + 2000), FileCacheUtils.readCacheLine("wifi_day_traff.txt"));
		service.onDestroy();
	}

	/** The kernel's counter reads the given bytes at the traffic service's next 5-second poll. */
	private static void counterReads(File counter, String bytes) throws Exception {
		// The file is written before the clock advances, so the poll that falls within these five
		// seconds reads the new value.
		Files.write(counter.toPath(), bytes.getBytes());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/**
	 * Returns the ids of the albums the server lists as downloaded; an IOException becomes an
	 * AssertionError so that the lambda given to waitFor need not handle a checked exception.
	 */
	private Set<Integer> serverDownloads(ApiClient client) {
		try {
			return ((List<Album>) client.execute("download_albums", new TypeToken<List<Album>>() {}.getType()).getData())
					.stream().map(Album::getId).collect(Collectors.toSet());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void reconnectingTellsTheServerOfAlbumsDeletedOffline() throws Exception {
		ApiClient client = ApiClientProvider.createClient();
		client.execute("send_code", null, "mobile", "13700000017");
		// Registration needs the code the server issued for send_code, which server.smsCode reads
		// back for the same number.
		UserInfo user = (UserInfo) client.execute("register", UserInfo.class, "user_name", "13700000017",
				"user_id", server.smsCode("13700000017"), "avatar", "abc123", "nickname", "听友").getData();
		// Logs the new account into the app, so the reconnect handling acts for the same user
		// whose downloads are reported next.
		LannoRixApplication.getInstance().onUserLogin(app, user);
		// These two reports place albums 1003 and 1004 on the user's server list, which the
		// reconnect must then empty.
		client.execute("download_report", null, "track_id", 20012, "album_id", 1003);
		client.execute("download_report", null, "track_id", 20016, "album_id", 1004);
		// the deletes of both albums failed offline (AlbumIdSaveCallback kept their ids)
		app.getSharedPreferences("config", 0).edit().putString("album_ids", "1003,1004").commit();

		connectivity(true, false);
		// The pending list is left as an empty string rather than removed, while the server-side
		// deletes finish asynchronously, so the download list is polled until it is empty.
		assertEquals("", app.getSharedPreferences("config", 0).getString("album_ids", null));
		TestServer.waitFor(() -> serverDownloads(client).isEmpty());
	}

	@Test
	public void storageMoveWithoutACardTellsAndStops() {
		// startCommand passes flags 0 and start id 1; the toast is shown on start, before the move
		// finds no card.
		ServiceController<StorageTransferService> move = Robolectric.buildService(StorageTransferService.class,
				new Intent(app, StorageTransferService.class).putExtra("transferType", 1)).create().startCommand(0, 1);
		assertEquals("正在为您搬家，在上方通知栏可以看到进度哦！", ShadowToast.getTextOfLatestToast());
		// The service stops itself later rather than during startCommand, so the stop is awaited;
		// the static isRunning flag must be false afterwards.
		TestServer.waitFor(() -> shadowOf(move.get()).isStoppedBySelf());
		assertFalse(StorageTransferService.isRunning);
	}

	@Test
	public void settingsAutoExitLabelFollowsThePlayerCountdown() {
		// Auto-exit is enabled before the settings screen is created, since the screen reads the
		// setting as it opens.
		AppSettings.setAutoExitEnabled(true);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		app.sendBroadcast(new Intent("com.lannorix.fm.BROADCAST_UPDATE_TIME").putExtra("Extra_auto_senconds", 125));
		shadowOf(Looper.getMainLooper()).idle();
		// 125 seconds is 2 minutes and 5 seconds, shown with two-digit fields as 02:05.
		assertEquals("02:05", text(settings, R.id.auto_exit_layout_value));
	}

	@Test
	public void mobileDataPausesTheStreamAndAsksToAllowIt() {
		// Every source reports a 60000 ms duration and no preparation delay, so playback can start
		// and isPlaying can turn true.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Playback begins on wifi, so the later switch is a change from wifi to mobile.
		connectivity(true, false);
		Robolectric.buildService(PlayerService.class).create();
		Track track = new Track();
		track.setId(20001);
		track.setTitle("陈桥兵变");
		track.setTrackUrl16kbits(server.baseUrl() + "/media/audio/20001.mp3");
		Album album = new Album();
		album.setId(1001);
		PlayerEngine player = LannoRixApplication.getInstance().getPlayerControl();
		// The singleton list is copied into an ArrayList so the queue holds a list that can be
		// changed.
		player.setPlaylist(new PlayQueue(new java.util.ArrayList<>(java.util.Collections.singletonList(track)), album));
		player.resume();
		TestServer.waitFor(player::isPlaying);
		// the app is on screen
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));

		connectivity(false, true);
		// The change to mobile must pause playback and start the prompt activity; confirming its
		// dialog then records permission for mobile data, broadcasts action_play_on_mobile and
		// finishes the prompt.
		assertFalse(player.isPlaying());
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(NetWorkChangeActivity.class.getName(), ask.getComponent().getClassName());
		NetWorkChangeActivity screen = Robolectric.buildActivity(NetWorkChangeActivity.class, ask).setup().get();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ok).performClick();
		assertTrue(LannoRixApplication.isMobileDataAllowed());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_play_on_mobile".equals(i.getAction())));
		assertTrue(screen.isFinishing());
	}
}
