/*
 * Drives the account screens end to end under Robolectric against a stub server started before
 * each test. It covers registration, password login, refused third-party sign-in, the My tab
 * header, password reset and change, and the profile page. follow chains screens by building the
 * activity a screen started from its intent, and results are handed back explicitly with
 * receiveResult. Asynchronous steps go through TestServer.waitFor with a condition on the UI.
 * toastAfter resets the toast record first, so the text it returns comes from the action it ran.
 */
package com.lannorix.fm.accounts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.google.gson.JsonObject;
import com.lannorix.fm.activity.BindingActivity;
import com.lannorix.fm.activity.ChangeNickActivity;
import com.lannorix.fm.activity.ChangePwdActivity;
import com.lannorix.fm.activity.FavoriteActivity;
import com.lannorix.fm.activity.ForgetPwdActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.PhoneFindPasswordActivity;
import com.lannorix.fm.activity.UserInfoActivity;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.lannorix.fm.modules.home.me.MyUserFragment;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	private StubServer server;

	@Before
	public void setUp() {
		// Started before every test; each test uses its own phone numbers.
		server = TestServer.start();
	}

	static ActivityController<MainActivity> myTab() {
		// The extras ask MainActivity to open on the tab at index 3, the one header() searches;
		// setup runs the activity through create, start and resume.
		Intent i = new Intent().putExtra("switchTab", true).putExtra("tabIndex", 3);
		return Robolectric.buildActivity(MainActivity.class, i).setup();
	}

	static View header(MainActivity a) {
		// Returns the view of the first MyUserFragment found and fails the test when none is
		// attached.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof MyUserFragment) return f.getView();
		throw new AssertionError("no 我的 tab");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// performClick returns false when the view has no click listener, so the assertion catches
		// a button that does nothing.
		assertTrue(a.findViewById(id).performClick());
	}

	static String toastAfter(Runnable r) {
		// Without the reset, a toast from an earlier step would satisfy the wait at once and be
		// returned instead.
		ShadowToast.reset();
		r.run();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the activity a screen asked for (the last one, for a result). */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen is followed
		// once; a different screen than expected fails the assert.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void registerFromMyTabThenProfileOpens() {
		MainActivity main = myTab().get();
		View root = header(main);
		assertEquals(View.VISIBLE, root.findViewById(R.id.login_button).getVisibility());
		assertEquals("登录开启订阅服务", ((TextView) root.findViewById(R.id.user_name)).getText().toString());
		root.findViewById(R.id.login_button).performClick();
		// Kept so that login's result can be delivered back to main along with the intent main
		// started it with.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		LoginGuideActivity login = follow(main, LoginGuideActivity.class);
		click(login, R.id.register_tv_login);
		TestServer.waitFor(() -> login.findViewById(R.id.getVerification) != null);
		type(login, R.id.username, "13800000001");
		click(login, R.id.getVerification);
		// The button label changing to the countdown shows that the server accepted the number and
		// issued a code.
		TestServer.waitFor(() -> text(login, R.id.getVerification).startsWith("重新验证"));
		// The code is read from the stub server, so no real SMS is involved.
		type(login, R.id.verticiationCode, server.smsCode("13800000001"));
		click(login, R.id.verificationNext);
		TestServer.waitFor(() -> login.findViewById(R.id.inputPassword) != null);
		type(login, R.id.inputPassword, "abc123");
		click(login, R.id.passwordNext);
		TestServer.waitFor(() -> login.findViewById(R.id.inputNickName) != null);
		type(login, R.id.inputNickName, "a");
		// A one-character nickname and one containing a punctuation mark get the same rejection
		// toast.
		assertEquals("昵称为2-10个中文、字母或数字", toastAfter(() -> click(login, R.id.nickNameNext)));
		type(login, R.id.inputNickName, "听友!");
		assertEquals("昵称为2-10个中文、字母或数字", toastAfter(() -> click(login, R.id.nickNameNext)));
		type(login, R.id.inputNickName, "听友甲");
		click(login, R.id.nickNameNext);
		TestServer.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(LannoRixApplication.getInstance().isLoggedIn());
		// Robolectric does not pass results between separately built activities, so login's result
		// is handed to main explicitly; main then opens UserInfoActivity.
		shadowOf(main).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerChecksPhoneCodeAndCountsDown() throws Exception {
		// Registering this number first makes the code request for it fail with the number-exists
		// message.
		Users.register("13800000002", "老用户");
		LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		click(login, R.id.register_tv_login);
		shadowOf(Looper.getMainLooper()).idle();
		type(login, R.id.username, "1380000");
		assertEquals("请输入正确的手机号", toastAfter(() -> click(login, R.id.getVerification)));
		type(login, R.id.username, "13800000002");
		assertEquals(login.getString(R.string.register_phone_exist), toastAfter(() -> click(login, R.id.getVerification)));
		type(login, R.id.username, "13800000003");
		click(login, R.id.getVerification);
		// The countdown label starts at 59 seconds, and the button stays disabled while it counts.
		TestServer.waitFor(() -> text(login, R.id.getVerification).startsWith("重新验证(59"));
		assertFalse(login.findViewById(R.id.getVerification).isEnabled());
		type(login, R.id.verticiationCode, "123");
		assertEquals("请输入正确的验证码", toastAfter(() -> click(login, R.id.verificationNext)));
		type(login, R.id.verticiationCode, "0000000"); // the server issues six digits
		// A code in the right form but not the issued one gets the server's wrong-code message,
		// unlike the three-digit one refused before it.
		assertEquals(login.getString(R.string.register_code_error), toastAfter(() -> click(login, R.id.verificationNext)));
		// Idling the main looper past 60 seconds runs out the countdown, after which the button
		// shows its normal label and is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(login.getString(R.string.get_verification), text(login, R.id.getVerification));
		assertTrue(login.findViewById(R.id.getVerification).isEnabled());
	}

	@Test
	public void leavingRegistrationDuringTheCountdownReturnsToLogin() {
		LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		click(login, R.id.register_tv_login);
		shadowOf(Looper.getMainLooper()).idle();
		type(login, R.id.username, "13800000009");
		click(login, R.id.getVerification);
		TestServer.waitFor(() -> text(login, R.id.getVerification).startsWith("重新验证(59"));
		// Back leaves the registration form; the two idle seconds let countdown ticks run with the
		// form gone, and the login activity must stay open.
		login.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(login.findViewById(R.id.getVerification));
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginChecksPasswordThenGatedEntryContinues() throws Exception {
		Users.register("13800000004", "听友乙");
		MainActivity main = myTab().get();
		header(main).findViewById(R.id.favorite_button_layout).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The favorites entry asks for login under request code 204; the result delivered with
		// this started intent is what main continues from.
		assertEquals(204, started.requestCode);
		LoginGuideActivity login = follow(main, LoginGuideActivity.class);
		type(login, R.id.username_tv_login, "13800000004");
		click(login, R.id.register_show_password);
		assertFalse(((EditText) login.findViewById(R.id.password_et_login)).getTransformationMethod() instanceof PasswordTransformationMethod);
		// Each case pairs a password with its expected toast: five characters is too short,
		// seventeen too long, and six with a punctuation mark is refused. c[0] labels a failing
		// assertion.
		for (String[] c : new String[][] {{"abc12", login.getString(R.string.register_error_password_short)},
				{"abcdefghij1234567", login.getString(R.string.register_error_password_long)}, {"abc12!", "请输入6-16位数字或字母"}}) {
			type(login, R.id.password_et_login, c[0]);
			assertEquals(c[0], c[1], toastAfter(() -> click(login, R.id.dtlogin_tv_login)));
		}
		type(login, R.id.password_et_login, "abc124");
		// A well-formed but wrong password is refused, and the login screen stays open.
		assertEquals("手机号或密码错误", toastAfter(() -> click(login, R.id.dtlogin_tv_login)));
		assertFalse(login.isFinishing());
		type(login, R.id.password_et_login, Users.PASSWORD);
		click(login, R.id.dtlogin_tv_login);
		TestServer.waitFor(login::isFinishing);
		// Given the login result, main goes on to the gated entry and opens FavoriteActivity.
		shadowOf(main).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thirdPartySignInIsRefused() {
		LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		// Each of the three sign-in buttons must show some non-empty toast; the text itself is not
		// fixed.
		for (int id : new int[] {R.id.login_weibo, R.id.login_wechat, R.id.login_qq}) {
			assertTrue(toastAfter(() -> click(login, id)).length() > 0);
		}
		assertFalse(login.isFinishing());
		assertFalse(LannoRixApplication.getInstance().isLoggedIn());
		BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
		for (int id : new int[] {R.id.sina_weibo_layout, R.id.qzone_layout}) {
			assertTrue(toastAfter(() -> click(binding, id)).length() > 0);
		}
		assertNull(AuthTokenStore.loadWeiboToken(binding));
		assertNull(AuthTokenStore.loadQqToken(binding));
	}

	@Test
	public void myTabShowsUserAndDotsAndA10008AnswerLogsOut() throws Exception {
		Users.register("13800000005", "听友丙");
		String token = Users.logIn("13800000005").getUser_key();
		ActivityController<MainActivity> main = myTab();
		View root = header(main.get());
		TestServer.waitFor(() -> "听友丙".equals(((TextView) root.findViewById(R.id.user_name)).getText().toString()));
		TestServer.waitFor(() -> root.findViewById(R.id.message_dot).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, root.findViewById(R.id.login_button).getVisibility());
		// Logs out on the server without the app knowing. Pausing and resuming the tab makes it
		// ask again, and the answer logs the app out and restores the login button.
		Users.call(token, "logout");
		main.pause().resume();
		TestServer.waitFor(() -> !LannoRixApplication.getInstance().isLoggedIn());
		TestServer.waitFor(() -> root.findViewById(R.id.login_button).getVisibility() == View.VISIBLE);
		assertEquals("登录开启订阅服务", ((TextView) root.findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Users.register("13800000006", "听友丁");
		LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		click(login, R.id.forget_password);
		ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
		type(forget, R.id.username, "13800000006");
		click(forget, R.id.getVerification);
		TestServer.waitFor(() -> text(forget, R.id.getVerification).startsWith("重新验证"));
		type(forget, R.id.verticiationCode, server.smsCode("13800000006"));
		click(forget, R.id.findPassword);
		// The reset screen opens only after the server accepts the code, so the test waits for a
		// started intent before following it.
		TestServer.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		PhoneFindPasswordActivity reset = follow(forget, PhoneFindPasswordActivity.class);
		EditText pwd = (EditText) reset.findViewById(R.id.inputPassword);
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(reset, R.id.showPasswordRegister);
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		type(reset, R.id.inputPassword, "newpass8");
		click(reset, R.id.passwordNext);
		TestServer.waitFor(() -> LannoRixApplication.getInstance().isLoggedIn());
		// A successful reset logs the user in and opens MainActivity; afterwards a server login
		// with the new password answers code 0.
		assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, Users.call(null, "login", "mobile", "13800000006", "password", "newpass8").get("code").getAsInt());
	}

	@Test
	public void changePasswordNeedsTheOldOne() throws Exception {
		Users.register("13800000007", "听友戊");
		Users.logIn("13800000007");
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// The two new passwords differ here, so that check fires first; the wrong old password is
		// reported only once they match.
		type(change, R.id.former_pwd, "wrong1");
		type(change, R.id.new_pwd, "newpass9");
		type(change, R.id.once_new_pwd, "newpass0");
		assertEquals("两次输入的密码不一致,请重新输入", toastAfter(() -> click(change, R.id.btn_change)));
		type(change, R.id.once_new_pwd, "newpass9");
		assertEquals("修改失败,原密码不正确", toastAfter(() -> click(change, R.id.btn_change)));
		type(change, R.id.former_pwd, Users.PASSWORD);
		click(change, R.id.btn_change);
		TestServer.waitFor(change::isFinishing);
		assertEquals(0, Users.call(null, "login", "mobile", "13800000007", "password", "newpass9").get("code").getAsInt());
	}

	@Test
	public void profilePageThatCannotLoadOffersARetry() throws Exception {
		Users.register("13800000010", "听友庚");
		Users.logIn("13800000010");
		// Points the API host property at port 1 of the local machine, so the page's requests fail
		// to connect.
		System.setProperty("lannorix.api.host", "127.0.0.1:1"); // the server cannot be reached
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Once loading ends, the spinner is hidden and the no-network view is shown.
		TestServer.waitFor(() -> info.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, info.findViewById(R.id.no_net).getVisibility());
	}

	@Test
	public void profilePageChangesNicknameAndUploadsAvatar() throws Exception {
		Users.register("13800000008", "听友己");
		String token = Users.logIn("13800000008").getUser_key();
		MainActivity main = myTab().get();
		header(main).findViewById(R.id.user_infos).performClick();
		UserInfoActivity info = follow(main, UserInfoActivity.class);
		TestServer.waitFor(() -> "听友己".equals(text(info, R.id.user_name)));
		click(info, R.id.user_name_layout);
		ChangeNickActivity nick = follow(info, ChangeNickActivity.class);
		type(nick, R.id.et_content, "新名字");
		click(nick, R.id.save_nick);
		TestServer.waitFor(nick::isFinishing);
		// The nickname screen's result is handed back explicitly with its own intent.
		shadowOf(info).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
		assertEquals("新名字", text(info, R.id.user_name));
		File png = new File(info.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(info, R.id.user_image_layout);
		// Choosing list position 1 in the avatar dialog starts a chooser whose wrapped
		// EXTRA_INTENT is a GET_CONTENT request.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// Returning the PNG's file Uri with RESULT_OK makes the page upload it and toast success.
		assertEquals("修改头像成功", toastAfter(() -> shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)))));
		JsonObject user = Users.call(token, "user_info").getAsJsonObject("data");
		assertEquals("新名字", user.get("real_name").getAsString());
		assertTrue(user.get("image_url").getAsString().contains("/media/avatar/"));
	}
}
