/*
 * Starts screens directly with Robolectric, together with the extras their code reads. The
 * followed-podcasters test first makes a follow through the server API, waits for the list to hold
 * exactly one data row, and checks that tapping it opens the podcaster page with id 102. The
 * layout test checks that three screens each put exactly one child into the content frame. The
 * subject test starts the list with categoryId 4, checks the header title, and taps the last data
 * row.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.CustomDownloadDirActivity;
import com.lannorix.fm.activity.DisplayTracksActivity;
import com.lannorix.fm.activity.FollowedActivity;
import com.lannorix.fm.activity.MoreListSubjectActivity;
import com.lannorix.fm.activity.MySettingActivityNo;
import com.lannorix.fm.testing.TestServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens nothing in the app opens, started with the intent their code reads. */
@RunWith(RobolectricTestRunner.class)
public class RestScreensTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void followedPodcastersListOpensThePodcasterPage() throws Exception {
		Users.register("13800000091", "关注者");
		String me = Users.logIn("13800000091").getUser_key();
		// The follow is made on the server before the screen opens, so its first load already
		// holds podcaster 102.
		Users.call(me, "follow", "podcaster_id", "102");
		FollowedActivity a = Robolectric.buildActivity(FollowedActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.podcaster_list)).getRefreshableView();
		// Data rows are the adapter count minus the header and footer views that the
		// pull-to-refresh list adds.
		TestServer.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
		// populateItems makes the ListView create its child views, so getChildAt can return the
		// tapped row.
		shadowOf(lv).populateItems();
		// The first data row comes right after the headers.
		int pos = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getChildAt(pos), pos, 0);
		assertEquals(102L, shadowOf(a).getNextStartedActivity().getLongExtra("extra_podcaster_id", 0));
	}

	@Test
	public void layoutOnlyScreensShowTheirLayout() {
		for (Class<? extends Activity> type : Arrays.asList(CustomDownloadDirActivity.class, DisplayTracksActivity.class, MySettingActivityNo.class)) {
			Activity a = Robolectric.buildActivity(type).setup().get();
			// The simple name is the assertion message, so a failure names the screen that caused
			// it.
			assertEquals(type.getSimpleName(), 1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
		}
		assertTrue(Robolectric.buildActivity(DisplayTracksActivity.class).setup().get().findViewById(R.id.display_tops) != null);
	}

	@Test
	public void subjectColumnListsItsItemsAndOpensTheLastOne() {
		MoreListSubjectActivity a = Robolectric.buildActivity(MoreListSubjectActivity.class,
				new Intent().putExtra("categoryId", 4)).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.more_listview)).getRefreshableView();
		TestServer.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() > 1);
		assertEquals("编辑推荐", ((TextView) a.findViewById(R.id.header_title)).getText().toString());
		// The index of the last data row is the count minus the footers minus one. With 1 header,
		// 5 items and 1 footer, it is 5.
		int last = lv.getAdapter().getCount() - lv.getFooterViewsCount() - 1;
		lv.performItemClick(null, last, 0);
		assertTrue(shadowOf(a).getNextStartedActivity() != null);
	}
}
