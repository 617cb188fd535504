/*
 * Tests the podcast screens by opening them through the same DeepLinkRouter links that feed items
 * and pushes use, each one backed by a StubServer started for that test. Most tests open a screen
 * from the intent a link produces, wait until the server's data has filled its list, then tap,
 * pull or pick a result and check the screen that opens next or the rows that change. offline()
 * cuts the device's network and the API host together, and reverses both. Two tests start a second
 * server whose catalogue has extra albums, so that a tag's list runs over two pages.
 */
package com.lannorix.fm.podcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MorePodcastActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.PodcastNewActivity;
import com.lannorix.fm.activity.PodcastTagsActivity;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.podcast.PodcastActivity;
import com.lannorix.fm.modules.podcast.TagPodcastFragment;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.stubserver.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Podcast screens, opened by the links the discovery feed, rank lists and pushes carry. */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

	/**
	 * Started fresh in setUp; offline(false) points the API host back at its port.
	 */
	private StubServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The screen a link opens (DeepLinkRouter, as feed items and pushes call it). */
	private static Intent link(String href) {
		// A bare activity hosts the router call, so the intent it starts can be read from its
		// shadow.
		Activity host = Robolectric.setupActivity(Activity.class);
		// The title passed here is the text the tag screens later show in podcast_search_tag.
		DeepLinkRouter.handleDeepLink(host, href, "标题");
		// Null when the link started nothing.
		return shadowOf(host).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checks the link led to the expected screen before building it; setup() takes the
		// activity through create, start and resume.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void offline(boolean off) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// Offline means no active network and the host set to port 1, where no stub listens, so
		// both the connectivity check and a real request fail.
		shadowOf(cm).setActiveNetworkInfo(off ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		System.setProperty("lannorix.api.host", "127.0.0.1:" + (off ? 1 : server.port()));
	}

	/**
	 * Counts data rows only, leaving out the ListView's header and footer rows; for example, an
	 * adapter of 4 with one header and one footer gives 2. With no adapter set yet it gives 0, so
	 * tests can poll it while loading.
	 */
	private static int count(View pullList) {
		Adapter a = ((AdapterView<?>) ((PullToRefreshBase<?>) pullList).getRefreshableView()).getAdapter();
		return a == null ? 0 : a.getCount() - ((ListView) ((PullToRefreshBase<?>) pullList).getRefreshableView()).getHeaderViewsCount()
				- ((ListView) ((PullToRefreshBase<?>) pullList).getRefreshableView()).getFooterViewsCount();
	}

	private static void tapRow(View pullList, int row) {
		ListView list = (ListView) ((PullToRefreshBase<?>) pullList).getRefreshableView();
		// Rows are data indexes, so the header count is added; with one header, row -1 lands on
		// that header.
		int position = row + list.getHeaderViewsCount();
		// A new row view is built for the click, so the row need not be on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	private static Intent started(Activity a, Class<?> type) {
		// Takes the intent off the shadow's queue, so a second call sees the next start.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private TagPodcastFragment tagTab(PodcastActivity a, int index) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_child_view);
		// Idling the main looper after the page change lets the pager attach the fragment and
		// update its visibility hint before the search.
		pager.setCurrentItem(index);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Only the page on screen has a true user-visible hint.
			if (f instanceof TagPodcastFragment && f.getUserVisibleHint()) return (TagPodcastFragment) f;
		}
		throw new AssertionError("no visible tag tab");
	}

	/** Registers and signs in a listener through the app's client, as the login screens end. */
	private void login(String phone) throws Exception {
		ApiClient client = ApiClientProvider.createClient();
		// The stub server records the code it sends, and register receives it back through
		// smsCode.
		client.execute("send_code", null, "mobile", phone);
		UserInfo user = (UserInfo) client.execute("register", UserInfo.class, "user_name", phone,
				"user_id", server.smsCode(phone), "avatar", "abc123", "nickname", "听友").getData();
		// Signs in as the login screens do at their end, without opening them.
		LannoRixApplication.getInstance().onUserLogin(app, user);
	}

	@Test
	public void podcastScreenShowsServerTabsTagPopupAndRecommendedColumns() {
		PodcastActivity a = open(PodcastActivity.class, link("lannorix://forward/radio"));
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_child_view);
		// Eight pages in all; 0 is the recommended page and 1 is history.
		TestServer.waitFor(() -> pager.getAdapter().getCount() == 8);
		assertEquals("推荐", pager.getAdapter().getPageTitle(0));
		assertEquals("历史", pager.getAdapter().getPageTitle(1));
		assertEquals(0, pager.getCurrentItem());
		// the recommended tab lists the "podcast-fm" columns (slide, popular podcasters, new works)
		View recommended = a.findViewById(R.id.lv_recommend);
		TestServer.waitFor(() -> count(recommended) > 0);

		// Opens the tag popup, whose grid holds the same eight tags as the pager.
		a.findViewById(R.id.iv_sub_slide_down).performClick();
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		GridView grid = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gridView_Tags);
		assertEquals(8, grid.getAdapter().getCount());
		TextView cell = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.text);
		assertEquals("科技", cell.getText().toString());
		// Tapping cell 2 closes the popup and moves the pager to page 2.
		cell.performClick();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void radioHomeLightsTheTabOfThePageShown() {
		PodcastActivity a = podcastScreen();
		// The tab strip's first child holds one text view per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pagerSlidingTabs)).getChildAt(0);
		int lit = a.getResources().getColor(R.color.orange);
		assertEquals(lit, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
		assertNotEquals(lit, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
	}

	private PodcastActivity podcastScreen() {
		PodcastActivity a = open(PodcastActivity.class, link("lannorix://forward/radio"));
		TestServer.waitFor(() -> ((ViewPager) a.findViewById(R.id.vp_child_view)).getAdapter().getCount() == 8);
		return a;
	}

	private static String blank(Fragment f) {
		View empty = f.getView().findViewById(R.id.emptyContainer);
		// Gives the empty-state text only while it is shown, and null otherwise, so waitFor can
		// poll for a non-null value.
		return empty.isShown() ? ((TextView) f.getView().findViewById(R.id.tvEmpty1)).getText().toString() : null;
	}

	@Test
	public void tagTabPagesItsPodcastersToTheEndAndOpensOne() {
		PodcastActivity a = podcastScreen();
		// Page 5 holds two podcasters.
		TagPodcastFragment life = tagTab(a, 5);
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) life.getView().findViewById(R.id.lv_podcast);
		TestServer.waitFor(() -> count(list) == 2);
		// pull up: the next page is empty, so the rows stay as they are and the end toast shows
		list.setRefreshing();
		TestServer.waitFor(() -> app.getString(R.string.pull_to_refresh_bottom).equals(ShadowToast.getTextOfLatestToast()));
		TestServer.waitFor(() -> !list.isRefreshing());
		assertEquals(2, count(list));

		tapRow(list, 1);
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(PodcastHomePageActivity.class.getName(), home.getComponent().getClassName());
		// The test accepts either podcaster, because it does not fix which one comes second.
		assertTrue(home.getLongExtra("extra_podcaster_id", 0) == 104 || home.getLongExtra("extra_podcaster_id", 0) == 105);
	}

	@Test
	public void tagTabShowsBlanksForNoPodcastersAndNoNetwork() {
		PodcastActivity a = podcastScreen();
		// Page 7 has no podcasters, so the empty state shows its own text.
		TagPodcastFragment children = tagTab(a, 7);
		TestServer.waitFor(() -> blank(children) != null);
		assertEquals(app.getString(R.string.no_tag_podcaster), blank(children));

		TagPodcastFragment history = tagTab(a, 1);
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) history.getView().findViewById(R.id.lv_podcast);
		TestServer.waitFor(() -> count(list) == 1);
		// The history page already holds its one row before the network is cut.
		offline(true);
		// a failed pull keeps the rows and stops the spinner
		list.setRefreshing();
		TestServer.waitFor(() -> !list.isRefreshing());
		assertEquals(1, count(list));
		assertNull(blank(history));

		// Page 6 was never loaded, so opening it offline shows the no-network blank.
		TagPodcastFragment language = tagTab(a, 6);
		TestServer.waitFor(() -> blank(language) != null);
		assertEquals(app.getString(R.string.blank_no_wifi), blank(language));
	}

	@Test
	public void tagLinkListsTheTagsAlbumsAndAChosenTagComesBack() {
		// The tag link opens the PodcastActivity in the activity package, not the modules one used
		// above.
		com.lannorix.fm.activity.PodcastActivity a = open(com.lannorix.fm.activity.PodcastActivity.class, link("lannorix://forward/album/tag/1"));
		View list = a.findViewById(R.id.podcast_list);
		TestServer.waitFor(() -> count(list) == 2);
		assertEquals("标题", text(a, R.id.podcast_search_tag));

		a.findViewById(R.id.podcast_tag).performClick();
		// The tag picker is started for a result with request code 1.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		PodcastTagsActivity tags = open(PodcastTagsActivity.class, pick.intent);
		GridView grid = (GridView) tags.findViewById(R.id.podcast_gridview_tags);
		TestServer.waitFor(() -> grid.getAdapter().getCount() == 8);
		// Picking grid cell 5 returns the tag with id 5.
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
		assertTrue(tags.isFinishing());
		assertEquals(5, ((Tag) shadowOf(tags).getResultIntent().getSerializableExtra("podcast_tag")).getId());

		// Hands the picker's result back, which reloads the list for the chosen tag and shows its
		// name.
		shadowOf(a).receiveResult(pick.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		assertEquals("生活", text(a, R.id.podcast_search_tag));
		TestServer.waitFor(() -> count(list) == 4);
		tapRow(list, 3);
		int album = ((com.lannorix.lib.api2.model.Album) started(a, AlbumTrackListActivity.class).getSerializableExtra("album")).getId();
		assertTrue(java.util.Arrays.asList(1008, 1009, 1010, 1013).contains(album));
	}

	@Test
	public void aTapOnTheListHeaderOpensNoAlbum() {
		com.lannorix.fm.activity.PodcastActivity a = open(com.lannorix.fm.activity.PodcastActivity.class, link("lannorix://forward/album/tag/1"));
		View list = a.findViewById(R.id.podcast_list);
		TestServer.waitFor(() -> count(list) == 2);
		// Row -1 is the screen's header row, placed above the first album.
		tapRow(list, -1); // the screen's header row, above the first album
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** A server of the test's own whose catalogue has 20 more albums under tag 1: its albums take two pages. */
	private static StubServer twoPagesUnderTag1() throws Exception {
		// Reads the stub catalogue relative to the test's working directory.
		JsonObject cat = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray albums = cat.getAsJsonArray("albums");
		for (int i = 0; i < 20; i++) {
			// Each copy is the first album with a new id from 1100 to 1119 and no tracks.
			JsonObject copy = albums.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("id", 1100 + i);
			copy.add("tracks", new JsonArray());
			albums.add(copy);
		}
		File file = File.createTempFile("catalogue", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), cat.toString().getBytes(StandardCharsets.UTF_8));
		// The property only steers the server started next; clearing it afterwards keeps later
		// servers on the default catalogue.
		System.setProperty("stubserver.catalogue", file.getPath());
		StubServer twoPages = StubServer.start(0);
		System.clearProperty("stubserver.catalogue");
		// Points the app at the new server; the caller must stop it.
		System.setProperty("lannorix.api.host", "127.0.0.1:" + twoPages.port());
		return twoPages;
	}

	@Test
	public void tagLinkPullUpListsTheSameTagsNextPage() throws Exception {
		StubServer twoPages = twoPagesUnderTag1();
		try {
			com.lannorix.fm.activity.PodcastActivity a = open(com.lannorix.fm.activity.PodcastActivity.class, link("lannorix://forward/album/tag/1"));
			PullToRefreshBase<?> list = (PullToRefreshBase<?>) a.findViewById(R.id.podcast_list);
			// The first page holds 20 rows.
			TestServer.waitFor(() -> count(list) == 20);
			list.setRefreshing();
			TestServer.waitFor(() -> count(list) > 20);
			// The pull-up adds the remaining 2, making 22 rows.
			assertEquals(22, count(list));
			ListView rows = (ListView) list.getRefreshableView();
			for (int i = 20; i < 22; i++) {
				// Adapter items sit after the header rows, so their count is added to the row
				// index.
				com.lannorix.lib.api2.model.Album album = (com.lannorix.lib.api2.model.Album) rows.getAdapter().getItem(i + rows.getHeaderViewsCount());
				assertTrue(album.getPodcastTags().stream().anyMatch(t -> t.getId() == 1));
			}
		} finally {
			twoPages.stop();
		}
	}

	@Test
	public void aTagChosenAfterAOnePageListPullsUpItsNextPage() throws Exception {
		StubServer twoPages = twoPagesUnderTag1();
		try {
			// Tag 3 fits on one page with its 2 rows.
			com.lannorix.fm.activity.PodcastActivity a = open(com.lannorix.fm.activity.PodcastActivity.class, link("lannorix://forward/album/tag/3"));
			PullToRefreshBase<?> list = (PullToRefreshBase<?>) a.findViewById(R.id.podcast_list);
			TestServer.waitFor(() -> count(list) == 2);
			Tag history = new Tag();
			history.setId(1);
			history.setName("历史");
			a.findViewById(R.id.podcast_tag).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
			// A made-up result with tag 1, as if picked in the picker; the list should now page
			// through tag 1 and not tag 3.
			shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("podcast_tag", history));
			TestServer.waitFor(() -> count(list) == 20);
			list.setRefreshing();
			// 22 rows shows the pull-up asked for the second page of the new tag.
			TestServer.waitFor(() -> count(list) == 22);
		} finally {
			twoPages.stop();
		}
	}

	@Test
	public void allRecommendedBringsBackTheHomeWithNewAndHotAlbums() {
		com.lannorix.fm.activity.PodcastActivity a = open(com.lannorix.fm.activity.PodcastActivity.class, link("lannorix://forward/album/tag/1"));
		View list = a.findViewById(R.id.podcast_list);
		TestServer.waitFor(() -> count(list) == 2);
		a.findViewById(R.id.podcast_search_tag).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		PodcastTagsActivity tags = open(PodcastTagsActivity.class, pick.intent);
		// Choosing all recommended closes the picker with a result that swaps the tag list for the
		// home layout.
		tags.findViewById(R.id.tag_all_recomment).performClick();
		assertTrue(tags.isFinishing());

		shadowOf(a).receiveResult(pick.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		TestServer.waitFor(() -> count(list) == 4);
		assertEquals(View.VISIBLE, a.findViewById(R.id.podcast_header_content).getVisibility());
		// The home view shows its header of new and hot albums and hides the tag name.
		assertEquals(View.GONE, a.findViewById(R.id.podcast_search_tag).getVisibility());
		assertEquals("家常菜一百道", text(a, R.id.podcast_new_podcast_first_title));
		a.findViewById(R.id.podcast_new_podcast_first).performClick();
		assertEquals(1008, ((com.lannorix.lib.api2.model.Album) started(a, AlbumTrackListActivity.class).getSerializableExtra("album")).getId());
		a.findViewById(R.id.podcast_new_podcast_more).performClick();
		started(a, PodcastNewActivity.class);
	}

	@Test
	public void newPodcastsRetryAfterNoNetworkAndOpenAnAlbum() {
		offline(true);
		PodcastNewActivity a = open(PodcastNewActivity.class, link("lannorix://forward/albumLatestAdd"));
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) a.findViewById(R.id.podcast_new_list);
		View noNet = ((ListView) list.getRefreshableView()).getEmptyView();
		// The progress text hiding marks the end of the failed first load.
		TestServer.waitFor(() -> a.findViewById(R.id.progressbar_text).getVisibility() != View.VISIBLE);
		assertTrue(noNet.isShown());

		offline(false);
		// Tapping the empty view retries the load.
		noNet.performClick();
		// Back online, the retry fills 13 rows.
		TestServer.waitFor(() -> count(list) == 13);
		assertFalse(noNet.isShown());
		tapRow(list, 0);
		assertEquals(1008, ((com.lannorix.lib.api2.model.Album) started(a, AlbumTrackListActivity.class).getSerializableExtra("album")).getId());
	}

	@Test
	public void radioLinkListsATagsPodcastersAfterARetryToTheEnd() {
		offline(true);
		MorePodcastActivity a = open(MorePodcastActivity.class, link("lannorix://forward/radio/tag/5"));
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) a.findViewById(R.id.listview);
		// The retry button shows once the offline load has failed.
		TestServer.waitFor(() -> a.findViewById(R.id.btnEmpty).isShown());
		assertEquals(app.getString(R.string.blank_no_wifi), text(a, R.id.tvEmpty1));

		offline(false);
		a.findViewById(R.id.btnEmpty).performClick();
		TestServer.waitFor(() -> count(list) == 2);
		list.setRefreshing();
		// Pulling up on the last page shows the end toast and leaves the rows as they were.
		TestServer.waitFor(() -> app.getString(R.string.pull_to_refresh_bottom).equals(ShadowToast.getTextOfLatestToast()));
		TestServer.waitFor(() -> !list.isRefreshing());
		assertEquals(2, count(list));
		tapRow(list, 0);
		long id = started(a, PodcastHomePageActivity.class).getLongExtra("extra_podcaster_id", 0);
		assertTrue(id == 104 || id == 105);
	}

	private PodcastHomePageActivity podcaster(int id) {
		PodcastHomePageActivity a = open(PodcastHomePageActivity.class, link("lannorix://forward/podcast/" + id));
		// The album list turns visible once the podcaster's data has loaded.
		TestServer.waitFor(() -> a.findViewById(R.id.album_track_listview).getVisibility() == View.VISIBLE);
		return a;
	}

	private boolean followedOnServer(int id) throws Exception {
		// Asks the server directly through a new client, independent of what the page shows.
		return ((com.lannorix.lib.api2.model.PodcasterCenter) ApiClientProvider.createClient()
				.execute("podcaster", com.lannorix.lib.api2.model.PodcasterCenter.class, "podcaster_id", id).getData()).getUser().isFollowed();
	}

	@Test
	public void podcasterPageShowsProfileAlbumsWithTracksAndAsksToSignInToFollow() {
		PodcastHomePageActivity a = podcaster(101);
		assertEquals("林听雨", text(a, R.id.podcaster_name));
		ExpandableListView albums = (ExpandableListView) a.findViewById(R.id.album_track_listview);
		// Podcaster 101 has 3 albums; the first starts expanded with 3 tracks.
		assertEquals(3, albums.getExpandableListAdapter().getGroupCount());
		assertTrue(albums.isGroupExpanded(0));
		assertEquals(3, albums.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("+ 关注", text(a, R.id.follow_podcaster_new));

		// Without a sign-in, follow opens the login guide for result 50001 and leaves the button
		// unchecked.
		a.findViewById(R.id.follow_podcaster_new).performClick();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginGuideActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(50001, login.requestCode);
		assertFalse(((CompoundButton) a.findViewById(R.id.follow_podcaster_new)).isChecked());

		// no podcaster id: a toast and the page closes
		PodcastHomePageActivity none = Robolectric.buildActivity(PodcastHomePageActivity.class,
				new Intent(app, PodcastHomePageActivity.class)).setup().get();
		assertTrue(none.isFinishing());
		assertEquals(app.getString(R.string.could_not_find_podcaster), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signedInListenerFollowsAndUnfollows() throws Exception {
		login("13700000016");
		PodcastHomePageActivity a = podcaster(102);
		CompoundButton follow = (CompoundButton) a.findViewById(R.id.follow_podcaster_new);
		follow.performClick();
		// The test treats the button coming back enabled as the end of the follow request.
		TestServer.waitFor(follow::isEnabled);
		assertEquals(app.getString(R.string.public_toast_follow_success), ShadowToast.getTextOfLatestToast());
		assertTrue(follow.isChecked());
		assertEquals("已关注", follow.getText().toString());
		// The server now records the follow as well as the page.
		assertTrue(followedOnServer(102));

		follow.performClick();
		TestServer.waitFor(follow::isEnabled);
		assertEquals(app.getString(R.string.public_toast_follow_cancel_success), ShadowToast.getTextOfLatestToast());
		assertFalse(follow.isChecked());
		assertFalse(followedOnServer(102));
	}

	@Test
	public void downloadBroadcastUpdatesTheTrackShownOnThePodcasterPage() {
		PodcastHomePageActivity a = podcaster(103);
		ExpandableListView albums = (ExpandableListView) a.findViewById(R.id.album_track_listview);
		// Takes the shown album and its second track.
		com.lannorix.lib.api2.model.Album album = (com.lannorix.lib.api2.model.Album) albums.getExpandableListAdapter().getGroup(0);
		com.lannorix.lib.api2.model.Track track = (com.lannorix.lib.api2.model.Track) albums.getExpandableListAdapter().getChild(0, 1);
		// The broadcast carries only the ids, so the page has to match its shown track by id.
		com.lannorix.lib.api2.model.Album sentAlbum = new com.lannorix.lib.api2.model.Album();
		sentAlbum.setId(album.getId());
		com.lannorix.lib.api2.model.Track sentTrack = new com.lannorix.lib.api2.model.Track();
		sentTrack.setId(track.getId());
		Intent done = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi")
				.putExtra("type", 1).putExtra("data_album", sentAlbum).putExtra("data_track", sentTrack);
		// Type 1 is expected to move the shown track to state 3, and type 6 then to state 2.
		app.sendBroadcast(done);
		TestServer.waitFor(() -> track.getState() == 3);
		app.sendBroadcast(new Intent(done).putExtra("type", 6));
		TestServer.waitFor(() -> track.getState() == 2);
	}

	@Test
	public void podcastHomeRetriesTheSameTagAfterNoNetwork() {
		offline(true);
		// Tag 3 is opened while offline, so the first load fails.
		com.lannorix.fm.activity.PodcastActivity a = open(com.lannorix.fm.activity.PodcastActivity.class, link("lannorix://forward/album/tag/3"));
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) a.findViewById(R.id.podcast_list);
		View noNet = ((ListView) list.getRefreshableView()).getEmptyView();
		TestServer.waitFor(() -> a.findViewById(R.id.progressbar_text).getVisibility() != View.VISIBLE);
		assertTrue(noNet.isShown());

		offline(false);
		noNet.performClick();
		// The retry loads tag 3 again, and the title from the link is kept.
		TestServer.waitFor(() -> count(list) == 2);
		assertEquals("标题", text(a, R.id.podcast_search_tag));
	}
}
