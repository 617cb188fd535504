/*
 * Runs five rank-list fragments against the test server, each hosted in a bare FragmentActivity.
 * open passes the rank id as the "id" argument, waits for the pull-to-refresh list to show rows,
 * and stores the host and the inner ListView in fields. tap and playedOnTap read those fields, so
 * they work only after open has run in the same test. The album and podcaster tests first log in a
 * new account, tap a button in the first data row and wait for that row's model object to change.
 * The track tests tap the first data row and check the play service intent that was started.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.fragment.CateAlbumRankFragment;
import com.lannorix.fm.fragment.CommentRankFragment;
import com.lannorix.fm.fragment.ListenRankFragment;
import com.lannorix.fm.fragment.PodcastRankFragment;
import com.lannorix.fm.fragment.SubscribeRankFragment;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.CustomRank;
import com.lannorix.lib.api2.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old rank lists (custom album/podcaster ranks; listen, comment and subscribe ranks by day), each in a plain host. */
@RunWith(RobolectricTestRunner.class)
public class RankFragmentsTest {
	/**
	 * Set by open. playedOnTap reads the services started from it, and list is the ListView that
	 * tap and playedOnTap act on.
	 */
	private FragmentActivity host;
	private ListView list;

	@Before
	public void setUp() {
		// Runs before every test, so it is in place before any fragment asks for rows.
		TestServer.start();
	}

	/** Hosts the fragment and waits until its (first) rank list is shown with rows from the server. */
	private ListAdapter open(Fragment fragment, int rankId, int listId) {
		Bundle args = new Bundle();
		args.putInt("id", rankId);
		fragment.setArguments(args);
		// setup() takes the activity through create, start and resume, so commitNow can attach the
		// fragment at once into the content frame.
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		TestServer.waitFor(() -> fragment.getView().findViewById(listId) != null); // pager pages come on layout
		// The wait above is needed because findViewById gives null until the pager has laid out
		// its page, and this cast would then be of a null view.
		PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(listId);
		list = pull.getRefreshableView();
		// The loading row and the end row make two rows, so a count above two means at least one
		// data row has arrived. In the album rank, 6 rows are 1 loading row, 4 albums and 1 end
		// row.
		TestServer.waitFor(() -> pull.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 2);
		return list.getAdapter();
	}

	/** Clicks the view with the id in the row of the given index (the list's loading row comes first). */
	private void tap(int row, int id) {
		// row + 1 skips the loading row, so tap(0, ...) acts on adapter position 1, the same item
		// that getItem(1) returns. getView with a null convertView builds a fresh row, and the
		// click goes to that row's child view.
		list.getAdapter().getView(row + 1, null, list).findViewById(id).performClick();
	}

	private Track playedOnTap(ListAdapter rows) {
		// Position 1 is the first data row. The view is null because only the list's item-click
		// listener is exercised.
		list.performItemClick(null, 1, 0);
		Intent play;
		// Other services may be started before playback, so the loop drains the queue until it
		// reaches the intent whose action is "action_start".
		do {
			play = shadowOf(host).getNextStartedService();
		} while (!"action_start".equals(play.getAction()));
		// The tapped row's track and the track sent to the service are compared by id.
		assertEquals(((Track) rows.getItem(1)).getId(), ((Track) play.getSerializableExtra("play_track")).getId());
		return (Track) play.getSerializableExtra("play_track");
	}

	@Test
	public void customAlbumRankListsItsAlbumsAndSubscribesOne() throws Exception {
		// Each test registers its own number and logs in before the fragment opens, so subscribe
		// and follow taps go out as a logged-in user.
		Users.register("13800001001", "榜单");
		Users.logIn("13800001001");
		ListAdapter rows = open(new CateAlbumRankFragment(), 2, R.id.pullListView);
		Album first = (Album) rows.getItem(1);
		assertEquals(1001, first.getId());
		assertEquals(6, rows.getCount()); // loading row, four albums, end row
		tap(0, R.id.subscr_image);
		// Waits on the same Album instance that the adapter returned, so it passes only if the
		// fragment updates that row's object in place.
		TestServer.waitFor(first::isSubscribed);
	}

	@Test
	public void podcasterRankListsItsPodcastersAndFollowsOne() throws Exception {
		Users.register("13800001002", "榜单");
		Users.logIn("13800001002");
		ListAdapter rows = open(new PodcastRankFragment(), 1, R.id.pullListView);
		CustomRank.Content first = (CustomRank.Content) rows.getItem(1);
		// The first podcaster in rank 1 is expected to have id 106.
		assertEquals(106, first.getId());
		tap(0, R.id.follow_button);
		TestServer.waitFor(first::isFollow);
	}

	@Test
	public void listenRankListsTracksAndPlaysTheTappedOne() {
		// The return value is not used; the id check inside playedOnTap is the assertion.
		playedOnTap(open(new ListenRankFragment(), 0, R.id.list_view));
	}

	@Test
	public void commentRankListsTracksAndPlaysTheTappedOne() {
		playedOnTap(open(new CommentRankFragment(), 0, R.id.list_view));
	}

	@Test
	public void subscribeRankListsAlbumsAndSubscribesOne() throws Exception {
		Users.register("13800001005", "榜单");
		Users.logIn("13800001005");
		Album first = (Album) open(new SubscribeRankFragment(), 0, R.id.list_view).getItem(1);
		tap(0, R.id.subscr_image);
		TestServer.waitFor(first::isSubscribed);
	}
}
