/*
 * Drives the screens behind the entries of the main screen's fourth tab: subscriptions, followed
 * podcasters, likes and listening history, plus the dot that marks new download content. Accounts
 * and their server-side actions come from `Users` against the local `TestServer`. `fromMyTab`
 * opens an entry and builds the screen it starts. `rows` waits until a list holds a given number
 * of data rows and lays them out, and `tap` clicks one row and returns the intent it started.
 * After a test changes server state, it pauses and resumes the screen so that the screen reloads.
 */
package com.lannorix.fm.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.FavoriteActivity;
import com.lannorix.fm.activity.ListenHistoryActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MyFocusedActivity;
import com.lannorix.fm.activity.MySubscribeActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.home.me.MyUserFragment;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * Holds the user key of the account `logIn` created, used to make `Users.call` act as that
	 * user.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	/**
	 * Each test passes its own phone number, so every test registers and logs in a fresh account
	 * with empty lists.
	 */
	private void logIn(String phone) throws Exception {
		Users.register(phone, "列表用户");
		me = Users.logIn(phone).getUser_key();
	}

	/** Opens a 我的 entry and starts the screen it opens. */
	static <T extends Activity> ActivityController<T> fromMyTab(int entry, Class<T> type) {
		// Tab index 3 with `switchTab` opens the tab that holds `MyUserFragment`.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("switchTab", true).putExtra("tabIndex", 3)).setup().get();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// If no `MyUserFragment` is attached, nothing is clicked, no activity starts, and the
			// class-name check below fails on a null intent.
			if (f instanceof MyUserFragment) f.getView().findViewById(entry).performClick();
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	static ListView rows(Activity a, int id, int count) {
		View v = a.findViewById(id);
		// A `PullToRefreshListView` wraps the real `ListView`, which is unwrapped here; any other
		// view is cast directly and must already be a `ListView`.
		ListView lv = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		// The count leaves out headers and footers. For example, one header, one footer and one
		// album give `getCount` 3, and 3 - 1 - 1 = 1. `populateItems` then lays out the children
		// so that `getChildAt` works.
		TestServer.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == count);
		shadowOf(lv).populateItems();
		return lv;
	}

	static Intent tap(Activity a, ListView lv, int index) {
		// `index` counts data rows only, so it is shifted past the headers to get the list
		// position.
		int pos = lv.getHeaderViewsCount() + index;
		lv.performItemClick(lv.getChildAt(pos), pos, 0);
		// Peeking does not consume the intent, so the `get` call that follows returns the intent
		// this click started.
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void subscriptionsOpenAnAlbumAndFallBackToRecommendations() throws Exception {
		logIn("13800000031");
		// The subscription is made on the server before the screen opens, so the first load shows
		// exactly one album.
		Users.call(me, "subscribe", "album_id", "1001");
		ActivityController<MySubscribeActivity> c = fromMyTab(R.id.subscribe_button_layout, MySubscribeActivity.class);
		MySubscribeActivity subs = c.get();
		ListView lv = rows(subs, R.id.listview, 1);
		assertEquals("宋朝那些年", text(lv.getChildAt(lv.getHeaderViewsCount()), R.id.subscribe_title));
		assertEquals(1001, ((Album) tap(subs, lv, 0).getSerializableExtra("album")).getId());
		Users.call(me, "unsubscribe", "album_id", "1001");
		// The resume reloads the now empty subscriptions. The screen then shows its empty layout
		// and a second list of five recommended albums.
		c.pause().resume();
		ListView recommended = rows(subs, R.id.listview_recommend, 5);
		assertEquals(View.VISIBLE, subs.findViewById(R.id.empty_subscribe_layout).getVisibility());
		String title = text(recommended.getChildAt(0), R.id.tv_album);
		Album album = (Album) tap(subs, recommended, 0).getSerializableExtra("album");
		// A tapped recommendation must open the same album whose title its row shows.
		assertEquals(title, album.getTitle());
	}

	@Test
	public void followedPodcastersOpenTheirPage() throws Exception {
		logIn("13800000032");
		Users.call(me, "follow", "podcaster_id", "102");
		MyFocusedActivity focused = fromMyTab(R.id.follow_button_layout, MyFocusedActivity.class).get();
		ListView lv = rows(focused, R.id.lv_my_focused, 1);
		// Defaulting to 0 makes a missing podcaster extra fail against the expected 102.
		assertEquals(102L, tap(focused, lv, 0).getLongExtra("extra_podcaster_id", 0));
	}

	@Test
	public void emptyFollowsShowRecommendedPodcasters() throws Exception {
		logIn("13800000033");
		MyFocusedActivity focused = fromMyTab(R.id.follow_button_layout, MyFocusedActivity.class).get();
		ListView lv = rows(focused, R.id.lv_recommend, 5);
		assertEquals(View.VISIBLE, focused.findViewById(R.id.ll_empty_focused).getVisibility());
		assertFalse(text(lv.getChildAt(0), R.id.focus_name).isEmpty());
	}

	@Test
	public void likedTracksPlayAndLeaveOnceUnliked() throws Exception {
		logIn("13800000034");
		// The liked track exists only on the server, so the screen's first load shows one row.
		Users.call(me, "like", "track_id", "20007");
		ActivityController<FavoriteActivity> c = fromMyTab(R.id.favorite_button_layout, FavoriteActivity.class);
		FavoriteActivity likes = c.get();
		ListView lv = rows(likes, R.id.collect_list, 1);
		int pos = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getChildAt(pos), pos, 0);
		// This test sets no network, so tapping the track first shows a dialog that must be
		// confirmed before the player opens.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_special).performClick(); // play on mobile data
		assertEquals(PlayerActivity.class.getName(), shadowOf(likes).getNextStartedActivity().getComponent().getClassName());
		Users.call(me, "unlike", "track_id", "20007");
		// After the unlike, the reload empties the list and shows the empty layout, whose button
		// must start some other screen.
		c.pause().resume();
		TestServer.waitFor(() -> likes.findViewById(R.id.ll_layout_empty).getVisibility() == View.VISIBLE);
		likes.findViewById(R.id.at_once_to_look).performClick();
		assertNotNull(shadowOf(likes).getNextStartedActivity());
	}

	@Test
	public void historyResumesDeletesOneAndClearsAll() throws Exception {
		for (int id : new int[] {20001, 20002}) {
			Track t = new Track();
			t.setId(id);
			t.setTitle("节目" + id);
			t.setAlbumId(1001);
			t.setAlbumTitle("宋朝那些年");
			t.setDuration("03:00");
			// Adding the id to the listen time makes 20002 the newer entry by 1 ms, so it is
			// listed first.
			t.setListenTime(System.currentTimeMillis() + id);
			HistoryStore.getInstance().saveTrack(t);
		}
		ListenHistoryActivity history = fromMyTab(R.id.listen_button_layout, ListenHistoryActivity.class).get();
		ListView lv = rows(history, R.id.listview, 2);
		assertEquals("节目20002", text(lv.getChildAt(0), R.id.track_title));
		assertEquals(PlayerActivity.class.getName(), tap(history, lv, 0).getComponent().getClassName());
		// Deleting the first row leaves only 20001, and `rows` waits for the list to shrink to
		// that single row.
		lv.getChildAt(0).findViewById(R.id.delete_single_item).performClick();
		rows(history, R.id.listview, 1);
		assertEquals("节目20001", text(lv.getChildAt(0), R.id.track_title));
		history.findViewById(R.id.clear_history).performClick();
		// The clear action asks for confirmation, and its dialog's OK view has to be clicked
		// before anything is removed.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		TestServer.waitFor(() -> history.findViewById(R.id.empty_history_layout).getVisibility() == View.VISIBLE);
		// The local store must be emptied too, not just the list.
		assertTrue(HistoryStore.getInstance().getUndeletedTracks().isEmpty());
	}

	@Test
	public void historyShowsThePlayedMillisecondsAsMinutesAndSeconds() throws Exception {
		Track t = new Track();
		t.setId(20001);
		t.setTitle("节目");
		t.setDuration("03:00");
		// 64000 ms played is 64 s, which the row shows as 01:04 next to the "03:00" duration.
		t.setHistorySeconds(64000);
		t.setListenTime(System.currentTimeMillis());
		HistoryStore.getInstance().saveTrack(t);
		ListenHistoryActivity history = fromMyTab(R.id.listen_button_layout, ListenHistoryActivity.class).get();
		ListView lv = rows(history, R.id.listview, 1);
		assertEquals("播放至: 01:04/03:00", text(lv.getChildAt(0), R.id.track_runtime));
	}

	@Test
	public void downloadDotShowsWhenAnyAlbumHasNewContent() throws Exception {
		// The dot is checked without the server: the fragment's album-list callback is fed a
		// response by hand.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("switchTab", true).putExtra("tabIndex", 3)).setup().get();
		MyUserFragment tab = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyUserFragment) tab = (MyUserFragment) f;
		ArrayList<Album> albums = new ArrayList<>();
		// One album reports 2 new items and the other 0, so a single album with new content must
		// be enough to show the dot.
		for (int count : new int[] {2, 0}) {
			Album album = new Album();
			album.setNewContentNum(count);
			albums.add(album);
		}
		// The callback class is loaded by name and its `MyUserFragment` constructor is made
		// accessible, so that the test can build one outside its package.
		Constructor<?> callback = Class.forName("com.lannorix.fm.modules.home.me.AlbumListCallback").getDeclaredConstructor(MyUserFragment.class);
		callback.setAccessible(true);
		((ApiCallback) callback.newInstance(tab)).onSuccess(new ApiResponse(0, "", albums));
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.downloading_dot).getVisibility());
	}
}
