/*
 * Tests PlayerActivity and the screens it opens. They cover skip and toggle, fast seek, like,
 * subscribe and follow with login, comment, share and download, the track list's sort and jump,
 * sort persistence, an early download report, paging while the sort changes, the introduction, and
 * the more menu's timer. Most tests start with openPlayer. launchOnTrack opens the player through
 * PlayerHelper before the service has the track, so those tests call deliver() to pass on the
 * start intent.
 */
package com.lannorix.fm.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.TrackCommentActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.business.share.SharePopup;
import com.lannorix.fm.modules.player.ContentIntroduceActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.modules.player.PlayerTrackListActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest extends PlaybackTesting {

	/**
	 * Reads the current text of a TextView on the player screen.
	 */
	private static String text(PlayerActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	/** The player screen that the app opens for a track of an album, before the service has it. */
	private static PlayerActivity launchOnTrack(int trackId, int albumId) {
		Track track = new Track();
		track.setId(trackId);
		track.setAlbumId(albumId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only the started intent is captured, and the player screen is then built from it.
		PlayerHelper.launchPlayer(main, track, null);
		return Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void controlButtonsSkipAndToggleAndTheScreenFollows() {
		PlayerActivity player = openPlayer(1004, 0);
		assertEquals("手机影像", text(player, R.id.tv_track_name));
		player.findViewById(R.id.btn_next).performClick();
		TestServer.waitFor(() -> "降噪耳机".equals(playing()));
		assertEquals("降噪耳机", text(player, R.id.tv_track_name));
		player.findViewById(R.id.btn_previous).performClick();
		TestServer.waitFor(() -> "手机影像".equals(playing()));
		player.findViewById(R.id.btn_pause).performClick();
		idle(0);
		assertEquals(PlayState.PAUSED, binder().getPlayState());
	}

	@Test
	public void fastSeekGoesForward30AndBack15Seconds() {
		PlayerActivity player = openPlayer(1004, 2);
		idle(1000);
		player.findViewById(R.id.iv_album).performClick();
		long at = binder().getPosition();
		player.findViewById(R.id.iv_seek_30).performClick();
		idle(0);
		// the screen counts from its last progress report, at most a second old
		assertEquals(at + 30000, binder().getPosition(), 1100);
		at = binder().getPosition();
		player.findViewById(R.id.iv_back_15).performClick();
		idle(0);
		assertEquals(at - 15000, binder().getPosition(), 1100);
	}

	@Test
	public void likeSubscribeAndFollowAskForLoginThenReachTheServer() throws Exception {
		PlayerActivity player = openPlayer(1005, 0);
		player.findViewById(R.id.rl_player_like).performClick();
		// Without a login, like opens LoginGuideActivity. After logging in, like, subscribe and
		// follow must reach the server. The wait ends once the liked tracks hold the title, the
		// subscribed albums hold the album title and exactly one podcaster is followed.
		assertEquals(LoginGuideActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		Users.register("13800005501", "听众五一");
		String token = Users.logIn("13800005501").getUser_key();
		player.findViewById(R.id.rl_player_like).performClick();
		player.findViewById(R.id.tv_subscribe).performClick();
		TestServer.waitFor(() -> player.findViewById(R.id.tv_podcastor_follow).isShown());
		player.findViewById(R.id.tv_podcastor_follow).performClick();
		TestServer.waitFor(() -> Users.callQuiet(token, "liked_tracks").toString().contains(binder().getCurrentTrack().getTitle())
				&& Users.callQuiet(token, "subscribed_albums").toString().contains(binder().getAlbum().getTitle())
				&& Users.callQuiet(token, "followed_podcasters").getAsJsonObject("data").getAsJsonArray("list").size() == 1);
	}

	@Test
	public void commentShareAndDownloadEntriesOpenTheirScreens() {
		PlayerActivity player = openPlayer(1005, 1);
		player.findViewById(R.id.rl_player_comment).performClick();
		Intent comments = shadowOf(player).getNextStartedActivity();
		assertEquals(TrackCommentActivity.class.getName(), comments.getComponent().getClassName());
		player.findViewById(R.id.rl_player_share).performClick();
		assertTrue(SharePopup.getInstance().isShowing());
		SharePopup.getInstance().hide();
		// Cleared so the next started service is the download request. It must carry type 6 and
		// the current track.
		shadowOf(app).clearStartedServices();
		player.findViewById(R.id.rl_player_download).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(6, download.getIntExtra("type", 0));
		assertEquals(binder().getCurrentTrack().getId(), ((Track) download.getSerializableExtra("data_track")).getId());
	}

	@Test
	public void aTrackWithoutCommentsShowsTheNoCommentsContent() {
		PlayerActivity player = openPlayer(1005, 1);
		player.findViewById(R.id.rl_player_comment).performClick();
		TrackCommentActivity comments = Robolectric.buildActivity(TrackCommentActivity.class,
				shadowOf(player).getNextStartedActivity()).setup().get();
		View empty = comments.findViewById(R.id.layoutEmpty_Comment);
		// Once the loading layout is GONE, the empty container must show the no-comment text with
		// its button hidden.
		TestServer.waitFor(() -> empty.findViewById(R.id.progressBarLayout).getVisibility() == View.GONE);
		assertTrue(empty.findViewById(R.id.emptyContainer).isShown());
		assertEquals(app.getString(R.string.blank_no_comment), ((TextView) empty.findViewById(R.id.tvEmpty1)).getText().toString());
		assertFalse(empty.findViewById(R.id.btnEmpty).isShown());
	}

	/** The player's track list, opened from its button, once it can sort. */
	private PlayerTrackListActivity trackList(PlayerActivity player) {
		player.findViewById(R.id.ll_track_list).performClick();
		PlayerTrackListActivity list = Robolectric.buildActivity(PlayerTrackListActivity.class,
				shadowOf(player).getNextStartedActivity()).setup().get();
		// The list is ready once the sort row has a click listener.
		TestServer.waitFor(() -> list.findViewById(R.id.ll_sort).hasOnClickListeners());
		return list;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theTrackListJumpsAndReversesTheOrder() {
		PlayerActivity player = openPlayer(1008, 0);
		PlayerTrackListActivity list = trackList(player);
		// Index 5 is the last of the six tracks, so after reversing it must be the first row after
		// the header. The sort value 1 is stored for album 1008.
		Track last = binder().getPlaylistManager().getTracks().get(5);
		list.findViewById(R.id.ll_sort).performClick();
		assertEquals(1, HistoryStore.getInstance().getAlbumSort(1008));
		ListView rows = ((PullToRefreshBase<ListView>) list.findViewById(R.id.lv_track_list)).getRefreshableView();
		Track first = (Track) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		assertEquals(last, first);
		// Tapping that row must play it and close the list.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		TestServer.waitFor(() -> first.getTitle().equals(playing()));
		assertTrue(list.isFinishing());
	}

	@Test
	public void theSortChosenForAnAlbumReachedByATrackIsKept() {
		// The album is reached through track 20058. Sorting must put the reversed order into the
		// playlist and store sort value 1 for album 1012.
		PlayerActivity player = launchOnTrack(20058, 1012);
		deliver();
		TestServer.waitFor(() -> "The Lighthouse".equals(playing()));
		PlayerTrackListActivity list = trackList(player);
		list.findViewById(R.id.ll_sort).performClick();
		assertEquals("The Old Clock", binder().getPlaylistManager().getTracks().get(0).getTitle());
		assertEquals(1, HistoryStore.getInstance().getAlbumSort(1012));
	}

	@Test
	public void aDownloadReportBeforeTheTrackHasLoadedLeavesTheScreenOpen() {
		PlayerActivity player = launchOnTrack(20058, 1012);
		// A progress report for a different track arrives before the track loads. The screen must
		// stay open and later show the loaded track.
		app.sendBroadcast(new Intent("com.lannorix.fm.download.DownloadService.UpdateUi")
				.putExtra("type", 0).putExtra("data_track_id", 20001).putExtra("process_progress", 50L));
		deliver();
		TestServer.waitFor(() -> "The Lighthouse".equals(playing()));
		assertEquals("The Lighthouse", text(player, R.id.tv_track_name));
	}

	@Test
	public void pagesAskedBeforeTheSortAndAnsweredAfterItLeaveTheQueueReversed() {
		ThreadPoolExecutor requests = TestServer.requests();
		// Sort value 0 is stored first. The pool is filled with tasks that wait on hold, so the
		// refresh page is requested while blocked and answered after the sort click. After release
		// and settling, the sort must be 1 and the first track reversed.
		HistoryStore.getInstance().setAlbumSort(1012, 0);
		PlayerActivity player = openPlayer(1012, 1);
		CountDownLatch hold = new CountDownLatch(1);
		// Submits as many tasks as the pool's maximum size, each blocked until countDown.
		for (int i = 0; i < requests.getMaximumPoolSize(); i++) {
			requests.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
		}
		PlayerTrackListActivity list = trackList(player);
		((PullToRefreshBase<?>) list.findViewById(R.id.lv_track_list)).setRefreshing();
		list.findViewById(R.id.ll_sort).performClick();
		hold.countDown();
		TestServer.settle();
		assertEquals(1, binder().getSortOrder());
		assertEquals("The Old Clock", binder().getPlaylistManager().getTracks().get(0).getTitle());
	}

	@Test
	public void moreTextOpensTheContentIntroduction() {
		PlayerActivity player = openPlayer(1006, 0);
		TestServer.waitFor(() -> player.findViewById(R.id.tv_look).isShown());
		player.findViewById(R.id.tv_look).performClick();
		Intent intro = shadowOf(player).getNextStartedActivity();
		assertEquals(ContentIntroduceActivity.class.getName(), intro.getComponent().getClassName());
		ContentIntroduceActivity screen = Robolectric.buildActivity(ContentIntroduceActivity.class, intro).setup().get();
		assertTrue(((TextView) screen.findViewById(R.id.tv_introduce)).getText().length() > 0);
	}

	@Test
	public void nearTheEndOfThePageTheNextPageIsAskedAndTheListSaysItIsTheLast() {
		PlayerActivity player = openPlayer(1003, 0);
		PlayerTrackListActivity list = trackList(player);
		ShadowToast.reset();
		// Two skips on album 1003 trigger the next-page request. The list must then toast that it
		// is the end, with 4 tracks and the expected current track.
		binder().playNext();
		idle(500);
		binder().playNext();
		TestServer.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, binder().getPlaylistManager().getTracks().size());
		assertEquals("呼兰河传片段", binder().getCurrentTrack().getTitle());
	}

	@Test
	public void theMoreMenuStaysHiddenUntilAskedAndSetsTheTimer() {
		PlayerActivity player = openPlayer(1007, 0);
		View menu = player.findViewById(R.id.layout_moreselect);
		assertFalse(menu.isShown());
		// The menu stays hidden until iv_more is clicked. Exit time followed by option 4 must
		// enable auto-exit with 30 minutes stored.
		player.findViewById(R.id.iv_more).performClick();
		assertTrue(menu.isShown());
		menu.findViewById(R.id.tv_exit_time).performClick();
		player.findViewById(R.id.layout_exittime).findViewById(R.id.tv_exit_time_4).performClick();
		deliver();
		assertTrue(AppSettings.isAutoExitEnabled());
		assertEquals(30, AppSettings.getDefaultPrefs().getInt("auto_exit_time_minutes"));
	}
}
