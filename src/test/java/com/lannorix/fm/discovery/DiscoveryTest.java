/*
 * Tests the discovery tab of MainActivity under Robolectric against TestServer, mostly by reading
 * texts off the laid-out feed and tapping them. Every feed test calls feed(), which builds
 * MainActivity and waits until the feed has drawn. The static helpers find, text, tap, opened,
 * opens, start and records are public so other test classes can use them. find and text search
 * only shown views. opened drains the application's queue of started activities before running an
 * action, so the intent it returns belongs to that action. offline() changes a system property and
 * the client's cache, and only TestServer.start() points the client back, which setUp runs before
 * each test.
 */
package com.lannorix.fm.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LikeMoreActivity;
import com.lannorix.fm.activity.LiveActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MoreListActivity;
import com.lannorix.fm.activity.MoreListenerActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.PodcastNewActivity;
import com.lannorix.fm.activity.TopicAlbumListActivity;
import com.lannorix.fm.activity.TopicListActivity;
import com.lannorix.fm.common.widget.bannnerView.BannerViewPager;
import com.lannorix.fm.common.widget.slidingpanel.DiscoveryBannerAdapter;
import com.lannorix.fm.module.Play.LivePlayerActivity;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.home.discovery.HenanActivity;
import com.lannorix.fm.modules.home.ranklist.RankListPagesActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model2.Recommend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The 发现 tab of MainActivity against the replacement server (a tall screen lays out the whole feed). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class DiscoveryTest {

	@Before
	public void setUp() {
		// start() also puts back the host that offline() replaced, so each test begins online even
		// after a test that went offline.
		TestServer.start();
	}

	// ---- helpers shared with the channel-rank tests

	/** The first shown view under root that passes the test. */
	public static View find(View root, Predicate<View> test) {
		// A view that is not shown is pruned together with all its children, so text on hidden
		// pages or gone rows is never matched.
		if (root == null || !root.isShown()) {
			return null;
		}
		if (test.test(root)) {
			return root;
		}
		// The search is depth-first and pre-order, with children taken in index order, so the
		// first match in layout order wins.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), test);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	public static View text(View root, String text) {
		// The text must match exactly, so "直播" does not match a view showing "直播电台".
		// String.valueOf turns a null text into "null" rather than throwing.
		return find(root, v -> v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())));
	}

	/** Taps a view as a finger would: the nearest clickable ancestor, or the item of the list holding it. */
	public static void tap(View v) {
		assertNotNull("nothing to tap", v);
		// The walk climbs from v towards the root and ends at the first parent that is not a View.
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			// A view's own click listener is tried before its place in a list, so a clickable
			// child inside a row fires its own listener and not the row's item click.
			if (c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
			if (c.getParent() instanceof AdapterView && ((AdapterView<?>) c.getParent()).getOnItemClickListener() != null) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				// The row is clicked the way the list itself would click it: the position comes
				// from the row view and the id from the adapter at that position.
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		// The walk reached the top without finding a listener, so the view cannot be tapped.
		fail("not clickable: " + v);
	}

	/** Runs the action and returns the activity it started (earlier starts are dropped). */
	public static Intent opened(Runnable action) {
		// The empty loop drains starts recorded earlier, for example by setup or by a previous
		// tap, so the intent read below comes from this action.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		action.run();
		// Idling the main looper lets work that the action posted to the main thread run before
		// the queue of started activities is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Only the first start after the action is returned. Any later starts stay queued until
		// the next opened call drains them.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing opened", i);
		return i;
	}

	public static String opens(Runnable action) {
		// The intent must name its component explicitly. An intent without one throws here.
		return opened(action).getComponent().getClassName();
	}

	/** Starts the activity a link or tap opened. */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A start(Intent intent) throws ClassNotFoundException {
		// The class is loaded by the component's name, and setup() runs the activity up to
		// resumed. The unchecked cast means a caller expecting the wrong type gets a
		// ClassCastException at the call site.
		return (A) Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	public static List<String> records(String kind) {
		List<String> l = new ArrayList<>();
		// Records are matched as raw strings, not parsed. For example, kind "ad_stat" matches only
		// a record containing exactly "kind":"ad_stat", with no spaces around the colon.
		for (String r : TestServer.start().records()) {
			if (r.contains("\"kind\":\"" + kind + "\"")) {
				l.add(r);
			}
		}
		return l;
	}

	// ---- the tab

	static MainActivity feed() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The feed counts as ready once the text 小焦点 is shown in the list.
		TestServer.waitFor(() -> text(main.findViewById(R.id.tmp_list), "小焦点") != null);
		return main;
	}

	static String guessLike(Activity main) {
		// Each child row of the tl_data table adds its title followed by '|'. Titles A, B and C
		// give "A|B|C|", and an empty title after the first one shows up as "||".
		ViewGroup table = (ViewGroup) find(main.findViewById(R.id.tmp_list), v -> v.getId() == R.id.tl_data);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < table.getChildCount(); i++) {
			b.append(((TextView) table.getChildAt(i).findViewById(R.id.tv_title)).getText()).append('|');
		}
		return b.toString();
	}

	@Test
	public void feedShowsEveryColumnOfTheServer() {
		MainActivity main = feed();
		View list = main.findViewById(R.id.tmp_list);
		// Each text doubles as the assertion message, so a failure names the missing column.
		for (String s : new String[] {"猜你喜欢", "排行榜", "编辑推荐", "古典音乐十分钟", "热门专辑", "宋朝那些年", "新上架", "Folk Road",
				"今日单曲", "陈桥兵变", "1.数码周刊", "直播电台", "城市之声", "专题", "听懂历史", "主播推荐", "林听雨", "小焦点"}) {
			assertNotNull(s, text(list, s));
		}
		assertNotNull(find(list, v -> v.getId() == R.id.image_viewpager));
		assertNotNull(find(list, v -> v.getId() == R.id.currency_image));
		assertFalse(main.findViewById(R.id.btnEmpty).isShown());
	}

	@Test
	public void liveChannelsAreLoadedOnce() {
		MainActivity main = feed();
		TestServer.waitFor(() -> LannoRixApplication.getInstance().liveChannels != null);
		assertEquals(3, LannoRixApplication.getInstance().liveChannels.size());
		ViewPager pager = main.findViewById(R.id.vp_view);
		// Moving to page 3 and back to 0 shows the tab again. The list must still hold 3 channels
		// in the same order, so showing the tab again neither appends to nor reorders the stored
		// channels.
		pager.setCurrentItem(3);
		pager.setCurrentItem(0);
		TestServer.waitFor(() -> true);
		assertEquals("城市之声", LannoRixApplication.getInstance().liveChannels.get(0).getTitle());
		assertEquals(3, LannoRixApplication.getInstance().liveChannels.size());
	}

	@Test
	public void pullToRefreshReloadsTheFeed() {
		MainActivity main = feed();
		PullToRefreshBase<?> pull = main.findViewById(R.id.tmp_list);
		// setRefreshing turns refreshing on at once, as the next line asserts. The test then waits
		// for the reload to finish and checks that a column is back.
		pull.setRefreshing();
		assertTrue(pull.isRefreshing());
		TestServer.waitFor(() -> !pull.isRefreshing());
		assertNotNull(text(pull, "编辑推荐"));
	}

	/** Points the client at a closed port (TestServer.start() points it back); replies stored earlier are dropped. */
	public static void offline() throws Exception {
		// The private appContext field of the ApiClient singleton gives the cache directory where
		// stored replies live.
		java.lang.reflect.Field f = com.lannorix.lib.api2.ApiClient.class.getDeclaredField("appContext");
		f.setAccessible(true);
		android.content.Context c = (android.content.Context) f.get(com.lannorix.lib.api2.ApiClient.getInstance());
		// With no context there is nothing to delete. The result of each delete() is ignored.
		java.io.File[] stored = c == null ? null : new java.io.File(c.getCacheDir(), "api").listFiles();
		for (int i = 0; stored != null && i < stored.length; i++) {
			stored[i].delete();
		}
		System.setProperty("lannorix.api.host", "127.0.0.1:1");
	}

	@Test
	public void retryFromTheEmptyStateLoadsTheFeed() throws Exception {
		// The client goes offline before the activity is built, so the very first load fails and
		// shows the retry button.
		offline();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View retry = main.findViewById(R.id.btnEmpty);
		TestServer.waitFor(retry::isShown);
		assertEquals(main.getString(R.string.no_net_toast), ShadowToast.getTextOfLatestToast());
		TestServer.start();
		// The retry button must hide as soon as it is clicked, which is asserted synchronously,
		// and stay hidden once the feed has loaded.
		retry.performClick();
		assertFalse(retry.isShown());
		TestServer.waitFor(() -> text(main.findViewById(R.id.tmp_list), "编辑推荐") != null);
		assertFalse(retry.isShown());
	}

	@Test
	public void refreshWithoutNetworkKeepsTheFeed() throws Exception {
		MainActivity main = feed();
		// Going offline only after the feed has loaded checks that a failed refresh shows the
		// no-network toast and leaves the items already shown.
		offline();
		PullToRefreshBase<?> pull = main.findViewById(R.id.tmp_list);
		pull.setRefreshing();
		TestServer.waitFor(() -> !pull.isRefreshing());
		assertEquals(main.getString(R.string.no_net_toast), ShadowToast.getTextOfLatestToast());
		assertNotNull(text(pull, "编辑推荐"));
	}

	@Test
	public void guessLikeChangesWhenTheTabIsShownAgain() {
		MainActivity main = feed();
		// The wait continues until no middle title is blank, so the captured string holds the
		// complete first set.
		TestServer.waitFor(() -> !guessLike(main).contains("||"));
		String first = guessLike(main);
		ViewPager pager = main.findViewById(R.id.vp_view);
		// Page 1 and back to 0 shows the tab again, which must load a different guess-like set.
		// split drops trailing empty strings, so "A|B|C|" gives 3 parts.
		pager.setCurrentItem(1);
		pager.setCurrentItem(0);
		TestServer.waitFor(() -> !guessLike(main).equals(first));
		assertEquals(3, guessLike(main).split("\\|").length);
	}

	@Test
	public void bannerTapOpensItsLink() {
		MainActivity main = feed();
		BannerViewPager banner = (BannerViewPager) find(main.findViewById(R.id.tmp_list), v -> v.getId() == R.id.image_viewpager);
		Intent album = opened(() -> {
			// A DOWN and an UP at the same point 50 ms apart make a tap. Dispatching them lets the
			// banner's own touch handling decide that it was a click.
			long t = SystemClock.uptimeMillis();
			banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		});
		assertEquals(AlbumTrackListActivity.class.getName(), album.getComponent().getClassName());
	}

	@Test
	public void bannersWebPageIsServed() throws Exception {
		MainActivity main = feed();
		BannerViewPager banner = (BannerViewPager) find(main.findViewById(R.id.tmp_list), v -> v.getId() == R.id.image_viewpager);
		// Two right arrow scrolls move the banner two pages on, to a page whose link opens a web
		// screen with a web_url extra.
		banner.arrowScroll(View.FOCUS_RIGHT);
		banner.arrowScroll(View.FOCUS_RIGHT);
		Intent web = opened(() -> {
			long t = SystemClock.uptimeMillis();
			banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		});
		// A real HTTP request to that URL shows whether the test server serves the page.
		java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(web.getStringExtra("web_url")).openConnection();
		assertEquals(200, page.getResponseCode());
	}

	@Test
	public void slidingPanelBannerAdapterPagesItsBanners() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(a);
		// Two empty Recommend items are enough to check paging. The ViewPager's default off-screen
		// limit of 1 keeps the page next to the current one, so both pages are created.
		pager.setAdapter(new DiscoveryBannerAdapter(a, java.util.Arrays.asList(new Recommend(), new Recommend())));
		a.setContentView(pager);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, pager.getChildCount());
	}

	@Test
	public void eachFeedItemOpensItsScreen() {
		MainActivity main = feed();
		View list = main.findViewById(R.id.tmp_list);
		// Pairs of an exact text and the activity class that tapping it must open.
		String[][] taps = {
				{"排行榜", RankListPagesActivity.class.getName()}, {"专题", TopicListActivity.class.getName()},
				{"直播", LivePlayerActivity.class.getName()}, {"主播", com.lannorix.fm.modules.podcast.PodcastActivity.class.getName()},
				{"直播电台", LiveActivity.class.getName()}, {"大家在听", MoreListenerActivity.class.getName()},
				{"最近更新", PodcastNewActivity.class.getName()}, {"河南", HenanActivity.class.getName()},
				{"古典音乐十分钟", AlbumTrackListActivity.class.getName()}, {"陈桥兵变", PlayerActivity.class.getName()},
				{"1.数码周刊", RankListPagesActivity.class.getName()}, {"城市之声", LivePlayerActivity.class.getName()},
				{"听懂历史", TopicAlbumListActivity.class.getName()}, {"林听雨", PodcastHomePageActivity.class.getName()}};
		// The RecyclerView holding 排行榜 binds views only for the positions in view. Scrolling it to
		// position 7 creates views for its later entries when a text is not yet found.
		android.support.v7.widget.RecyclerView coast = (android.support.v7.widget.RecyclerView) find(list,
				v -> v instanceof android.support.v7.widget.RecyclerView && text(v, "排行榜") != null);
		for (String[] t : taps) {
			if (text(list, t[0]) == null) {
				coast.scrollToPosition(7);
				TestServer.waitFor(() -> text(list, t[0]) != null);
			}
			// The text is passed as the assertion message, so a failure names the tapped item.
			assertEquals(t[0], t[1], opens(() -> tap(text(list, t[0]))));
		}
		// Several lists may use the id rv_data, so the one containing "English Stories" is picked.
		View slides = find(list, v -> v.getId() == R.id.rv_data && text(v, "English Stories") != null);
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(slides, "English Stories"))));
	}

	@Test
	public void moreOpensTheColumnsOwnList() {
		MainActivity main = feed();
		View list = main.findViewById(R.id.tmp_list);
		// The column's title row is the parent of its title text, and the row's own ll_more is
		// tapped. Editor's picks must pass the int categoryId 4. getIntExtra defaults to 0, so a
		// missing extra fails.
		View titleRow = (View) text(list, "编辑推荐").getParent();
		Intent more = opened(() -> tap(titleRow.findViewById(R.id.ll_more)));
		assertEquals(MoreListActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(4, more.getIntExtra("categoryId", 0));
		View guessRow = (View) text(list, "猜你喜欢").getParent();
		Intent like = opened(() -> tap(guessRow.findViewById(R.id.ll_more)));
		assertEquals(LikeMoreActivity.class.getName(), like.getComponent().getClassName());
		// The guess-like row passes its category as the String "1", not as an int.
		assertEquals("1", like.getStringExtra("recommend_category_id"));
	}

	@Test
	public void moreListRowsKeepTheirLayoutWhenTheAdComesIn() {
		// The screen is built directly with categoryId 4. The wait for tv_spread ensures the ad
		// row has been added before checking that the first grid title still allows 2 lines.
		MoreListActivity more = Robolectric.buildActivity(MoreListActivity.class, new Intent().putExtra("categoryId", 4)).setup().get();
		View list = more.findViewById(R.id.more_listview);
		TestServer.waitFor(() -> find(list, v -> v.getId() == R.id.tv_spread) != null);
		assertEquals(2, ((TextView) find(list, v -> v.getId() == R.id.home_page_grid_title)).getMaxLines());
	}

	@Test
	public void adCardReportsExposureAndClick() {
		MainActivity main = feed();
		// A record with event_type 1 must arrive before the tap. After the tap, a record with
		// ad_id 2 and event_type 2 must follow.
		TestServer.waitFor(() -> records("ad_stat").stream().anyMatch(r -> r.contains("\"event_type\":1")));
		View ad = find(main.findViewById(R.id.tmp_list), v -> v.getId() == R.id.currency_image);
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(ad)));
		TestServer.waitFor(() -> records("ad_stat").stream().anyMatch(r -> r.contains("\"ad_id\":2") && r.contains("\"event_type\":2")));
	}
}
