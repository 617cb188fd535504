/*
 * Robolectric tests for the settings screens, run against a stub server that is started before
 * each test. Each test builds MySettingActivity or SettingActivity, clicks its rows and dialog
 * buttons, then checks stored preferences, application flags, broadcasts, toasts, started intents
 * and what the server recorded. Results that arrive asynchronously are polled with
 * TestServer.waitFor. dialog() waits for the newest dialog to be showing, so the click that opens
 * a dialog must come before the call to dialog().
 */
package com.lannorix.fm.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.AboutActivity;
import com.lannorix.fm.activity.FeedBackActivity;
import com.lannorix.fm.activity.StoragePathOptActivity;
import com.lannorix.fm.activity.WebViewActivity2;
import com.lannorix.fm.activity.WeiXinShowActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.modules.home.me.MySettingActivity;
import com.lannorix.fm.modules.home.me.SettingActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.util.ExitAppScheduleManager;
import com.lannorix.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Kept so the feedback test can search the requests this server recorded.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
	}

	/**
	 * setup() takes the activity through create, start and resume and makes it visible, so its
	 * views exist and their listeners are attached before any click.
	 */
	private static MySettingActivity settings() {
		return Robolectric.buildActivity(MySettingActivity.class).setup().get();
	}

	/**
	 * Polls until a dialog exists and is showing, then returns the most recent one. When several
	 * dialogs have been shown, the newest is the one the caller clicks.
	 */
	private static Dialog dialog() {
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Pops the next activity intent started by the given activity and fails unless its component
	 * class is the expected type. Each call consumes one queued intent, so calls must follow the
	 * clicks in the same order.
	 */
	private static Intent next(android.app.Activity a, Class<?> type) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void togglesStoreTheirSettings() {
		MySettingActivity s = settings();
		// The toggle starts checked. Clicking its row, not the toggle, turns it off and stores the
		// inverted flag do_not_save_position as true in the "Default" preferences.
		ToggleButton remember = (ToggleButton) s.findViewById(R.id.remeber_arrow);
		assertTrue(remember.isChecked());
		s.findViewById(R.id.remember_played_position).performClick();
		assertFalse(remember.isChecked());
		assertTrue(AppSettings.getPreferences("Default").getBoolean("do_not_save_position", false));
		ToggleButton saveData = (ToggleButton) s.findViewById(R.id.save_data);
		assertTrue(saveData.isChecked());
		// Turning save-data off asks for confirmation first. After ok_special, mobile data is
		// allowed and the toggle shows unchecked. Turning it back on happens without a dialog.
		s.findViewById(R.id.save_data_layout).performClick();
		dialog().findViewById(R.id.ok_special).performClick();
		assertTrue(LannoRixApplication.isMobileDataAllowed());
		assertFalse(saveData.isChecked());
		s.findViewById(R.id.save_data_layout).performClick();
		assertFalse(LannoRixApplication.isMobileDataAllowed());
		assertTrue(saveData.isChecked());
		// The last broadcast the application sent must carry the not-allow-mobile-net action,
		// which is raised when the toggle is switched back on.
		assertEquals("com.lannorix.fm.modules.home.me.MySettingActivity.notallowmobilenet",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
						shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void tappingTheSaveDataToggleItselfStoresTheSetting() {
		// Set before the activity is built so the toggle starts unchecked. Clicking the toggle
		// itself, rather than its row, must store the setting too.
		LannoRixApplication.setAllowMobileData(true);
		MySettingActivity s = settings();
		ToggleButton saveData = (ToggleButton) s.findViewById(R.id.save_data);
		assertFalse(saveData.isChecked());
		saveData.performClick();
		assertTrue(saveData.isChecked());
		assertFalse(LannoRixApplication.isMobileDataAllowed());
	}

	@Test
	public void floatWindowRowStoresTheSetting() {
		// Same pattern on SettingActivity: the row flips the float-window toggle and stores the
		// inverted flag in "user_setting".
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ToggleButton floatWindow = (ToggleButton) s.findViewById(R.id.float_window_arrow);
		assertTrue(floatWindow.isChecked());
		s.findViewById(R.id.float_window).performClick();
		assertFalse(floatWindow.isChecked());
		assertTrue(AppSettings.getPreferences("user_setting").getBoolean("do_not_show_float_window", false));
	}

	@Test
	public void aRecycledTimerOptionRowShowsItsNewLabel() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Checks that a recycled row is rebound. Row 0's view is passed as convertView for
		// position 2, so it must then show label 2 rather than label 0. Position 1 is bound in
		// between with a fresh view.
		s.findViewById(R.id.auto_exit_layout).performClick();
		ListView list = (ListView) dialog().findViewById(R.id.dialog_list_view);
		View row = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(1, null, list);
		list.getAdapter().getView(2, row, list);
		assertEquals(ExitAppScheduleManager.getOptionLabels()[2], ((TextView) row.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void cacheIsClearedAndSleepTimerRemembersTheChoice() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A 4096-byte file in the cache directory gives the cleaning step something to delete.
		File cached = new File(app.getCacheDir(), "img.bin");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[4096]);
		}
		MySettingActivity s = settings();
		s.findViewById(R.id.clean_caches).performClick();
		dialog().findViewById(R.id.ok_special).performClick();
		// Waits until the file is gone and the cache total no longer shows the
		// cleaning-in-progress text.
		TestServer.waitFor(() -> !cached.exists() && !((TextView) s.findViewById(R.id.cache_total)).getText().toString()
				.equals(s.getString(R.string.set_doing_clean_cache)));
		s.findViewById(R.id.auto_exit).performClick();
		dialog().findViewById(R.id.thirty_minute_later).performClick();
		// Picking thirty minutes stores 30. Reopening the dialog must colour that choice
		// brightOrange.
		assertEquals(30, AppSettings.getDefaultPrefs().getInt("auto_exit_time_minutes"));
		s.findViewById(R.id.auto_exit).performClick();
		int orange = s.getResources().getColor(R.color.brightOrange);
		assertEquals(orange, ((TextView) dialog().findViewById(R.id.thirty_minute_later)).getCurrentTextColor());
		// Reset so the toast checked below is the one raised by this click.
		ShadowToast.reset();
		dialog().findViewById(R.id.listener_current).performClick(); // nothing is playing
		assertEquals(s.getString(R.string.set_timing_no_track_playing), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void entriesOpenTheirScreens() {
		MySettingActivity s = settings();
		s.findViewById(R.id.sdcard_stats).performClick();
		next(s, StoragePathOptActivity.class);
		s.findViewById(R.id.about_us).performClick();
		// The About screen is built from the captured intent so its own rows can be clicked, each
		// one consuming its next started intent.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(s, AboutActivity.class)).setup().get();
		about.findViewById(R.id.weibo_layout).performClick();
		Robolectric.buildActivity(WebViewActivity2.class, next(about, WebViewActivity2.class)).setup();
		about.findViewById(R.id.weixin_layout).performClick();
		Robolectric.buildActivity(WeiXinShowActivity.class, next(about, WeiXinShowActivity.class)).setup();
		s.findViewById(R.id.wechat_show).performClick();
		// After confirming the WeChat dialog, the open-failed toast is expected.
		ShadowToast.reset();
		dialog().findViewById(R.id.ok_special).performClick();
		assertEquals(s.getString(R.string.player_wechat_open_failed), ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.check_new_version).performClick();
		// The progress bar shows as soon as the check starts and must go back to GONE when it
		// ends.
		assertEquals(View.VISIBLE, s.findViewById(R.id.progressbar_check).getVisibility());
		TestServer.waitFor(() -> s.findViewById(R.id.progressbar_check).getVisibility() == View.GONE);
	}

	@Test
	public void updateDialogShowsOnlyItsOwnButtonsAndTheDontRemindBox() {
		MySettingActivity s = settings();
		s.findViewById(R.id.check_new_version).performClick();
		Dialog update = dialog();
		// The update dialog shows only ok_special, hides ok and cancel, and shows the don't-remind
		// checkbox with its label.
		assertTrue(update.findViewById(R.id.ok_special).isShown());
		assertFalse(update.findViewById(R.id.ok).isShown());
		assertFalse(update.findViewById(R.id.cancel).isShown());
		CheckBox box = (CheckBox) update.findViewById(R.id.update_checked);
		assertTrue(box.isShown());
		assertEquals("不再提醒此版本", box.getText().toString());
	}

	@Test
	public void feedbackIsSentWithTheChosenTopic() {
		MySettingActivity s = settings();
		s.findViewById(R.id.feed_back).performClick();
		// Picking a topic opens FeedBackActivity with the topic text prefilled. The test waits
		// until one server record holds both the appended text and the contact, then expects the
		// screen to be finishing.
		dialog().findViewById(R.id.no_player).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next(s, FeedBackActivity.class)).setup().get();
		TextView text = (TextView) feedback.findViewById(R.id.feed_back);
		assertEquals("无法播放，", text.getText().toString());
		text.append("第3集放不出来");
		((TextView) feedback.findViewById(R.id.qq_and_email)).setText("me@example.com");
		feedback.findViewById(R.id.tv_send).performClick();
		TestServer.waitFor(() -> server.records().stream().anyMatch(r -> r.contains("无法播放，第3集放不出来") && r.contains("me@example.com")));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void offlineHidesOnlineRows() {
		// A null active network makes the device look offline before the activity is built, so the
		// feedback, version-check and appraise rows must start GONE.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MySettingActivity s = settings();
		for (int id : new int[] {R.id.feed_back, R.id.check_new_version, R.id.to_me_appraise}) {
			assertEquals(View.GONE, s.findViewById(id).getVisibility());
		}
	}

	@Test
	public void logOutEndsTheSession() throws Exception {
		// A registered, logged-in user makes the logout row visible.
		Users.register("13800000041", "设置用户");
		String token = Users.logIn("13800000041").getUser_key();
		MySettingActivity s = settings();
		assertEquals(View.VISIBLE, s.findViewById(R.id.exit_login).getVisibility());
		s.findViewById(R.id.exit_login).performClick();
		dialog().findViewById(R.id.ok).performClick();
		assertFalse(LannoRixApplication.getInstance().isLoggedIn());
		assertEquals(View.VISIBLE, s.findViewById(R.id.login_button).getVisibility());
		// After logout the old token must be rejected, so the test waits until user_info answers
		// code 10008 for it.
		TestServer.waitFor(() -> Users.callQuiet(token, "user_info").get("code").getAsInt() == 10008);
	}

	@Test
	public void nameShowsAgainAfterLoggingOutAndBackIn() throws Exception {
		Users.register("13800000042", "设置用户乙");
		Users.logIn("13800000042");
		// The controller is kept so the activity can be paused and resumed after logging back in.
		// The name must be filled again on resume.
		ActivityController<MySettingActivity> c = Robolectric.buildActivity(MySettingActivity.class).setup();
		MySettingActivity s = c.get();
		s.findViewById(R.id.exit_login).performClick();
		dialog().findViewById(R.id.ok).performClick();
		Users.logIn("13800000042");
		c.pause().resume();
		TextView name = (TextView) s.findViewById(R.id.user_name);
		TestServer.waitFor(() -> "设置用户乙".equals(name.getText().toString()));
		assertEquals(View.VISIBLE, name.getVisibility());
	}
}
