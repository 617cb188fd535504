package com.lannorix.fm.channelrank;

import static com.lannorix.fm.discovery.DeepLinkTest.link;
import static com.lannorix.fm.discovery.DiscoveryTest.find;
import static com.lannorix.fm.discovery.DiscoveryTest.offline;
import static com.lannorix.fm.discovery.DiscoveryTest.opened;
import static com.lannorix.fm.discovery.DiscoveryTest.opens;
import static com.lannorix.fm.discovery.DiscoveryTest.tap;
import static com.lannorix.fm.discovery.DiscoveryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.ClassifyAlbumListActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MoreListActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.home.ranklist.RankListPagesActivity;
import com.lannorix.fm.modules.home.ranklist.SingleRankListActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 频道 and 榜单 tabs of MainActivity and the category and rank screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ChannelRankTest {

	@Before
	public void setUp() {
		// Every test starts with the server reachable; offline tests cut it off afterwards.
		TestServer.start();
	}

	/**
	 * Builds a fresh MainActivity, pages vp_view to the given tab and waits until that pager shows
	 * the text, so callers get a tab that has already loaded.
	 */
	static MainActivity tab(int index, String shows) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.vp_view)).setCurrentItem(index);
		TestServer.waitFor(() -> text(main.findViewById(R.id.vp_view), shows) != null);
		return main;
	}

	/**
	 * The decor view covers the whole window, so searches also find views outside the content
	 * layout.
	 */
	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void channelTabShowsEveryTeamsCategories() {
		MainActivity main = tab(1, "生活");
		View page = main.findViewById(R.id.channel_page_child_layout);
		for (String s : new String[] {"人文", "科技", "音乐", "生活"}) {
			assertNotNull(s, text(page, s));
		}
		// opened returns the intent the tap started; the music category carries Category id 3 from
		// the server data.
		Intent category = opened(() -> tap(text(page, "音乐")));
		assertEquals(ClassifyAlbumListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals(3, ((Category) category.getSerializableExtra("data_category")).getId());
	}

	@Test
	public void channelTabHotRecommendChipsAndMore() {
		MainActivity main = tab(1, "热门推荐");
		View hot = main.findViewById(R.id.hot_recommend_layout);
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(hot, "古典音乐十分钟"))));
		// The More button is looked up in the parent of the column title, the column that holds
		// it, rather than across the whole page.
		View column = (View) text(hot, "热门推荐").getParent();
		Intent more = opened(() -> tap(column.findViewById(R.id.hot_recommend_more)));
		assertEquals(MoreListActivity.class.getName(), more.getComponent().getClassName());
		// The column's category id, 22 in the server data, travels in the categoryId extra; 0
		// would mean it was missing.
		assertEquals(22, more.getIntExtra("categoryId", 0));
	}

	@Test
	public void channelTabRetriesAfterAFailedLoad() throws Exception {
		// Going offline before the activity is built makes the tab's first load fail and show its
		// empty state.
		offline();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.vp_view)).setCurrentItem(1);
		View page = null;
		// Walks the fragments and keeps the view of the ChannelFragment, whose empty state holds
		// the retry button.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			page = f instanceof com.lannorix.fm.modules.home.channel.ChannelFragment ? f.getView() : page;
		}
		View retry = page.findViewById(R.id.btnEmpty);
		TestServer.waitFor(retry::isShown);
		// The server comes back before the tap, so the retry load succeeds.
		TestServer.start();
		tap(retry);
		TestServer.waitFor(() -> text(main.findViewById(R.id.channel_page_child_layout), "生活") != null);
	}

	@Test
	public void rankTabShowsRanksWithTheirTopThree() {
		// Rank rows show their position before the title, as in "1 English Corner".
		MainActivity main = tab(2, "1 English Corner");
		View list = main.findViewById(R.id.pullListView);
		assertNotNull(find(list, v -> v.getId() == R.id.image_viewpager));
		assertNotNull(text(list, "3 宋朝那些年"));
		// Two ranks with the same top row open different screens: Daily English's rank opens the
		// paged rank screen, and English Corner's opens the single list.
		assertEquals(RankListPagesActivity.class.getName(), opens(() -> tap(text(list, "1 Daily English"))));
		assertEquals(SingleRankListActivity.class.getName(), opens(() -> tap(text(list, "1 English Corner"))));
	}

	@Test
	public void rankPagesSwitchPeriodsAndOpenAnAlbum() throws Exception {
		Activity a = link("lannorix://forward/rank/album/day", "专辑榜", "Daily English");
		ViewPager pager = a.findViewById(R.id.rankViewPager);
		// Switching the period loads the second page on its own; the test waits on the pager's
		// child at index 1 for that page's entry.
		pager.setCurrentItem(1);
		TestServer.waitFor(() -> text(pager.getChildAt(1), "数码周刊") != null);
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(root(a), "Daily English"))));
	}

	@Test
	public void trackRankPlaysATrack() throws Exception {
		Activity a = link("lannorix://forward/rank/content/day", "节目榜", "撒马尔罕");
		assertNotNull(text(root(a), "丝绸之路故事"));
		assertEquals(PlayerActivity.class.getName(), opens(() -> tap(text(root(a), "撒马尔罕"))));
	}

	@Test
	public void podcasterRankAndCustomListOpenTheirEntries() throws Exception {
		Activity podcasters = link("lannorix://forward/rank/podcasterHot/follow", "主播榜", "林听雨 ");
		assertEquals(PodcastHomePageActivity.class.getName(), opens(() -> tap(text(root(podcasters), "林听雨 "))));
		// Custom list 2 holds 古典音乐十分钟 and 家常菜一百道 but not 夜读时间.
		Activity custom = link("lannorix://forward/rank/albumCustom/2", "编辑精选专辑", "古典音乐十分钟");
		assertNull(text(root(custom), "夜读时间"));
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(root(custom), "家常菜一百道"))));
	}

	/** The album titles the category's pages show, in order. */
	static String albums(Activity a) {
		StringBuilder b = new StringBuilder();
		find(a.findViewById(R.id.subClassViewPager), v -> {
			if (v.getId() == R.id.category_title) {
				b.append(((android.widget.TextView) v).getText()).append('|');
			}
			return false;
		});
		return b.toString();
	}

	@Test
	public void categoryListsSubCategoriesSortsAndOpensAnAlbum() throws Exception {
		Activity a = link("lannorix://forward/hotChannel/1", "人文", "历史");
		// Selecting the 历史 sub-tab loads its albums into the pager.
		tap(text(a.findViewById(R.id.pagerSlidingTabs), "历史"));
		TestServer.waitFor(() -> albums(a).contains("宋朝那些年|丝绸之路故事|"));
		// After new_text is tapped, the same two albums come back in reverse order:
		// "丝绸之路故事|宋朝那些年|" instead of "宋朝那些年|丝绸之路故事|".
		tap(a.findViewById(R.id.new_text));
		TestServer.waitFor(() -> albums(a).contains("丝绸之路故事|宋朝那些年|"));
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(root(a), "丝绸之路故事"))));
	}

	@Test
	public void categoryLinkOpensItsSubCategory() throws Exception {
		Activity a = link("lannorix://forward/categorySecondFM/4/x/42/y", "生活", "旅行");
		// The extra path segments of the link select the second sub-category page, index 1.
		TestServer.waitFor(() -> ((ViewPager) a.findViewById(R.id.subClassViewPager)).getCurrentItem() == 1);
	}

	@Test
	public void categoryPanelJumpsToATag() throws Exception {
		Activity a = link("lannorix://forward/hotChannel/4", "生活", "美食");
		tap(a.findViewById(R.id.subSlideDown));
		// Robolectric keeps the last popup the application showed, which is the tag panel opened
		// by the tap.
		android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TestServer.waitFor(() -> text(popup.getContentView(), "外语") != null);
		// Tapping a tag both closes the panel and moves the pager to that tag's page, index 2 for
		// 外语.
		tap(text(popup.getContentView(), "外语"));
		assertFalse(popup.isShowing());
		assertEquals(2, ((ViewPager) a.findViewById(R.id.subClassViewPager)).getCurrentItem());
		// The same popup instance is shown again and closes through its own close button.
		tap(a.findViewById(R.id.subSlideDown));
		assertTrue(popup.isShowing());
		tap(popup.getContentView().findViewById(R.id.image_view_close));
		assertFalse(popup.isShowing());
	}

	@Test
	public void channelTabPullToRefreshKeepsItsColumns() {
		MainActivity main = tab(1, "热门推荐");
		com.handmark.pulltorefresh.library.PullToRefreshBase<?> pull = main.findViewById(R.id.pull_to_refresh_scrollView);
		// Starts a refresh by hand and waits for it to end, then checks that both the
		// hot-recommend column and the category grid are still shown.
		pull.setRefreshing();
		TestServer.waitFor(() -> !pull.isRefreshing());
		assertNotNull(text(pull, "热门推荐"));
		assertNotNull(text(pull, "生活"));
	}

	@Test
	public void rankTabRetriesAfterAFailedLoad() throws Exception {
		offline();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.vp_view)).setCurrentItem(2);
		View ranks = main.findViewById(R.id.pullListView);
		// The retry button sits beside the rank list, so it is looked up from the list's parent.
		View retry = ((View) ranks.getParent()).findViewById(R.id.btnEmpty);
		TestServer.waitFor(retry::isShown);
		TestServer.start();
		tap(retry);
		TestServer.waitFor(() -> text(ranks, "1 English Corner") != null);
	}

	@Test
	public void eachRankPageRetriesOnItsOwn() throws Exception {
		offline();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Routes the link the way a feed tap would, and starts the rank screen from the recorded
		// intent while the server is unreachable.
		Activity a = com.lannorix.fm.discovery.DiscoveryTest.start(opened(() -> com.lannorix.lib.util.DeepLinkRouter.handleDeepLink(from, "lannorix://forward/rank/album/day", "专辑榜")));
		View retry = a.findViewById(R.id.btnEmpty);
		TestServer.waitFor(retry::isShown);
		TestServer.start();
		tap(retry);
		TestServer.waitFor(() -> text(root(a), "Daily English") != null);
	}

	@Test
	public void categoryRetriesAfterAFailedLoad() throws Exception {
		offline();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Activity a = com.lannorix.fm.discovery.DiscoveryTest.start(opened(() -> com.lannorix.lib.util.DeepLinkRouter.handleDeepLink(from, "lannorix://forward/hotChannel/4", "生活")));
		// The category screen's retry button is taken from its layoutEmpty view.
		View retry = a.findViewById(R.id.layoutEmpty).findViewById(R.id.btnEmpty);
		TestServer.waitFor(retry::isShown);
		TestServer.start();
		tap(retry);
		// After the retry, the first page's first album is 家常菜一百道.
		TestServer.waitFor(() -> albums(a).startsWith("家常菜一百道|"));
	}

	@Test
	public void categoryColumnsPageShowsItsColumnsAndTheLastTrack() throws Exception {
		// Saving a track to the listening history makes the category page show its 收听历史 column.
		com.lannorix.lib.api2.model.Track track = new com.lannorix.lib.api2.model.Track();
		track.setId(20001);
		track.setTitle("陈桥兵变");
		com.lannorix.fm.business.cache.HistoryStore.getInstance().saveTrack(track);
		Activity a = link("lannorix://forward/hotChannel/1", "人文", "收听历史");
		// The link opens the pager at index 1, the page that holds the history column and 夜读时间.
		TestServer.waitFor(() -> ((ViewPager) a.findViewById(R.id.subClassViewPager)).getCurrentItem() == 1);
		TestServer.waitFor(() -> text(root(a), "夜读时间") != null);
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(root(a), "夜读时间"))));
		// Tapping 关闭 removes the history column from the page.
		tap(text(root(a), "关闭"));
		TestServer.waitFor(() -> text(root(a), "收听历史") == null);
	}
}
