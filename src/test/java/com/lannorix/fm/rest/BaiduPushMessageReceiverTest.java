/*
 * Each test builds a push-service broadcast intent and passes it straight to a new receiver's
 * `onReceive` with the application as the context. The click tests read the activity the receiver
 * started from the application's shadow. The bind test instead polls the stub server's recorded
 * requests until the registration request appears, because that request is sent asynchronously.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lannorix.fm.activity.AlbumActivity;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.receiver.BaiduPushMessageReceiver;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push broadcasts: a clicked notification opens the pushed track or album; a bind registers the channel id. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPushMessageReceiverTest {

	/**
	 * Kept from `TestServer.start()` so the bind test can search the requests the server recorded.
	 */
	private StubServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Puts the JSON string under the notification's custom-content extra and delivers a click
	 * broadcast. It returns the activity started as a result, or null if none was started.
	 */
	private Intent click(String custom) {
		Intent i = new Intent("com.baidu.android.pushservice.action.notification.CLICK")
				.putExtra("extra_extra_custom_content", custom);
		new BaiduPushMessageReceiver().onReceive(app, i);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void clickWithTrackOpensPlayerWithThatTrack() {
		Intent started = click("{\"album_id\":\"12\",\"track_id\":\"345\"}");
		assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
		// The receiver runs with the application as its context, not an activity, so the started
		// intent must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Track track = (Track) started.getSerializableExtra("extra_track");
		assertEquals(345, track.getId());
		// The string ids in the JSON arrive as numbers on the Track: "345" becomes the id and "12"
		// the album id.
		assertEquals(12, track.getAlbumId());
	}

	@Test
	public void clickWithAlbumOnlyOpensAlbumPage() {
		Intent started = click("{\"album_id\":\"12\"}");
		assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(12, ((Album) started.getSerializableExtra("EXTRA_DATA_ALBUM")).getId());
		// A push with only an album id opens the album page and marks it with the new-album flag.
		assertTrue(started.getBooleanExtra("EXTRA_DATA_IS_NEW_ALBUM", false));
	}

	@Test
	public void bindRegistersChannelIdWithServer() {
		// The bind result comes as the bytes of a JSON object, and its channel_id sits under
		// response_params.
		Intent i = new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
				.putExtra("content", "{\"request_id\":1,\"response_params\":{\"appid\":\"7\",\"channel_id\":\"3777664874\",\"user_id\":\"99\"}}".getBytes());
		new BaiduPushMessageReceiver().onReceive(app, i);
		// The match needs both the push_register method and the channel id sent as device_token,
		// so an unrelated request with the same number is not counted.
		TestServer.waitFor(() -> server.records().stream()
				.anyMatch(r -> r.contains("\"push_register\"") && r.contains("\"device_token\":\"3777664874\"")));
	}
}
