package com.lannorix.fm.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.downloadmgr.DownloadDatabase;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.stubserver.StubServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** Host setup shared by the download tests: storage, network, the server's media and the download broadcasts. */
public abstract class DownloadTesting {
	static final String UI = "com.lannorix.fm.download.DownloadService.UpdateUi";

	StubServer server;
	LannoRixApplication app;
	/** "progress" for each progress broadcast, "type<N>" for each update broadcast, in order. */
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void prepareDevice() throws Exception {
		server = TestServer.start();
		app = LannoRixApplication.getInstance();
		restart();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		network(ConnectivityManager.TYPE_WIFI);
		IntentFilter filter = new IntentFilter(UI);
		filter.addAction(UI + ".DownloadProcess");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				events.add(intent.getAction().endsWith("DownloadProcess") ? "progress" : "type" + intent.getIntExtra("type", -1));
			}
		}, filter);
	}

	void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
		shadowOf(cm).setNetworkInfo(type, info);
	}

	/** A new process: the download manager and its database connection are made again on first use. */
	public static void restart() throws Exception {
		// A restart comes after the old manager's store jobs (a delete's record removal) have run.
		Field manager = DownloadService.class.getDeclaredField("manager");
		manager.setAccessible(true);
		if (manager.get(null) != null) {
			Field jobs = DownloadManager.class.getDeclaredField("cachedExecutor");
			jobs.setAccessible(true);
			ThreadPoolExecutor executor = (ThreadPoolExecutor) jobs.get(manager.get(null));
			TestServer.waitFor(() -> TestServer.idle(executor));
		}
		set(DownloadService.class, "manager", null);
		set(DownloadDatabase.class, "instance", null);
		set(DownloadDatabase.class, "writableDb", null);
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	DownloadManager manager() {
		return DownloadService.getManager(app);
	}

	Track track(int id, String query) {
		Track t = new Track();
		t.setId(id);
		t.setTitle("节目" + id);
		t.setDuration("00:04");
		t.setTrackUrl32kbits(server.baseUrl() + "/media/audio/" + id + ".mp3" + query);
		return t;
	}

	static Album album(int id, String title) {
		Album a = new Album(id);
		a.setTitle(title);
		return a;
	}

	byte[] served(int id) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + "/media/audio/" + id + ".mp3").openStream()) {
			return in.readAllBytes();
		}
	}

	/** The Range headers of the requests the server had for a track's audio. */
	List<String> ranges(int trackId) {
		List<String> l = new ArrayList<>();
		for (String r : server.records()) {
			if (r.contains("media_range") && r.contains("/audio/" + trackId + ".mp3")) l.add(r.replaceAll(".*\"range\":\"([^\"]*)\".*", "$1"));
		}
		return l;
	}

	/** The intent the album, player and download screens send to the download service. */
	void send(Intent extras) {
		Intent i = new Intent(app, DownloadService.class).setAction("duotinfm.download.service.action").putExtras(extras);
		Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1);
	}

	void queue(Track track, Album album) {
		// the screens that queue downloads hold the manager already, with its stored tasks loaded (the
		// load starts its thread); a task saved before the load ran was loaded again as a second copy
		DownloadManager manager = manager();
		TestServer.waitFor(manager::isAlive);
		send(new Intent().putExtra("type", 6).putExtra("data_album", album).putExtra("data_track", track));
	}

	static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f.getView();
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
