/*
 * Tests the interstitial ad and push-message handling. server comes from TestServer.start, and
 * reported scans its recorded requests for an ad_stat record with a given ad id and event type: 1
 * after the ad is shown and 2 after it is clicked. held reads private fields of the PushAgent
 * singleton by reflection to get the message and click handlers the app has set. Other tests feed
 * a JPush open broadcast, an Umeng message and click, and the push dialog, and check which screens
 * they start.
 */
package com.lannorix.fm.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.PushMessageActivity;
import com.lannorix.fm.activity.TopicAlbumListActivity;
import com.lannorix.fm.business.newad.NoteAdView;
import com.lannorix.fm.common.util.PreferenceUtil;
import com.lannorix.fm.modules.ad.AdActivity;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.home.discovery.HenanActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.stubserver.StubServer;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The interstitial ad with its reports, and push messages as the push SDKs hand them to the app. */
@RunWith(RobolectricTestRunner.class)
public class AdPushTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	private boolean reported(int adId, int event) {
		// Matches by substrings of the raw record. The comma after each number keeps ad 5 from
		// matching "\"ad_id\":51,".
		return server.records().stream().anyMatch(r -> r.contains("\"kind\":\"ad_stat\"")
				&& r.contains("\"ad_id\":" + adId + ",") && r.contains("\"event_type\":" + event + ","));
	}

	private static Object held(String field) throws Exception {
		// getDeclaredField needs the exact private field name, and setAccessible allows it to be
		// read.
		Field f = PushAgent.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(PushAgent.getInstance(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void regionalPageInterstitialReportsExposureAndClick() {
		Activity host = Robolectric.setupActivity(Activity.class);
		// The deep link starts the regional page, and its intent is read from the host's started
		// activities.
		DeepLinkRouter.handleDeepLink(host, "lannorix://forward/hbcfm-homepage-fm", "");
		HenanActivity page = Robolectric.buildActivity(HenanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// A one-element array lets the lambda store the intent it polls for.
		Intent[] ad = new Intent[1];
		TestServer.waitFor(() -> (ad[0] = shadowOf(page).getNextStartedActivity()) != null);
		AdActivity screen = Robolectric.buildActivity(AdActivity.class, ad[0]).setup().get();
		TestServer.waitFor(() -> reported(5, 1));
		// adShown is a static flag on AdActivity that the test expects to be set once the ad
		// screen is up.
		assertTrue(AdActivity.adShown);

		screen.findViewById(R.id.adImage).performClick();
		// Clicking the image closes the ad screen and opens an album, and a click event is
		// reported after that.
		assertTrue(screen.isFinishing());
		Intent album = shadowOf(screen).getNextStartedActivity();
		assertEquals(AlbumTrackListActivity.class.getName(), album.getComponent().getClassName());
		TestServer.waitFor(() -> reported(5, 2));
	}

	@Test
	public void noteAdShowsTheAdBoundLast() {
		NoteAdView note = new NoteAdView(Robolectric.setupActivity(Activity.class));
		for (String title : new String[] {"第一条", "第二条"}) {
			AdInfo ad = new AdInfo();
			ad.setTitle(title);
			note.bindAd(ad);
		}
		// Binding a second ad replaces the first view, so there is only one child, showing the
		// last title.
		assertEquals(1, note.getChildCount());
		assertEquals("第二条", note.titleView.getText().toString());
	}

	@Test
	public void jpushNotificationOpensMainWithTheMessageAndItsScreen() {
		// The category is the app's package, and the push extras are what MainActivity is expected
		// to read to open the topic screen.
		Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.lannorix.fm")
				.putExtra("fromPush", true).putExtra("pushType", "topic").putExtra("topic_id", 1).putExtra("topic_title", "专题");
		app.sendBroadcast(opened);
		// Idling the main looper delivers the broadcast to its receiver.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("topic", main.getStringExtra("pushType"));
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals(TopicAlbumListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void umengMessageBuildsItsNotificationAndAnUntypedTapOpensTheApp() throws Exception {
		// The flag is set to true first, and the read below defaults to true, so false can only
		// come from the handler writing false.
		PreferenceUtil.setBoolean(app, "hasCheckDownload", true);
		com.umeng.message.entity.UMessage message = new com.umeng.message.entity.UMessage();
		message.title = "新节目";
		message.text = "宋朝那些年更新了";
		message.extra = new HashMap<>();
		message.extra.put("type", "album");
		Notification notification = ((UmengMessageHandler) held("messageHandler")).getNotification(app, message);
		assertEquals("新节目", notification.extras.getString(Notification.EXTRA_TITLE));
		assertFalse(app.getSharedPreferences("config", 0).getBoolean("hasCheckDownload", true));

		// With the type removed, launchApp is expected to start the app's launch activity.
		message.extra.clear();
		((UmengNotificationClickHandler) held("clickHandler")).launchApp(app, message);
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void pushMessageDialogClosesWithOk() {
		PushMessageActivity screen = Robolectric.buildActivity(PushMessageActivity.class,
				new Intent(app, PushMessageActivity.class).putExtra("message", "m")).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dismissal runs on the main looper after the click, so the looper is idled before
		// checking it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(screen.isFinishing());
	}
}
