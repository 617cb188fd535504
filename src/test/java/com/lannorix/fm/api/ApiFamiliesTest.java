/*
 * Makes one real call per client API family from the app's own callers through the stub server and
 * back, then checks what a screen shows or what the server now holds. newUser registers a fresh
 * account with the code the server issued, and tests needing a user hand it to the application as
 * a login. state asks the server synchronously for the logged-in user's view of one thing, so
 * tests can poll it until asynchronous changes land. waitShows repeatedly lays out a window on a
 * tall screen and collects its visible texts until the wanted one appears, keeping the last pass
 * for the failure message.
 */
package com.lannorix.fm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.TrackCommentActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.modules.ad.AdActivity;
import com.lannorix.fm.modules.home.discovery.HenanActivity;
import com.lannorix.fm.modules.home.ranklist.RankListPagesActivity;
import com.lannorix.fm.modules.home.ranklist.album.AlbumRankPager;
import com.lannorix.fm.modules.player.PlayerApiHelper;
import com.lannorix.fm.modules.search.SearchActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.PodcasterCenter;
import com.lannorix.lib.api2.model.TrackInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.stubserver.StubServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One real call per client family, from the app's own caller to the replacement server and back into its callback. */
@RunWith(RobolectricTestRunner.class)
public class ApiFamiliesTest {
	private StubServer server;
	private LannoRixApplication app;

	@Before
	public void setUp() {
		server = TestServer.start();
		app = LannoRixApplication.getInstance();
	}

	/**
	 * Static and only incremented, so each newUser in one run gets a different phone number.
	 */
	private static int phones;

	/** Registers a new account on the server (SMS code, then register); returns its login. */
	UserInfo newUser() throws Exception {
		// Four zero-padded digits follow the prefix, so the first user gets "13900000001", eleven
		// digits; past 9999 the number grows to twelve.
		String phone = "1390000" + String.format("%04d", ++phones);
		// The code must be requested first so the server holds one for smsCode to return.
		ApiClientProvider.createClient().execute("send_code", null, "mobile", phone);
		return (UserInfo) ApiClientProvider.createClient().execute("register", UserInfo.class, "user_name", phone,
				"user_id", server.smsCode(phone), "avatar", "abc123", "nickname", "听众" + phones).getData();
	}

	/**
	 * Walks the tree depth first and collects the text of every shown TextView, including
	 * subclasses such as buttons and edit fields.
	 */
	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	/** Waits until the window shows a text view with this text (laid out on a tall screen, so lists bind their rows); returns all texts. */
	static List<String> waitShows(View root, String text) {
		// Declared outside the wait so a failure can list what the last pass saw.
		List<String> seen = new ArrayList<>();
		try {
			TestServer.waitFor(() -> {
				// Measured and laid out again on every poll, because rows bound after late server
				// replies only appear after a new layout.
				root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
				root.layout(0, 0, 480, 8000);
				// Cleared each pass so texts from an earlier layout cannot satisfy the check.
				seen.clear();
				texts(root, seen);
				return seen.contains(text);
			});
		} catch (AssertionError e) {
			// Replaces the bare timeout with one that names the wanted text and lists every text
			// seen.
			throw new AssertionError("no " + text + " in " + seen);
		}
		return seen;
	}

	static List<String> waitShows(Activity a, String text) {
		return waitShows(a.getWindow().getDecorView(), text);
	}

	@Test
	public void appUpdateCheckOffersTheServersNewerVersion() {
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromGuide", true)).setup();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("新增直播")));
		// The test expects the update check to set not_new_version in the default preferences once
		// the newer version is offered.
		assertTrue(AppSettings.getDefaultPrefs().getBoolean("not_new_version", false));
	}

	@Test
	public void playerSubscribeLikeAndFollowChangeTheirOwnState() throws Exception {
		app.onUserLogin(app, newUser());
		// A typed null picks the ApiCallback overloads; replies are not needed because the server
		// state is polled instead.
		ApiCallback none = null;
		PlayerApiHelper.subscribeAlbum(app, 1002, none);
		PlayerApiHelper.likeTrack(app, 1002, 20008, 30, none);
		PlayerApiHelper.followPodcaster(app, 103, none);
		// All three changes are awaited together because the calls finish asynchronously in any
		// order.
		TestServer.waitFor(() -> state("album_info", Album.class, "album_id", 1002).isSubscribed()
				&& state("track_info", TrackInfo.class, "track_id", 20008).getTrack().isLike()
				&& state("podcaster", PodcasterCenter.class, "podcaster_id", 103).getUser().isFollowed());
		PlayerApiHelper.unsubscribeAlbum(app, 1002, none);
		PlayerApiHelper.unlikeTrack(app, 1002, 20008, none);
		PlayerApiHelper.unfollowPodcaster(app, 103, none);
		TestServer.waitFor(() -> !state("album_info", Album.class, "album_id", 1002).isSubscribed()
				&& !state("track_info", TrackInfo.class, "track_id", 20008).getTrack().isLike()
				&& !state("podcaster", PodcasterCenter.class, "podcaster_id", 103).getUser().isFollowed());
	}

	/** What the server holds for the logged-in user. */
	@SuppressWarnings("unchecked")
	static <T> T state(String request, Class<T> type, Object... fields) {
		try {
			// The call is synchronous; an IOException becomes an AssertionError, so callers,
			// lambdas included, need not handle a checked exception.
			return (T) ApiClientProvider.createClient().execute(request, type, fields).getData();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void searchShowsMatchingAlbumsWithTheirLatestTrack() {
		// A shared text arrives as an ACTION_SEND extra, which the test uses as the search query.
		Activity a = Robolectric.buildActivity(SearchActivity.class,
				new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "宋朝")).setup().get();
		List<String> shown = waitShows(a, "宋朝那些年");
		assertTrue(shown.toString(), shown.contains("更新至：崖山"));
		assertFalse(shown.toString(), shown.contains("Daily English"));
	}

	@Test
	public void rankListsAlbumsByTheDaysPlays() throws Exception {
		// Asks for the album rank pages opened at page 0, which the test reads as the day's
		// ranking.
		Intent i = new Intent().putExtra("rankPageAdapter", new AlbumRankPager("album", "专辑榜")).putExtra("which", 0);
		Activity a = Robolectric.buildActivity(RankListPagesActivity.class, i).setup().get();
		View day = ((ViewGroup) a.findViewById(R.id.rankViewPager)).getChildAt(0);
		List<JsonObject> albums = new ArrayList<>();
		// Reads the catalogue from the path in the stubserver.catalogue property, else the default
		// path, to derive the expected order.
		JsonParser.parseReader(new FileReader(System.getProperty("stubserver.catalogue", "stubs/server/catalogue.json")))
				.getAsJsonObject().getAsJsonArray("albums").forEach(e -> albums.add(e.getAsJsonObject()));
		// Sorts by the negated first plays entry, so larger counts come first: plays 1200 sorts
		// ahead of 900.
		albums.sort(Comparator.comparingInt(x -> -x.getAsJsonArray("plays").get(0).getAsInt()));
		List<String> titles = albums.stream().map(x -> x.get("title").getAsString()).collect(Collectors.toList());
		// Waits for the top album, then keeps only shown texts that are album titles, so its first
		// three give the on-screen order.
		List<String> shown = waitShows(day, titles.get(0)).stream().filter(titles::contains).collect(Collectors.toList());
		assertEquals(titles.subList(0, 3), shown.subList(0, 3));
	}

	@Test
	public void podcasterPageShowsAndFollowsThePodcaster() throws Exception {
		app.onUserLogin(app, newUser());
		Activity a = Robolectric.buildActivity(PodcastHomePageActivity.class,
				new Intent().putExtra("extra_podcaster_id", 102L)).setup().get();
		waitShows(a, "码农老周");
		waitShows(a, "Java 入门三十讲");
		a.findViewById(R.id.follow_podcaster_new).performClick();
		// The follow is checked on the server before its label is checked on the screen.
		TestServer.waitFor(() -> state("podcaster", PodcasterCenter.class, "podcaster_id", 102).getUser().isFollowed());
		waitShows(a, "已关注");
	}

	@Test
	public void homeLoadsLiveChannelsWithTheirProgrammes() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for the live channels the home screen loads into the application, expecting three.
		TestServer.waitFor(() -> app.liveChannels != null && app.liveChannels.size() == 3);
		assertEquals("城市之声", app.liveChannels.get(0).getTitle());
		assertFalse(app.liveChannels.get(0).getRealLiveDetail().getCur_data().getTitle().isEmpty());
	}

	@Test
	public void commentIsPostedAndListed() throws Exception {
		app.onUserLogin(app, newUser());
		Track t = new Track();
		t.setId(20002);
		TrackCommentActivity a = Robolectric.buildActivity(TrackCommentActivity.class,
				new Intent().putExtra("extra_track", t)).setup().get();
		((EditText) a.findViewById(R.id.et_comment)).setText("  说得好  ");
		a.findViewById(R.id.btn_edit_comment).performClick();
		waitShows(a, "说得好");
	}

	@Test
	public void henanPageShowsItsAdAndReportsTheClick() {
		Activity h = Robolectric.buildActivity(HenanActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// Stores each started intent in the array and waits until one opens AdActivity, skipping
		// other starts.
		TestServer.waitFor(() -> (next[0] = shadowOf(h).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().endsWith("AdActivity"));
		AdInfo ad = (AdInfo) next[0].getSerializableExtra("adInfo");
		assertEquals(5, ad.getId());
		// Robolectric only records the start, so the ad screen is built from the recorded intent
		// to carry the adInfo extra.
		Activity adScreen = Robolectric.buildActivity(AdActivity.class, next[0]).setup().get();
		adScreen.findViewById(R.id.adImage).performClick();
		// Waits until the server has recorded an ad_stat request for ad 5 with event_type 2, the
		// request the ad tap sends.
		TestServer.waitFor(() -> server.records().stream().anyMatch(r -> r.contains("\"ad_stat\"") && r.contains("\"ad_id\":5,\"event_type\":2")));
	}
}
