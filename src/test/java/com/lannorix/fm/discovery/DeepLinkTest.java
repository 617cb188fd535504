package com.lannorix.fm.discovery;

import static com.lannorix.fm.discovery.DiscoveryTest.find;
import static com.lannorix.fm.discovery.DiscoveryTest.opened;
import static com.lannorix.fm.discovery.DiscoveryTest.opens;
import static com.lannorix.fm.discovery.DiscoveryTest.records;
import static com.lannorix.fm.discovery.DiscoveryTest.tap;
import static com.lannorix.fm.discovery.DiscoveryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.module.Play.LivePlayerActivity;
import com.lannorix.fm.modules.ad.AdActivity;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.util.DeepLinkRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Every screen a feed link opens, started from the link as DeepLinkRouter opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class DeepLinkTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	/** Opens the link from a plain screen and starts what it opened; waits until the text shows. */
	public static <A extends Activity> A link(String href, String title, String shows) throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		A a = DiscoveryTest.start(opened(() -> DeepLinkRouter.handleDeepLink(from, href, title)));
		TestServer.waitFor(() -> text(a.getWindow().getDecorView(), shows) != null);
		return a;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void likeMoreListsAlbumsAndOpensOne() throws Exception {
		Activity a = link("lannorix://forward/likeMore/1", "猜你喜欢", "宋朝那些年");
		assertNotNull(text(root(a), "丝绸之路故事"));
		Intent album = opened(() -> tap(text(root(a), "丝绸之路故事")));
		assertEquals(AlbumTrackListActivity.class.getName(), album.getComponent().getClassName());
	}

	@Test
	public void aLikeMoreLinkWithoutItsListOpensNothing() {
		// Without an id after likeMore the router starts nothing, and the started-activity queue
		// stays empty.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		DeepLinkRouter.handleDeepLink(from, "lannorix://forward/likeMore", "猜你喜欢");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void moreListShowsTheColumnAndOpensAnItem() throws Exception {
		Activity a = link("lannorix://forward/more/4", "编辑推荐", "古典音乐十分钟");
		assertNotNull(text(root(a), "Daily English"));
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(root(a), "Daily English"))));
	}

	@Test
	public void topicsOpenATopicsAlbums() throws Exception {
		Activity topics = link("lannorix://forward/topics", "专题", "听懂历史");
		// A topic opens a screen of its own, which is started from the recorded intent before its
		// albums are tapped.
		Activity albums = DiscoveryTest.start(opened(() -> tap(text(root(topics), "听懂历史"))));
		TestServer.waitFor(() -> text(root(albums), "丝绸之路故事") != null);
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(root(albums), "丝绸之路故事"))));
	}

	@Test
	public void publicListeningPlaysAListenersTrack() throws Exception {
		Activity a = link("lannorix://forward/publicListening", "大家在听", "林听雨");
		assertEquals(PlayerActivity.class.getName(), opens(() -> tap(text(root(a), "林听雨"))));
	}

	@Test
	public void radioLinksOpenPodcasterLists() throws Exception {
		Activity tag = link("lannorix://forward/radio/tag/1", "历史电台", "林听雨");
		assertEquals(PodcastHomePageActivity.class.getName(), opens(() -> tap(text(root(tag), "林听雨"))));
		Activity podcasts = link("lannorix://forward/radio", "主播", "人气主播");
		assertEquals(PodcastHomePageActivity.class.getName(), opens(() -> tap(text(root(podcasts), "Sunny Chen"))));
	}

	@Test
	public void albumTagOpensThePodcastHome() throws Exception {
		Activity a = link("lannorix://forward/album/tag/1", "历史", "丝绸之路故事");
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(root(a), "丝绸之路故事"))));
	}

	@Test
	public void latestAddedListsAlbums() throws Exception {
		Activity a = link("lannorix://forward/albumLatestAdd", "最近更新", "旅途夜话");
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> tap(text(root(a), "旅途夜话"))));
	}

	@Test
	public void liveChannelsOpenTheLivePlayer() throws Exception {
		Activity a = link("lannorix://forward/homepageLive", "直播电台", "直播电台");
		// Live channel entries are found by their image view, which appears only after the list
		// loads.
		TestServer.waitFor(() -> find(root(a), v -> v.getId() == R.id.ivImage) != null);
		assertEquals(LivePlayerActivity.class.getName(), opens(() -> tap(find(root(a), v -> v.getId() == R.id.ivImage))));
	}

	@Test
	public void webLinksOpenTheWebView() throws Exception {
		// The URL points at the stub server; the web view has to load it unchanged.
		String url = TestServer.start().baseUrl() + "/page/about";
		Activity a = link(url, "关于", "关于");
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void todaysTrackPlaysInTheAlbumOfTheTrack() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The player service is built directly, so the intents the router starts are passed to its
		// onStartCommand by hand.
		NewPlayerService player = Robolectric.buildService(NewPlayerService.class).create().get();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		DeepLinkRouter.handleDeepLink(from, "lannorix://forward/content/20002", "今日单曲");
		for (Intent start; (start = shadowOf(from).getNextStartedService()) != null; ) {
			player.onStartCommand(start, 0, 0);
		}
		NewPlayerService.PlayerBinder binder = (NewPlayerService.PlayerBinder) player.onBind(null);
		TestServer.waitFor(() -> binder.getCurrentAlbum() != null);
		// Today's track 20002 is played inside its album, 1001, which the binder reports once the
		// load finishes.
		assertEquals(1001, binder.getCurrentAlbum().getId());
	}

	@Test
	public void homepageRankOpensTheRankTab() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Intent main = opened(() -> DeepLinkRouter.handleDeepLink(from, "lannorix://forward/homepageRank", "榜单"));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The rank tab is index 2; 0 would mean the extra was missing.
		assertEquals(2, main.getIntExtra("tabIndex", 0));
	}

	@Test
	public void henanShowsTheLastTrackColumnUntilClosed() throws Exception {
		com.lannorix.lib.api2.model.Track track = new com.lannorix.lib.api2.model.Track();
		track.setId(20001);
		track.setTitle("陈桥兵变");
		// A saved history track makes the page show its 收听历史 column until it is closed.
		com.lannorix.fm.business.cache.HistoryStore.getInstance().saveTrack(track);
		Activity henan = link("lannorix://forward/hbcfm-homepage-fm", "河南", "收听历史");
		tap(text(root(henan), "关闭"));
		TestServer.waitFor(() -> text(root(henan), "收听历史") == null);
		assertNotNull(text(root(henan), "本地推荐"));
	}

	@Test
	public void henanShowsItsColumnsAndItsAd() throws Exception {
		// The flag is static, so it is reset before the test, which expects the page to start
		// AdActivity.
		AdActivity.adShown = false;
		Activity henan = link("lannorix://forward/hbcfm-homepage-fm", "河南", "本地推荐");
		TestServer.waitFor(() -> shadowOf(henan).peekNextStartedActivity() != null);
		Intent adIntent = shadowOf(henan).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), adIntent.getComponent().getClassName());
		AdActivity ad = Robolectric.buildActivity(AdActivity.class, adIntent).setup().get();
		// The ad screen reports ad 5 with event_type 1 once it is shown, and with event_type 2
		// after its image is tapped.
		TestServer.waitFor(() -> records("ad_stat").stream().anyMatch(r -> r.contains("\"ad_id\":5") && r.contains("\"event_type\":1")));
		assertEquals(AlbumTrackListActivity.class.getName(), opens(() -> ad.findViewById(R.id.adImage).performClick()));
		// Tapping the ad both opens the album and finishes the ad screen.
		assertTrue(ad.isFinishing());
		TestServer.waitFor(() -> records("ad_stat").stream().anyMatch(r -> r.contains("\"ad_id\":5") && r.contains("\"event_type\":2")));
	}

	@Test
	public void mp3LinkPlaysTheFile() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		String url = TestServer.start().baseUrl() + "/media/x.mp3";
		assertEquals(PlayerActivity.class.getName(), opens(() -> DeepLinkRouter.handleDeepLink(from, "lannorix://forward/mp3Url/" + url, "单曲")));
		Intent play;
		// Other services may be started first; the loop skips intents until it reaches the one
		// that carries a play_track.
		do {
			play = shadowOf(from.getApplication()).getNextStartedService();
		} while (play.getSerializableExtra("play_track") == null);
		// The track built from the link plays the given URL as its 32 kbit/s address.
		assertEquals(url, ((com.lannorix.lib.api2.model.Track) play.getSerializableExtra("play_track")).getTrackUrl32kbits());
	}

	/** Opens the link with the server unreachable, then retries with it back. */
	static Activity retried(String href, String shows) throws Exception {
		DiscoveryTest.offline();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Activity a = DiscoveryTest.start(opened(() -> DeepLinkRouter.handleDeepLink(from, href, "T")));
		String noNet = a.getString(R.string.blank_no_wifi);
		TestServer.waitFor(() -> find(root(a), v -> v.getId() == R.id.btnEmpty) != null || text(root(a), noNet) != null);
		View retry = find(root(a), v -> v.getId() == R.id.btnEmpty);
		TestServer.start();
		tap(retry != null ? retry : text(root(a), noNet));
		TestServer.waitFor(() -> text(root(a), shows) != null);
		return a;
	}

	@Test
	public void columnListAndTopicsRetryAfterAFailedLoad() throws Exception {
		// Both screens must load their content after a single retry.
		retried("lannorix://forward/more/4", "Daily English");
		retried("lannorix://forward/topics", "听懂历史");
	}
}
