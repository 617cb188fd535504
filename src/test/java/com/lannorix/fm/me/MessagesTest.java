/*
 * Checks the message centre, track comments and the comment reply screen against the local
 * `TestServer` with two accounts each. `commentAnswered` logs the app in as one user, posts that
 * user's comment on a track, has a second user reply to it, and returns the comment's id. Small
 * helpers find pull-to-refresh lists, click data rows, pick a popup menu item by its label,
 * capture the next toast, and read the clipboard. Outcomes are checked on screen and also by
 * querying the server as the logged-in user through `Users.call`.
 */
package com.lannorix.fm.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.CommentReplyActivity;
import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.fm.activity.TrackCommentActivity;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.home.me.MyUserFragment;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.fm.model.Comment;
import com.lannorix.lib.api2.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * Holds the user key of the logged-in account that `commentAnswered` sets, used to query that
	 * user's comments.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	/** The app logs in as a new user with a comment on the track that another user answered. */
	private long commentAnswered(String phone, String otherPhone, String track) throws Exception {
		Users.register(phone, "评论者");
		me = Users.logIn(phone).getUser_key();
		// The id of the new comment is read from `data.comment.id` in the server's response, so
		// that the second user can reply to it.
		long mine = Users.call(me, "comment", "track_id", track, "content", "我的评论").getAsJsonObject("data")
				.getAsJsonObject("comment").get("id").getAsLong();
		String other = Users.register(otherPhone, "回复者");
		// The `comment_id` parameter makes this post a reply to the first user's comment rather
		// than a top-level comment.
		Users.call(other, "comment", "track_id", track, "content", "别人的回复", "comment_id", String.valueOf(mine));
		return mine;
	}

	static ListView list(View root, int id) {
		// Every list these tests read is a `PullToRefreshListView`; its inner `ListView` is laid
		// out so that its rows exist as children.
		ListView lv = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
		shadowOf(lv).populateItems();
		return lv;
	}

	static void tapRow(ListView lv, int index) {
		// The adapter count includes headers, so the wait asks for more than headers + `index`
		// entries. For example, one header and index 0 need a count of at least 2 before the
		// click.
		TestServer.waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + index);
		shadowOf(lv).populateItems();
		int pos = lv.getHeaderViewsCount() + index;
		lv.performItemClick(lv.getChildAt(pos), pos, 0);
	}

	static void menu(String label) {
		// The menu is the latest popup window. Its content view's children are taken to be
		// `TextView`s, and the first one whose text equals `label` is clicked.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) w.getContentView();
		for (int i = 0; i < items.getChildCount(); i++) {
			if (label.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	static String toastAfter(Runnable r) {
		// Clearing earlier toasts makes the wait below pass only for a toast this runnable
		// produced.
		ShadowToast.reset();
		r.run();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static String clipboard() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The text comes from the first item of the primary clip, which the copy menu action
		// should have set.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void repliesOpenFromMyTabAndAreAnswered() throws Exception {
		commentAnswered("13800000021", "13800000022", "20001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("switchTab", true).putExtra("tabIndex", 3)).setup().get();
		View header = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyUserFragment) header = f.getView();
		View dot = header.findViewById(R.id.message_dot);
		// The dot should appear once the answered comment is seen as a new reply.
		TestServer.waitFor(() -> dot.getVisibility() == View.VISIBLE);
		header.findViewById(R.id.message_button_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
		ListView replies = list(center.getWindow().getDecorView(), R.id.reply_list);
		tapRow(replies, 0);
		menu("复制");
		assertEquals("别人的回复", clipboard());
		tapRow(replies, 0);
		menu("回复");
		assertEquals(View.VISIBLE, center.findViewById(R.id.rl_reply).getVisibility());
		EditText input = (EditText) center.findViewById(R.id.et_comment);
		// Three sends follow: empty, then 141 characters, then valid text. Each send must produce
		// its own toast, and only the last one posts.
		assertEquals("回复内容不能为空", toastAfter(() -> center.findViewById(R.id.btn_edit_comment).performClick()));
		// A `char[141]` is full of `'\0'`, which `replace` turns into 141 copies of one character,
		// one over the 140 limit.
		input.setText(new String(new char[141]).replace('\0', '长'));
		assertEquals("回复内容不能超过140个字符", toastAfter(() -> center.findViewById(R.id.btn_edit_comment).performClick()));
		input.setText("谢谢回复");
		assertEquals("发送成功", toastAfter(() -> center.findViewById(R.id.btn_edit_comment).performClick()));
		// The server lists the user's own comments newest first, so the reply just sent is item 0.
		assertEquals("谢谢回复", Users.call(me, "my_comments").getAsJsonObject("data").getAsJsonArray("list").get(0)
				.getAsJsonObject().getAsJsonObject("comment").get("content").getAsString());
		assertEquals(0, ((ViewPager) center.findViewById(R.id.vp_child_view)).getCurrentItem());
	}

	@Test
	public void replySentBeforePickingACommentIsNotSent() throws Exception {
		commentAnswered("13800000029", "13800000030", "20004");
		MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		EditText input = (EditText) center.findViewById(R.id.et_comment);
		input.setText("谢谢回复");
		center.findViewById(R.id.btn_edit_comment).performClick();
		assertEquals("谢谢回复", input.getText().toString());
		assertEquals(1, Users.call(me, "my_comments").getAsJsonObject("data").get("totalCount").getAsInt());
	}

	@Test
	public void myCommentsAreDeletedAndSystemTabOpensItsMessage() throws Exception {
		commentAnswered("13800000023", "13800000024", "20002");
		MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("which", 1)).setup().get();
		ViewPager pager = (ViewPager) center.findViewById(R.id.vp_child_view);
		assertEquals(1, pager.getCurrentItem());
		ListView mine = list(center.getWindow().getDecorView(), R.id.me_list);
		tapRow(mine, 0);
		menu("复制");
		assertEquals("我的评论", clipboard());
		tapRow(mine, 0);
		// The toast marks the end of the delete, so the server check below runs after it.
		toastAfter(() -> menu("删除"));
		assertEquals(0, Users.call(me, "my_comments").getAsJsonObject("data").getAsJsonArray("list").size());
		// `startWithTab` starts the screen with tab 2 selected, and the intent it started is used
		// to build a second instance.
		MessageCenterActivity.startWithTab(center, 2);
		MessageCenterActivity system = Robolectric.buildActivity(MessageCenterActivity.class,
				shadowOf(center).getNextStartedActivity()).setup().get();
		assertEquals(2, ((ViewPager) system.findViewById(R.id.vp_child_view)).getCurrentItem());
		ListView messages = list(system.getWindow().getDecorView(), R.id.system_list);
		tapRow(messages, 1); // newest first: the topic, the album, the welcome page
		Intent opened = shadowOf(system).getNextStartedActivity();
		assertEquals(AlbumTrackListActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void trackCommentsArePostedAnsweredAndDeleted() throws Exception {
		commentAnswered("13800000025", "13800000026", "20021");
		Track track = new Track();
		track.setId(20021);
		TrackCommentActivity comments = Robolectric.buildActivity(TrackCommentActivity.class,
				new Intent().putExtra("extra_track", track)).setup().get();
		ListView lv = list(comments.getWindow().getDecorView(), R.id.listview);
		EditText input = (EditText) comments.findViewById(R.id.et_comment);
		assertEquals("评论内容不能为空", toastAfter(() -> comments.findViewById(R.id.btn_edit_comment).performClick()));
		input.setText("新的评论");
		comments.findViewById(R.id.btn_edit_comment).performClick();
		// Posting adds a third data row to the two comments the list already held.
		TestServer.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3);
		tapRow(lv, 1); // newest first: mine, the other's reply, my first comment
		menu("复制");
		assertEquals("别人的回复", clipboard());
		tapRow(lv, 1);
		menu("回复");
		input.setText("回你一句");
		comments.findViewById(R.id.btn_edit_comment).performClick();
		// Replying raises the user's total to 3: the original comment, the new comment and this
		// reply.
		TestServer.waitFor(() -> Users.callQuiet(me, "my_comments").getAsJsonObject("data").get("totalCount").getAsInt() == 3);
		tapRow(lv, 0);
		menu("删除");
		// Deleting the newest row brings the total back down to 2.
		TestServer.waitFor(() -> Users.callQuiet(me, "my_comments").getAsJsonObject("data").get("totalCount").getAsInt() == 2);
	}

	@Test
	public void commentReplyScreenAnswersAComment() throws Exception {
		long mine = commentAnswered("13800000027", "13800000028", "20003");
		// The comment is built from JSON holding only `id`, `trackId` and `userName`, enough for
		// the screen to prefill the reply prefix and to post against the right comment.
		Comment comment = new Gson().fromJson("{\"id\":" + mine + ",\"trackId\":20003,\"userName\":\"评论者\"}", Comment.class);
		CommentReplyActivity reply = Robolectric.buildActivity(CommentReplyActivity.class,
				new Intent().putExtra("comment_reply", comment)).setup().get();
		EditText text = (EditText) reply.findViewById(R.id.share_text);
		assertEquals("回复 @评论者:", text.getText().toString());
		text.append("自己补一句");
		reply.findViewById(R.id.send_comment).performClick();
		// The screen finishes after sending, so its finishing is used as the signal that the post
		// completed.
		TestServer.waitFor(reply::isFinishing);
		// The posted content is the prefilled prefix followed by the appended text.
		assertEquals("回复 @评论者:自己补一句", Users.call(me, "my_comments").getAsJsonObject("data").getAsJsonArray("list").get(0)
				.getAsJsonObject().getAsJsonObject("comment").get("content").getAsString());
	}
}
