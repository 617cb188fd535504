/*
 * Checks the API client's transport rules against a local stub server: how a call fails with no
 * login, that the logged-in user's token is sent, that a stored reply is replayed before the
 * network one, which host the client reaches, and how a failed offline delete is cleared on
 * reconnect. The stub server is started before each test, and the tests drive ApiClientProvider
 * clients directly or through a screen. newUser registers a fresh account, and subscriptions
 * records which callback hooks fire and in what order. The host tests change JVM system properties
 * and the "Default" api_host setting, and set them back before they end.
 */
package com.lannorix.fm.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.util.PreferenceUtil;
import com.lannorix.fm.modules.home.ranklist.RankListPagesActivity;
import com.lannorix.fm.modules.home.ranklist.album.AlbumRankPager;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.statistics.StatisticsAgent;
import com.lannorix.stubserver.StubServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The transport rules the API jobs rest on: error codes, user token, stored replies, host setting, null callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ApiTransportTest {
	/**
	 * Handle to the stub server for the current test; newUser reads the SMS code it recorded for a
	 * phone.
	 */
	private StubServer server;
	private LannoRixApplication app;
	/**
	 * Counts the accounts registered while this class is loaded, so each newUser call within a run
	 * gets its own phone number and nickname.
	 */
	private static int phones;

	@Before
	public void setUp() {
		server = TestServer.start();
		app = LannoRixApplication.getInstance();
	}

	/** Registers a new account on the server (SMS code, then register); returns its login. */
	private UserInfo newUser() throws Exception {
		// The counter is incremented before it is formatted, so the first call gives 13800000001
		// and the second 13800000002. Four padded digits keep the number at eleven characters up
		// to 9999 accounts.
		String phone = "1380000" + String.format("%04d", ++phones);
		// send_code has to run before register, because register passes the code the stub server
		// stored for this phone, read back through server.smsCode.
		ApiClientProvider.createClient().execute("send_code", null, "mobile", phone);
		return (UserInfo) ApiClientProvider.createClient().execute("register", UserInfo.class, "user_name", phone,
				"user_id", server.smsCode(phone), "avatar", "abc123", "nickname", "听众" + phones).getData();
	}

	/** Asks for the user's subscriptions with a callback that takes stored replies; returns the hooks called, in order. */
	private static List<String> subscriptions() {
		// Each hook appends one entry; data hooks add the size of the returned list, so "cache 1"
		// means a stored reply with one album.
		List<String> hooks = new ArrayList<>();
		ApiClientProvider.createClient().getSubscribedAlbums(LannoRixApplication.getInstance(), 1, 20, new ApiCallback() {
			@Override
			public void onCacheLoaded(ApiResponse r) {
				hooks.add("cache " + ((ResultList<?>) r.getData()).size());
			}

			@Override
			public void onSuccess(ApiResponse r) {
				hooks.add("network " + ((ResultList<?>) r.getData()).size());
			}

			@Override
			public void onFailure(ApiResponse r) {
				hooks.add("failure " + r.getCode());
			}

			@Override
			public void onFinish(ApiResponse r) {
				hooks.add("finish");
			}
		});
		// The tests expect "finish" as the last entry, so waiting for it means every earlier hook
		// has already been recorded when the list is returned.
		TestServer.waitFor(() -> hooks.contains("finish"));
		return hooks;
	}

	@Test
	public void loginOnlyCallsCarryTheTokenAndEachUsersStoredReplyComesFirst() throws Exception {
		// With no user logged in, the call fails with code 10008 and no data hook fires before
		// finish.
		assertEquals(Arrays.asList("failure 10008", "finish"), subscriptions());
		app.onUserLogin(app, newUser());
		// A null result type is passed because only the side effect on the server matters here.
		ApiClientProvider.createClient().execute("subscribe", null, "album_id", 1004);
		// This user's first request has no stored reply yet, so only the network reply with the
		// one subscribed album arrives.
		assertEquals(Arrays.asList("network 1", "finish"), subscriptions());
		ApiClientProvider.createClient().execute("subscribe", null, "album_id", 1006);
		// The reply stored by the previous request (one album) is delivered first, and then the
		// network reply with both albums.
		assertEquals(Arrays.asList("cache 1", "network 2", "finish"), subscriptions());
		app.onUserLogin(app, newUser()); // another user gets none of the first one's stored replies
		// The new user's first request gets only a network reply, with zero albums.
		assertEquals(Arrays.asList("network 0", "finish"), subscriptions());
	}

	@Test
	public void theHostSettingPointsTheClientAtTheServer() throws Exception {
		// The host the test run points at, kept so the second screen can reach the server through
		// the stored api_host setting instead.
		String local = System.getProperty("lannorix.api.host");
		int closed;
		// Binding port 0 and closing the socket again yields a port that was just free, so nothing
		// listens there when the client connects.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty("lannorix.api.host", "127.0.0.1:" + closed);
		Intent rank = new Intent().putExtra("rankPageAdapter", new AlbumRankPager("album", "专辑榜"));
		Robolectric.buildActivity(RankListPagesActivity.class, rank).setup();
		// The screen shows this toast when its load fails; waiting for it proves the request went
		// to the host named by the system property.
		TestServer.waitFor(() -> "无法获取数据，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// With the property cleared, the host has to come from the api_host setting, which now
		// holds the earlier host.
		System.clearProperty("lannorix.api.host");
		AppSettings.getPreferences("Default").putString("api_host", local).applyChanges();
		// Cleared so the null check below sees only toasts raised by the second screen.
		ShadowToast.reset();
		RankListPagesActivity a = Robolectric.buildActivity(RankListPagesActivity.class, rank).setup().get();
		ApiFamiliesTest.waitShows(a, "Daily English");
		// No failure toast means the second screen loaded from the server reached through the
		// setting.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBuiltInHostIsReachedOverHttps() throws Exception {
		// Restored in the finally block so later tests still reach the stub server.
		String local = System.getProperty("lannorix.api.host");
		try (ServerSocket proxy = new ServerSocket(0)) { // the JVM's proxy, to see what the client asks for
			// Both the http and the https proxy properties point at the listener, so the client's
			// first connection lands here whichever scheme it uses.
			for (String scheme : new String[] {"http", "https"}) {
				System.setProperty(scheme + ".proxyHost", "127.0.0.1");
				System.setProperty(scheme + ".proxyPort", "" + proxy.getLocalPort());
			}
			// With no property and an empty api_host setting, only the client's built-in host is
			// left.
			System.clearProperty("lannorix.api.host");
			AppSettings.getPreferences("Default").putString("api_host", "").applyChanges();
			// The login runs on its own thread because the proxy never answers, and the test
			// thread must stay free to accept its connection.
			new Thread(() -> {
				try {
					ApiClientProvider.createClient().execute("login", null, "user_name", "13800000000");
				} catch (java.io.IOException e) {
					// the proxy hangs up
				}
			}).start();
			StatisticsAgent.onEvent(app, "page", "event", null); // and a statistics batch
			// The test expects the batch to be sent after this pause, as the second connection the
			// proxy accepts.
			StatisticsAgent.onPause(app);
			// Two connections are expected, the login and the statistics batch, in either order.
			// Each has to open an HTTPS tunnel to port 443 of the built-in host, which a proxy
			// sees as a CONNECT request line.
			for (int i = 0; i < 2; i++) {
				try (Socket s = proxy.accept()) {
					assertEquals("CONNECT api.lannorix.com:443 HTTP/1.1",
							new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine());
				}
			}
		} finally {
			// Runs even when an assertion fails, so the proxy settings never leak into other
			// tests.
			System.setProperty("lannorix.api.host", local);
			for (String scheme : new String[] {"http", "https"}) {
				System.clearProperty(scheme + ".proxyHost");
				System.clearProperty(scheme + ".proxyPort");
			}
		}
	}

	@Test
	public void reconnectingForgetsTheAlbumWhoseDeleteFailedOffline() throws Exception {
		// The download calls below belong to this freshly registered user.
		app.onUserLogin(app, newUser());
		// Reporting a download of track 20012 in album 1003 gives the user one downloaded album,
		// which the next call checks.
		ApiClientProvider.createClient().execute("download_report", null, "track_id", 20012, "album_id", 1003);
		// The list type is built at runtime so the reply is parsed into a list of Album rather
		// than a raw type.
		Type albums = TypeToken.getParameterized(ArrayList.class, Album.class).getType();
		assertEquals(1, ((List<?>) ApiClientProvider.createClient().execute("download_albums", albums).getData()).size());
		PreferenceUtil.setString(app, "album_ids", "1003"); // what a delete that failed offline leaves
		// Robolectric's shadow now reports a connected mobile network, and the broadcast tells the
		// app that connectivity changed. The test expects the app to send the pending delete for
		// album 1003 at that point.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Polls the server until the album list is empty. The IOException is wrapped because the
		// lambda cannot throw a checked exception.
		TestServer.waitFor(() -> {
			try {
				return ((List<?>) ApiClientProvider.createClient().execute("download_albums", albums).getData()).isEmpty();
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		});
		// Once the delete has gone through, the list of pending album ids is emptied.
		assertEquals("", PreferenceUtil.getString(app, "album_ids", ""));
	}
}
