/*
 * Exercises the main screen as the app opens it: four tabs bound to the pager, the search button,
 * Back's exit dialog with its three choices, notification taps of each push type, the one-time
 * desktop shortcut, and a login result that leads on to the subscription screen. Push taps go
 * through the click handler the application registered with the push SDK, read by reflection, and
 * each tap yields a MainActivity intent whose setup starts the target screen. nextStarted consumes
 * the next started activity, so every test reads started screens in order. The server is started
 * once for the class.
 */
package com.lannorix.fm.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MySubscribeActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.TopicAlbumListActivity;
import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.widget.ExitDialog;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.home.me.download.MyNewDownloadActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.modules.search.SearchActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.UserInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: tabs, search, Back's exit dialog, push messages, the desktop shortcut, login results. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the started activity's class name, or null when nothing was started, so a test can
	 * assert that no screen opened.
	 */
	private static String nextStarted() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** A notification tap as the push SDK hands it to the handler the Application registered. */
	private static Intent tapPush(String... keyValues) throws Exception {
		Map<String, String> extras = new HashMap<>();
		// Arguments are taken as key, value pairs; an odd count throws when reading the missing
		// value.
		for (int i = 0; i < keyValues.length; i += 2) {
			extras.put(keyValues[i], keyValues[i + 1]);
		}
		com.umeng.message.entity.UMessage message = new com.umeng.message.entity.UMessage();
		message.extra = extras;
		Field handler = PushAgent.class.getDeclaredField("clickHandler");
		handler.setAccessible(true);
		((UmengNotificationClickHandler) handler.get(PushAgent.getInstance(app()))).launchApp(app(), message);
		return shadowOf(app()).getNextStartedActivity();
	}

	private static Dialog back(MainActivity main) {
		// Only a key-down is sent; the exit dialog must already be showing after it, and each call
		// returns the newest dialog so every step works on a fresh one.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
		return dialog;
	}

	@Test
	public void fourTabsSwitchAndTheSearchButtonOpensSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabLayout tabs = main.findViewById(R.id.tabs);
		ViewPager pager = main.findViewById(R.id.vp_view);
		String[] titles = {"发现", "频道", "榜单", "我的"};
		assertEquals(4, tabs.getTabCount());
		// Tabs are walked from last to first, so each select moves the pager away from its page,
		// including page 0 at the end, which starts out selected.
		for (int i = 3; i >= 0; i--) {
			assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
			tabs.getTabAt(i).select();
			assertEquals(i, pager.getCurrentItem());
		}
		assertTrue(main.findViewById(R.id.fl_player).isShown());
		main.findViewById(R.id.iv_search).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted());
	}

	@Test
	public void backShowsTheExitDialogThatCancelsMinimisesOrExits() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Allowing mobile downloads also makes mobile data allowed, which lets the exit step show
		// that it resets this.
		LannoRixApplication.setMobileDownloadAllowed(true);
		assertTrue(LannoRixApplication.isMobileDataAllowed());
		Dialog dialog = back(main);
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only dismisses the dialog: the activity neither finishes nor moves its task back.
		assertFalse(main.isFinishing() || shadowOf(main).isTaskMovedToBack());
		back(main).findViewById(R.id.minimize).performClick();
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.isFinishing());
		back(main).findViewById(R.id.ok).performClick();
		// Exit finishes the activity asynchronously, so it is awaited; it also turns mobile data
		// off and records has_exited_by_user.
		TestServer.waitFor(main::isFinishing);
		assertFalse(LannoRixApplication.isMobileDataAllowed());
		assertTrue(AppSettings.getDefaultPrefs().getBoolean("has_exited_by_user", false));
	}

	@Test
	public void aPushMessageOpensTheScreenOfItsType() throws Exception {
		// Each row holds the expected class name, then the push extras as key, value pairs; c[2]
		// is the push type, used as the assertion message, and the openfm row expects no screen at
		// all.
		String[][] cases = {
				{AlbumTrackListActivity.class.getName(), "type", "album", "album_id", "1001"},
				{PlayerActivity.class.getName(), "type", "track", "track_id", "20001"},
				{TopicAlbumListActivity.class.getName(), "type", "topic", "topic_id", "1", "topic_title", "t"},
				{WebViewActivity.class.getName(), "type", "url", "url_url", "http://127.0.0.1/page", "url_title", "p"},
				{PodcastHomePageActivity.class.getName(), "type", "podcaster", "podcaster_id", "1"},
				{MyNewDownloadActivity.class.getName(), "type", "update", "up_obj", "down_album"},
				{LoginGuideActivity.class.getName(), "type", "message", "nav", "system"},
				{null, "type", "openfm"},
		};
		for (String[] c : cases) {
			Intent push = tapPush(Arrays.copyOfRange(c, 1, c.length));
			// Every tap first starts MainActivity; the target screen is started only when that
			// intent is set up.
			assertEquals(MainActivity.class.getName(), push.getComponent().getClassName());
			Robolectric.buildActivity(MainActivity.class, push).setup();
			assertEquals(c[2], c[0], nextStarted());
		}
		// A forward push is given straight as MainActivity extras, without the handler, and its
		// href is routed to the album screen.
		Intent forward = new Intent(app(), MainActivity.class).putExtra("fromPush", true).putExtra("pushType", "forward")
				.putExtra("forwardHref", "lannorix://forward/album/1011").putExtra("forwardTitle", "开屏");
		Robolectric.buildActivity(MainActivity.class, forward).setup();
		assertEquals(AlbumTrackListActivity.class.getName(), nextStarted());
	}

	@Test
	public void theDesktopShortcutIsCreatedOnce() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The first setup creates the shortcut in the background; awaiting the flag makes the
		// second setup see it, so exactly one install broadcast is sent.
		TestServer.waitFor(() -> AppSettings.getDefaultPrefs().getBoolean("is_desktop_init", false));
		Robolectric.buildActivity(MainActivity.class).setup();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(app()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());
	}

	@Test
	public void aLoginResultIsPassedOnToTheMyTab() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				tapPush("type", "update", "up_obj", "sub_album")).setup();
		Intent login = shadowOf(app()).getNextStartedActivity();
		assertEquals(LoginGuideActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(main.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
		// A cancelled result opens nothing; after logging in, RESULT_OK for the same request opens
		// MySubscribeActivity.
		assertNull(nextStarted());
		LannoRixApplication.getInstance().onUserLogin(app(), new Gson().fromJson("{\"user_key\":\"k1\"}", UserInfo.class));
		shadowOf(main.get()).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(MySubscribeActivity.class.getName(), nextStarted());
	}
}
