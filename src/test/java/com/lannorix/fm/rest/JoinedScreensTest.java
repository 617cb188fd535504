/*
 * Opens the channel editor, the onboarding guide and the resume prompt, each with the intent extra
 * its code reads. Each test then drives the screen by item clicks, synthetic touch events or
 * button clicks. `find` and `clickText` locate a view by its text when no id is used. The results
 * are checked through the activity's finish state, its result intent, saved preferences and the
 * next activity or service it started.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.AddChannelActivity;
import com.lannorix.fm.activity.GuideActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.ResumeDialog;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.CategoryList;
import com.lannorix.lib.api2.model.HistoryInfo;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens of the first commit brought into the build (channel editor, onboarding guide, resume prompt), started with the intent their code reads. */
@RunWith(RobolectricTestRunner.class)
public class JoinedScreensTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	/**
	 * A depth-first search in pre-order that returns the first view the predicate accepts, the
	 * root included, or null when none matches.
	 */
	static View find(View v, Predicate<View> p) {
		if (p.test(v)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), p);
				if (f != null) return f;
			}
		}
		return null;
	}

	static void clickText(Activity a, String text) {
		// Clicks the first TextView under the window's decor view whose text matches exactly.
		find(a.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
	}

	private static Category category(int id, String title) {
		Category c = new Category();
		c.setId(id);
		c.setTitle(title);
		return c;
	}

	@Test
	public void channelEditorMovesChannelsBetweenGridsAndSavesTheOrder() {
		CategoryList list = new CategoryList();
		// Starts with subscribed channels 1 and 2 and unsubscribed channel 3.
		list.setSubcribeCategoryList(new ArrayList<>(Arrays.asList(category(1, "相声"), category(2, "小说"))));
		list.setUnSubcribeCategoryList(new ArrayList<>(Arrays.asList(category(3, "历史"))));
		AddChannelActivity a = Robolectric.buildActivity(AddChannelActivity.class,
				new Intent().putExtra("extra_data_category_array", list)).setup().get();
		AdapterView<?> bottom = (AdapterView<?>) a.findViewById(R.id.bottom_gridview);
		// Tapping bottom item 0 (channel 3) moves it up, so the top becomes 1, 2, 3.
		bottom.performItemClick(null, 0, 0);
		AdapterView<?> top = (AdapterView<?>) a.findViewById(R.id.drag_gridview);
		// Tapping top item 0 (channel 1) moves it down, which leaves the top as 2, 3 and the
		// bottom as channel 1 alone.
		top.performItemClick(null, 0, 0);
		assertEquals(2, top.getAdapter().getCount());
		assertEquals("相声", ((Category) bottom.getAdapter().getItem(0)).getTitle());

		clickText(a, a.getString(R.string.public_save));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		CategoryList saved = (CategoryList) shadowOf(a).getResultIntent().getSerializableExtra("added_category_list");
		// The result keeps the top grid's order, ids 2 then 3.
		assertEquals(Arrays.asList(2, 3), Arrays.asList(saved.getSubcribeCategoryList().get(0).getId(), saved.getSubcribeCategoryList().get(1).getId()));
		// The subscribed list is also saved to preferences, and the saved text includes the
		// moved-up channel.
		assertTrue(AppSettings.getPreferences("subscribe_channel_list_save").getString("subscribe_channel_list_save_0", "").contains("历史"));
	}

	private static void fling(View v, long t) {
		// A horizontal swipe from x=300 to x=100 at y=100, with the down, move and up events 20 ms
		// apart, so the whole gesture travels 200 px leftward in 40 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void guideFlingsThroughItsFourPagesAndThenOpensTheMainScreen() {
		GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
		View pages = a.findViewById(R.id.scrollerImageView);
		for (int i = 0; i < 3; i++) {
			// Start times 1000 ms apart keep each gesture's event times separate from the previous
			// one.
			fling(pages, i * 1000);
			// `peek` leaves the started-activity queue untouched, so the later
			// `getNextStartedActivity` still sees the main screen.
			assertTrue(shadowOf(a).peekNextStartedActivity() == null);
		}
		// After three flings the fourth page is showing and the first is hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.four_page).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.first_page).getVisibility());
		// A fourth fling on the last page opens the main screen.
		fling(pages, 5000);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void resumePromptShowsWhereTheTrackStoppedAndResumesThere() {
		Track track = new Track();
		track.setId(20001);
		track.setTitle("第一回");
		HistoryInfo info = new HistoryInfo();
		info.setTrack(track);
		// 95 seconds, which the prompt shows as 01:35 (1 × 60 + 35).
		info.setPosition(95);
		ResumeDialog a = Robolectric.buildActivity(ResumeDialog.class, new Intent().putExtra("history_info", info)).setup().get();
		assertEquals("第一回 01:35", ((TextView) a.findViewById(R.id.tv_info)).getText().toString());
		a.findViewById(R.id.btn_resume).performClick();
		assertTrue(a.isFinishing());
		assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Intent play;
		// Skips other started services until the play request with action_start appears.
		do {
			play = shadowOf(a).getNextStartedService();
		} while (!"action_start".equals(play.getAction()));
		// The resumed track carries the stored position as its history seconds, 95.
		assertEquals(95L, ((Track) play.getSerializableExtra("play_track")).getHistorySeconds());
	}
}
