/*
 * Robolectric tests that drive screens reached from other screens against TestServer, which setUp
 * starts before any activity is built. A screen is opened either directly or through follow, which
 * builds the activity that the previous screen started from the intent it used, after checking the
 * target class. Robolectric does not run started services on its own. downloadStart therefore
 * pulls started-service intents off the application's queue until it finds the download service,
 * and installerAfterDownload builds that service from the intent and polls it for the activity it
 * starts. Results are read from toasts, view text, finishing state, and files on disk compared
 * byte for byte with what the server serves.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.ChangePasswordActivity;
import com.lannorix.fm.activity.DesktopFolderActivity;
import com.lannorix.fm.activity.ForgetPwdActivity;
import com.lannorix.fm.activity.ForgetPwdEmailActivity;
import com.lannorix.fm.activity.ImageShowerActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MyCommentActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.RecommendActivity;
import com.lannorix.fm.activity.ShareActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.services.DownloadAppService;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.App;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Screens reached from others: password change/mail, avatar viewer, app recommendations and their download, share, desktop folder. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
	/**
	 * Robolectric's application; its shadow records the services, popup windows and broadcasts
	 * that the screens start.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Started first so the server is up before any screen or Users call in the test reaches
		// it.
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Takes the next activity intent that from started, asserts its target class by name, then
	 * builds and resumes that class with the same intent so its extras arrive. If nothing was
	 * started, next is null and the call fails with a NullPointerException.
	 */
	private <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The next start of the app download service, skipping the other services the app starts. */
	private Intent downloadStart() {
		// Each call consumes intents from the queue, so services skipped here are gone for later
		// checks; once the queue is empty, null ends the loop and the method fails.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (DownloadAppService.class.getName().equals(i.getComponent().getClassName())) return i;
		}
		throw new AssertionError("DownloadAppService not started");
	}

	@Test
	public void changePasswordChecksTheFormThenTheOldPasswordOnTheServer() throws Exception {
		// The account is registered and logged in before the screen opens; Users.PASSWORD, typed
		// later as the correct old password, is the one it logs in with.
		Users.register("13800001201", "听友改");
		Users.logIn("13800001201");
		Activity host = Robolectric.setupActivity(Activity.class);
		ChangePasswordActivity.start(host);
		ChangePasswordActivity a = follow(host, ChangePasswordActivity.class);
		TextView tip = (TextView) a.findViewById(R.id.new_tip_info);
		type(a, R.id.old_password, "wrong1");
		type(a, R.id.new_password, "short");
		a.findViewById(R.id.submit_button).performClick();
		// The length message is asserted right after the click, without waiting, so a
		// five-character new password is refused on the screen itself.
		assertEquals(a.getString(R.string.change_pwd_error_new_pwd_length_error), tip.getText().toString());
		type(a, R.id.new_password, "newpass1");
		type(a, R.id.confirm_new_password, "newpass1");
		a.findViewById(R.id.submit_button).performClick();
		// With a valid form the wrong old password fails on the server, so the test waits for the
		// failure toast before reading the tip.
		TestServer.waitFor(() -> a.getString(R.string.change_password_modify_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(a.getString(R.string.change_password_error_old_password), tip.getText().toString());
		type(a, R.id.old_password, Users.PASSWORD);
		a.findViewById(R.id.submit_button).performClick();
		// Only the right old password lets the screen finish.
		TestServer.waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.change_password_modify_success), ShadowToast.getTextOfLatestToast());
		// Logging in through the server with the new password returns code 0, so the change was
		// stored and not only shown.
		assertEquals(0, Users.call(null, "login", "mobile", "13800001201", "password", "newpass1").get("code").getAsInt());
	}

	@Test
	public void theMailResetChecksTheAddressAndShowsTheServersAnswer() {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		forget.findViewById(R.id.gotoFindEmail).performClick();
		ForgetPwdEmailActivity a = follow(forget, ForgetPwdEmailActivity.class);
		// The mail screen's fields are found by position: the back button's parent holds the input
		// row as its second child, with the address field at 0, a view that becomes visible at 1
		// and the send button at 2.
		ViewGroup input = (ViewGroup) ((ViewGroup) a.findViewById(R.id.back_btn).getParent()).getChildAt(1);
		EditText email = (EditText) input.getChildAt(0);
		View send = input.getChildAt(2);
		email.setText("not-an-address");
		send.performClick();
		// The refusal toast is there right after the click, so a malformed address is rejected
		// without waiting.
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		email.setText("nobody@example.com");
		assertEquals(View.VISIBLE, input.getChildAt(1).getVisibility());
		send.performClick();
		// Sending disables the button at once, before the server's answer arrives.
		assertFalse(send.isClickable());
		// no account on the server has a mail address, so it answers that none is bound (the answer
		// makes the button clickable until the countdown's next tick disables it again)
		TestServer.waitFor(() -> "该邮箱未绑定账号".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.findViewById(R.id.text_email_password).getVisibility());
	}

	@Test
	public void thePodcastersAvatarOpensFullScreenAndATapClosesIt() {
		PodcastHomePageActivity page = Robolectric.buildActivity(PodcastHomePageActivity.class,
				new Intent(app, PodcastHomePageActivity.class).putExtra("extra_podcaster_id", 101L)).setup().get();
		View avatar = page.findViewById(R.id.podcaster_avatar);
		// The click waits until the avatar carries a String tag, which is the test's sign that the
		// podcaster's details have arrived.
		TestServer.waitFor(() -> avatar.getTag() instanceof String);
		avatar.performClick();
		ImageShowerActivity shower = follow(page, ImageShowerActivity.class);
		// The viewer's image is the first child of its content root.
		ImageView shown = (ImageView) ((ViewGroup) shower.findViewById(android.R.id.content)).getChildAt(0);
		// the placeholder gives way to the avatar from the server
		TestServer.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
				&& shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_head);
		// A tap on the image finishes the viewer.
		shown.performClick();
		assertTrue(shower.isFinishing());
	}

	@Test
	public void recommendedAppsAreListedAndATapDownloadsOne() {
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// The list is the first child of the content root, and the server's recommendations fill
		// two rows.
		ListView list = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
		// populateItems lays out the adapter's rows as child views, so getChildAt and item clicks
		// can reach them.
		shadowOf(list).populateItems();
		assertEquals("天气示例", ((TextView) list.getChildAt(1)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent download = downloadStart();
		// The tapped row's App travels to the service as the serializable extra
		// extra_download_app.
		assertEquals("天气示例", ((App) download.getSerializableExtra("extra_download_app")).getTitle());
	}

	/** A recommended app whose apk the test server serves. */
	private static App weatherApp() {
		App weather = new App();
		// Id 2 and the title together make the saved file name, 2_天气示例.apk, that the tests below
		// expect.
		weather.setId(2);
		weather.setTitle("天气示例");
		weather.setAppType(2);
		// The address is built from the running server's base URL, so the download goes to the
		// test server.
		weather.setInstallAddress(TestServer.start().baseUrl() + "/media/app/weather-2.1.apk");
		return weather;
	}

	/** Downloads the app through DownloadAppService and returns the installer it then opens. */
	private Intent installerAfterDownload(App recommended) throws Exception {
		// startDownload only queues an intent on the application; the service runs once it is
		// built from that intent on the next line.
		DownloadAppService.startDownload(app, recommended);
		// create and then startCommand with flags 0 and start id 1 run the service with the queued
		// intent.
		ServiceController<DownloadAppService> service = Robolectric.buildService(DownloadAppService.class, downloadStart()).create().startCommand(0, 1);
		Intent install = null;
		// The service's next started activity is polled every 20 ms for up to 20 seconds; if none
		// appears, install stays null and the assertion below fails.
		for (long end = System.currentTimeMillis() + 20000; install == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			install = shadowOf(service.get()).getNextStartedActivity();
		}
		assertNotNull(install);
		return install;
	}

	@Test
	public void theAppDownloadSavesTheApkAndOpensTheInstaller() throws Exception {
		App weather = weatherApp();
		// The expected path is the recommend directory plus <id>_<title>.apk; here id 2 gives
		// 2_天气示例.apk.
		File apk = new File(AppSettings.getInstance().getRecommendDir(), "2_天气示例.apk");
		Intent install = installerAfterDownload(weather);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk, install.getData().toString());
		// The apk is fetched again from the server and compared byte for byte with the saved file.
		try (java.io.InputStream served = new java.net.URL(weather.getInstallAddress()).openStream()) {
			assertArrayEquals(served.readAllBytes(), java.nio.file.Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void theAppDownloadReplacesALargerApkOfAnEarlierDownload() throws Exception {
		App weather = weatherApp();
		File apk = new File(AppSettings.getInstance().getRecommendDir(), "2_天气示例.apk");
		apk.getParentFile().mkdirs();
		// A 64 KiB zero-filled file is placed at the target path before the download, as an
		// earlier download would leave it.
		java.nio.file.Files.write(apk.toPath(), new byte[64 * 1024]);
		installerAfterDownload(weather);
		// Equal bytes show the old file was replaced, with no leftover tail beyond the new
		// content.
		try (java.io.InputStream served = new java.net.URL(weather.getInstallAddress()).openStream()) {
			assertArrayEquals(served.readAllBytes(), java.nio.file.Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void aCommentIsSharedOnlyAfterWeiboAuthorisationWhichIsNotAvailable() throws Exception {
		// register returns the session token that posts a comment on track 20003 before the app
		// itself logs in.
		String token = Users.register("13800001202", "分享者");
		Users.call(token, "comment", "track_id", "20003", "content", "好节目");
		Users.logIn("13800001202");
		MyCommentActivity comments = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) comments.findViewById(R.id.pull_list)).getRefreshableView();
		// The adapter also counts header and footer views, so the wait is for more entries than
		// those.
		TestServer.waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		shadowOf(lv).populateItems();
		// Clicking row 1 opens a popup menu, and the first item of that menu leads to sharing.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
		ShareActivity share = follow(comments, ShareActivity.class);
		EditText text = (EditText) share.findViewById(R.id.share_text);
		// The share text starts as the comment's content.
		assertEquals("好节目", text.getText().toString());
		text.setText("好节目!");
		assertEquals("136", ((TextView) share.findViewById(R.id.tv_length)).getText().toString());
		share.findViewById(R.id.tv_share).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// With no Weibo client in the environment, authorisation fails with this exception toast
		// and the share screen stays open.
		assertEquals("Auth exception : Weibo client not installed", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}

	@Test
	public void theDesktopShortcutOpensAFolderOfAudioAppsThatLaunchesThem() {
		// An audio-category package with a launcher activity is installed in the shadow package
		// manager, so the desktop folder has an app to list and launch.
		PackageInfo player = new PackageInfo();
		player.packageName = "org.example.player";
		player.applicationInfo = new ApplicationInfo();
		player.applicationInfo.packageName = player.packageName;
		player.applicationInfo.category = ApplicationInfo.CATEGORY_AUDIO;
		shadowOf(app.getPackageManager()).installPackage(player);
		ComponentName main = new ComponentName(player.packageName, "org.example.player.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

		Robolectric.buildActivity(MainActivity.class).setup();
		// Setting up MainActivity starts the desktop set-up, which the test treats as done once
		// the is_desktop_init preference is true.
		TestServer.waitFor(() -> AppSettings.getDefaultPrefs().getBoolean("is_desktop_init", false));
		// The shortcut is found among the broadcasts by the launcher's install action; its
		// shortcut-intent extra opens the folder.
		Intent shortcut = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		Intent open = shortcut.getParcelableExtra("android.intent.extra.shortcut.INTENT");
		DesktopFolderActivity folder = Robolectric.buildActivity(DesktopFolderActivity.class, open).setup().get();
		GridView grid = (GridView) ((ViewGroup) folder.findViewById(android.R.id.content)).getChildAt(0);
		// Two entries; the launch check below shows that position 1 is the installed player.
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(main, shadowOf(folder).getNextStartedActivity().getComponent());
		// Launching an app also finishes the folder.
		assertTrue(folder.isFinishing());
	}
}
