/*
 * Tests the login chooser screen. toastAfterClick clears the toast record, clicks, and waits for a
 * new toast, so each button's own message is read. The QQ and Weibo buttons end in failure and
 * cancel toasts, and the screen stays open while the app stays logged out. The account button
 * starts LoginGuideActivity for a result, and passing RESULT_OK back makes this screen finish with
 * RESULT_OK.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.UnionLoginActivity;
import com.lannorix.fm.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionLoginActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	private static String toastAfterClick(Activity a, int id) {
		// Without the reset, a toast from an earlier click would satisfy the wait at once.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void qqAndWeiboButtonsAskTheirSdkAndDoNotLogIn() {
		UnionLoginActivity a = Robolectric.buildActivity(UnionLoginActivity.class).setup().get();
		assertEquals("授权失败QQ client not installed", toastAfterClick(a, R.id.qq_login_button));
		assertEquals("授权已取消", toastAfterClick(a, R.id.weibo_login_button));
		assertFalse(a.isFinishing());
		assertFalse(LannoRixApplication.getInstance().isLoggedIn());
	}

	@Test
	public void accountLoginOpensTheLoginScreenAndItsLoginClosesThisOneWithOk() {
		UnionLoginActivity a = Robolectric.buildActivity(UnionLoginActivity.class).setup().get();
		a.findViewById(R.id.login_dialog_button).performClick();
		// The account button has to start the login screen with startActivityForResult so that its
		// result comes back here.
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginGuideActivity.class.getName(), login.intent.getComponent().getClassName());
		// receiveResult delivers the result to this screen as if the login screen had finished
		// with OK.
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
