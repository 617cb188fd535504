/*
 * Robolectric tests of the screen that lists the logged-in user's own comments, each test seeding
 * the test server through Users before the screen is built. userWithComments registers a user,
 * posts numbered comments on track 20003 and logs the app in. rows waits until the pull-to-refresh
 * list's adapter holds exactly the expected rows plus its headers and footers, then lays them out.
 * text reads the content of a comment row counted after the headers.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.MyCommentActivity;
import com.lannorix.fm.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	/** Logs the app in as a user who wrote count comments, numbered from 1 (the newest is listed first); answers the session. */
	private static String userWithComments(String phone, int count) throws Exception {
		String token = Users.register(phone, "评论者");
		// Comments are posted from 1 upward, so comment number count is the newest and is listed
		// first.
		for (int i = 1; i <= count; i++) {
			Users.call(token, "comment", "track_id", "20003", "content", "评论" + i);
		}
		return Users.logIn(phone).getUser_key();
	}

	private static ListView rows(MyCommentActivity a, int count) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_list)).getRefreshableView();
		// The wait uses exact equality, so a list with too many rows also keeps the test waiting
		// until it fails.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount() + count + lv.getFooterViewsCount());
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String text(ListView lv, int index) {
		// index counts comment rows only; the header count is added to reach the list child.
		return ((TextView) lv.getChildAt(lv.getHeaderViewsCount() + index).findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void showsTheUsersCommentsFromTheServer() throws Exception {
		userWithComments("13800000611", 2);
		ListView lv = rows(Robolectric.buildActivity(MyCommentActivity.class).setup().get(), 2);
		assertEquals("评论2", text(lv, 0));
		assertEquals("评论1", text(lv, 1));
	}

	@Test
	public void loadedCommentsShowNoNoNetworkNotice() throws Exception {
		userWithComments("13800000613", 2);
		MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		rows(a, 2);
		assertFalse(shows(a.getWindow().getDecorView(), a.getString(R.string.blank_no_wifi)));
	}

	@Test
	public void aFailedLoadShowsTheNoNetworkNotice() throws Exception {
		userWithComments("13800000614", 1);
		// The property is set before the screen is built so that its first load goes to a port
		// nothing listens on.
		System.setProperty("lannorix.api.host", "127.0.0.1:1"); // the server cannot be reached
		MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		// The progress text going away marks the end of the failed load.
		TestServer.waitFor(() -> a.findViewById(R.id.progressbar_text).getVisibility() == View.GONE);
		assertTrue(shows(a.getWindow().getDecorView(), a.getString(R.string.blank_no_wifi)));
	}

	/**
	 * Depth-first search for a shown TextView with exactly that text; isShown also needs every
	 * ancestor to be visible, so a hidden notice does not count.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		}
		return false;
	}

	@Test
	public void pullUpAppendsOlderCommentsAndADeleteReloadsFromTheStart() throws Exception {
		String token = userWithComments("13800000612", 22);
		MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pull_list);
		// 22 comments but 20 rows after the first load, so one page holds 20.
		rows(a, 20); // the first load takes the server's page
		a.onPullUpToRefresh(list);
		// Pull-up appends the remaining 2, making 20 + 2 = 22; the last row, index 21, is the
		// oldest, 评论1.
		ListView lv = rows(a, 22); // after the last comment shown: the two oldest
		assertEquals("评论1", text(lv, 21));
		// Position 1 is the newest comment, 评论22; the third item of its menu is the delete offered
		// for the user's own comment.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) menu.getContentView();
		assertEquals("删除", ((TextView) items.getChildAt(2)).getText().toString()); // own comment
		items.getChildAt(2).performClick();
		// After the delete the list reloads its first page: 20 rows from 评论21, while the server's
		// total drops from 22 to 21.
		lv = rows(a, 20); // the list starts again from the newest, without the deleted one
		assertEquals("评论21", text(lv, 0));
		assertEquals(21, Users.call(token, "my_comments").getAsJsonObject("data").get("totalCount").getAsInt());
	}
}
