/*
 * Tests the registration screen against the test server. fill writes all four form fields, and tip
 * gives a tip's text only while it is visible, so null means hidden. The first test submits a
 * valid form whose account has spaces around it. It expects the screen to finish with RESULT_OK
 * and the app to be logged in, and it checks that the server then accepts a login with the trimmed
 * number. The second test submits bad values, checks every tip, mends the fields one by one, and
 * shows that only the form with a 12-character password is sent.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.RegisterActivity;
import com.lannorix.fm.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	private static RegisterActivity fill(RegisterActivity a, String account, String password, String confirm, String name) {
		((EditText) a.findViewById(R.id.et_username)).setText(account);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
		((EditText) a.findViewById(R.id.et_confirm_password)).setText(confirm);
		((EditText) a.findViewById(R.id.et_extra_field)).setText(name);
		return a;
	}

	private static String tip(Activity a, int id) {
		TextView t = (TextView) a.findViewById(id);
		// A hidden tip gives null, so assertEquals(null, ...) checks that the tip is hidden.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}

	@Test
	public void validFormRegistersTheAccountOnTheServer() throws Exception {
		RegisterActivity a = fill(Robolectric.buildActivity(RegisterActivity.class).setup().get(),
				" 13800000701 ", "abc123", "abc123", "听友乙");
		a.findViewById(R.id.btn_submit).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(LannoRixApplication.getInstance().isLoggedIn());
		// A login call with no user key. A code of 0 shows that the server holds the account with
		// this password.
		assertEquals(0, Users.call(null, "login", "mobile", "13800000701", "password", "abc123").get("code").getAsInt());
	}

	@Test
	public void invalidFieldsShowTheirTipsAndSendNothingUntilMended() throws Exception {
		RegisterActivity a = fill(Robolectric.buildActivity(RegisterActivity.class).setup().get(),
				"1380000", "abcdefghijklm", "abcdefghijklm", "一二三四五六七八九十一二三");
		a.findViewById(R.id.btn_submit).performClick();
		// The password tip showing is the sign that validation has run, and the other tips are
		// read after it.
		TestServer.waitFor(() -> tip(a, R.id.tv_password_tips) != null);
		assertEquals("请输入正确的手机号或邮箱", tip(a, R.id.tv_username_tips));
		assertEquals("密码不能超过12位", tip(a, R.id.tv_password_tips));
		assertEquals("两次输入的密码不一致", tip(a, R.id.tv_confirm_tips));
		assertEquals("名称不能超过12个字符", tip(a, R.id.tv_extra_tips));
		fill(a, "13800000702", "abcdefghijklm", "abcdefghijklm", "听友丙");
		// Checked with no wait, so editing a field hides its own tip straight away. The password
		// still has 13 characters.
		assertEquals(null, tip(a, R.id.tv_username_tips));
		assertEquals(null, tip(a, R.id.tv_extra_tips));
		View account = a.findViewById(R.id.et_username);
		account.getOnFocusChangeListener().onFocusChange(account, true); // focusing a field hides every tip
		assertEquals(null, tip(a, R.id.tv_password_tips));
		// the server takes 13-character passwords: only the screen's rule keeps this one back
		a.findViewById(R.id.btn_submit).performClick();
		// Submitting again with the same password brings its tip back and sends nothing.
		TestServer.waitFor(() -> tip(a, R.id.tv_password_tips) != null);
		// 12 characters is the longest password the screen lets through, so both password tips
		// stay hidden.
		fill(a, "13800000702", "abcdefghijkl", "abcdefghijkl", "听友丙");
		assertEquals(null, tip(a, R.id.tv_password_tips));
		assertEquals(null, tip(a, R.id.tv_confirm_tips));
		a.findViewById(R.id.btn_submit).performClick();
		TestServer.waitFor(a::isFinishing);
		// only the 12-character password reached the server
		assertEquals(0, Users.call(null, "login", "mobile", "13800000702", "password", "abcdefghijkl").get("code").getAsInt());
	}
}
