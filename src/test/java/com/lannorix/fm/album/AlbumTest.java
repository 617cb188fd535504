/*
 * Drives the album track-list screen under Robolectric against the stub server from TestServer,
 * checking what it shows and what taps do to the player, downloads, subscriptions and navigation.
 * setUp builds a real NewPlayerService and registers its binder as the answer to any bindService
 * for that component, reports a connected Wi-Fi network and mounts external storage with
 * registered free space. Each test then opens an album through the same deep-link route a push
 * link uses, and open waits until the track adapter holds more than its header row. Server replies
 * arrive asynchronously, so checks poll through TestServer.waitFor, and player state is read back
 * from the shared binder.
 */
package com.lannorix.fm.album;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.downloads.DownloadTesting;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/**
	 * Kept for smsCode, which hands logIn the verification code the server issued for a phone.
	 */
	private StubServer server;
	private Application app;
	/**
	 * The same binder the screen receives from bindService, so each test reads the playlist the
	 * screen filled without going through the screen.
	 */
	private NewPlayerService.PlayerBinder player;

	@Before
	public void setUp() throws Exception {
		// tasks queued by an earlier test stay with the static download manager
		DownloadTesting.restart();
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// The service is created and bound here, ahead of any screen, so the binder exists before
		// setComponentNameAndServiceForBindService ties it to every later bindService for
		// NewPlayerService.
		NewPlayerService service = Robolectric.buildService(NewPlayerService.class).create().get();
		player = (NewPlayerService.PlayerBinder) service.onBind(new Intent(app, NewPlayerService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NewPlayerService.class), player);
		// Wi-Fi is the default so downloads start without the mobile-data prompt;
		// batchDownloadChecksSelectionAndMobileData switches to mobile to reach that prompt.
		network(ConnectivityManager.TYPE_WIFI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 1 << 20 = 1048576 total, free and available blocks on the external storage
		// root, so storage checks before a download find room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
	}

	/**
	 * Replaces the active network with a connected one of the given ConnectivityManager type, so
	 * code reading connectivity sees that type.
	 */
	private void network(int type) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Opens the album as a discovery row or a push link does, and waits for its tracks. */
	private AlbumTrackListActivity open(int albumId) {
		// A fully set-up MainActivity gives DeepLinkRouter a live activity to start the album
		// screen from.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DeepLinkRouter.handleDeepLink(main, "lannorix://forward/album/" + albumId, "");
		// The router only records the start under Robolectric; the album screen is built from that
		// recorded intent so it gets the extras exactly as the router set them.
		Intent intent = shadowOf(main).getNextStartedActivity();
		AlbumTrackListActivity a = Robolectric.buildActivity(AlbumTrackListActivity.class, intent).setup().get();
		// More than one item is required because adapter position 0 is the header; a count of 1
		// means the tracks have not arrived yet. The list is looked up again on each poll because
		// the view may not exist at first.
		TestServer.waitFor(() -> list(root(a), R.id.tracks) != null && list(root(a), R.id.tracks).getAdapter() != null
				&& list(root(a), R.id.tracks).getAdapter().getItemCount() > 1);
		// Drops the services started while opening, so a later getNextStartedService sees only
		// what the test's own taps caused.
		shadowOf(app).clearStartedServices();
		return a;
	}

	private static RecyclerView list(View root, int id) {
		return (RecyclerView) root.findViewById(id);
	}

	/** Row n of a list (lists with a header count it as row 0). */
	private static View row(View root, int id, int n) {
		RecyclerView rv = list(root, id);
		// An exact 8000 by 8000 pass lays out enough rows that findViewHolderForAdapterPosition
		// finds the asked position; a position left unbound returns null and the itemView access
		// would throw.
		rv.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 8000, 8000);
		return rv.findViewHolderForAdapterPosition(n).itemView;
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Stores the reply in slot 0; callers poll that slot for non-null, so a slot must be cleared
	 * before it is reused.
	 */
	private static ApiCallback into(ApiResponse[] got) {
		return new ApiCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				got[0] = response;
			}
		};
	}

	/** Registers an account on the server and logs the app in with it. */
	private void logIn(String phone) {
		ApiResponse[] got = new ApiResponse[1];
		ApiClientProvider.createClient().sendVerificationCode(app, phone, into(got));
		TestServer.waitFor(() -> got[0] != null);
		// Cleared so the next wait blocks for the register reply instead of passing at once on the
		// send_code reply.
		got[0] = null;
		// The nickname takes the phone from index 9; for the eleven-digit "13800000901" that is
		// "01".
		ApiClientProvider.createClient().register(app, phone, server.smsCode(phone), "abc123", "听众" + phone.substring(9), into(got));
		TestServer.waitFor(() -> got[0] != null);
		// Hands the registered user to the application as a successful login would, so later calls
		// carry that user's session.
		LannoRixApplication.getInstance().onUserLogin(app, (UserInfo) got[0].getData());
	}

	/**
	 * Asks the server directly, apart from the screen, whether the logged-in user holds the album
	 * as subscribed.
	 */
	private boolean subscribedOnServer(int albumId) {
		ApiResponse[] got = new ApiResponse[1];
		ApiClientProvider.createClient().loadAlbumTracks(app, albumId, 1, 0, "", into(got));
		TestServer.waitFor(() -> got[0] != null);
		return ((Album) got[0].getData()).isSubscribed();
	}

	@Test
	public void viewsAlbumFromLink() {
		AlbumTrackListActivity a = open(1001);
		View root = root(a);
		assertEquals("宋朝那些年", text(root, R.id.albumTitle));
		assertEquals("林听雨", text(root, R.id.podcastName));
		assertEquals(View.VISIBLE, root.findViewById(R.id.podcastVip).getVisibility());
		assertEquals("订阅", text(root, R.id.subscribeAlbum));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.fragmentsTab)).getChildAt(0);
		assertEquals("节目 (6)", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("详情", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Seven items are the header plus the six tracks the tab counts, so the first track sits
		// at row 1.
		assertEquals(7, list(root, R.id.tracks).getAdapter().getItemCount());
		assertEquals("陈桥兵变", text(row(root, R.id.tracks, 1), R.id.trackTitle));
		// The resume tip stays hidden when the history holds no track of this album.
		assertEquals(View.GONE, row(root, R.id.tracks, 0).findViewById(R.id.continuePlayTip).getVisibility());
	}

	@Test
	public void opensForAResultFromTheMainScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlbumTrackListActivity.startForResult(main, new Album(1001));
		assertEquals(AlbumTrackListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playsTappedTrackThroughPlayerService() {
		AlbumTrackListActivity a = open(1001);
		// Row 3 is the third track, because row 0 is the header.
		row(root(a), R.id.tracks, 3).performClick();
		assertEquals(1001, player.getPlaylistManager().getAlbum().getId());
		// The tap hands the player the album's whole list of six tracks, not only the tapped one.
		assertEquals(6, player.getPlaylistManager().getTracks().size());
		assertEquals("澶渊之盟", player.getPlaylistManager().getCurrentTrack().getTitle());
	}

	@Test
	public void tapOnATrackBeforeThePlayerServiceIsBoundKeepsTheScreen() {
		// the screen's bindService has not reached the player service yet
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, NewPlayerService.class));
		AlbumTrackListActivity a = open(1001);
		row(root(a), R.id.tracks, 3).performClick();
		assertNull(player.getPlaylistManager().getAlbum());
		assertFalse(a.isFinishing());
	}

	@Test
	public void tapOnATrackRowOfTheDefaultScreenPlaysIt() {
		AlbumTrackListActivity a = open(1006);
		// Runs main-looper work scheduled up to a second ahead, so the screen settles into its own
		// layout before the row is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// the screen as laid out, no forced measure: the first track row below the album header
		RecyclerView.ViewHolder first = list(root(a), R.id.tracks).findViewHolderForAdapterPosition(1);
		assertNotNull(first);
		android.graphics.Rect shown = new android.graphics.Rect();
		// A true result shows the first track row lies on screen, so a touch at its centre lands
		// on it.
		assertTrue(first.itemView.getGlobalVisibleRect(shown));
		long t = android.os.SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a tap through the normal touch
		// dispatch, testing the real layout rather than performClick on a view.
		root(a).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
		root(a).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
		// Runs the click work the touch posted before the player is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("四季·春", player.getPlaylistManager().getCurrentTrack().getTitle());
	}

	@Test
	public void resumesTrackFromListeningHistory() {
		Track t = new Track();
		t.setId(20004);
		t.setAlbumId(1001);
		t.setTitle("王安石变法");
		// A saved history track of album 1001 is what makes the header show the resume tip.
		HistoryStore.getInstance().saveTrack(t);
		AlbumTrackListActivity a = open(1001);
		TextView resume = (TextView) row(root(a), R.id.tracks, 0).findViewById(R.id.continuePlayTip);
		assertEquals(View.VISIBLE, resume.getVisibility());
		assertEquals("继续播放：王安石变法", resume.getText().toString());
		resume.performClick();
		assertEquals(20004, player.getPlaylistManager().getCurrentTrack().getId());
		// The tip hides once the saved track has been resumed.
		assertEquals(View.GONE, resume.getVisibility());
	}

	@Test
	public void choosesPageRange() {
		AlbumTrackListActivity a = open(1013);
		View root = root(a);
		assertEquals("节目 (130)", ((TextView) ((ViewGroup) ((ViewGroup) root.findViewById(R.id.fragmentsTab)).getChildAt(0)).getChildAt(0)).getText().toString());
		// Album 1013 has 130 tracks and the first page holds 100 of them: 100 rows plus the header
		// gives 101.
		assertEquals(101, list(root, R.id.tracks).getAdapter().getItemCount());
		View header = row(root, R.id.tracks, 0);
		header.findViewById(R.id.selectTracks).performClick();
		assertEquals(View.VISIBLE, header.findViewById(R.id.trackPageIndexes).getVisibility());
		// The page index list has its own row 1, the second range, covering tracks 101 to 130.
		TextView second = (TextView) row(header, R.id.trackPageIndexes, 1).findViewById(R.id.tracksIndex);
		assertEquals("101-130", second.getText().toString());
		second.performClick();
		// The second page brings the remaining 30 tracks, plus the header, 31 items.
		TestServer.waitFor(() -> list(root, R.id.tracks).getAdapter().getItemCount() == 31);
		assertEquals("旅途夜话 第101期", text(row(root, R.id.tracks, 1), R.id.trackTitle));
		assertEquals(View.GONE, header.findViewById(R.id.trackPageIndexes).getVisibility());
	}

	@Test
	public void togglesSortOrder() {
		// album 1001 plays in the old player service, whose queue the toggle re-sequences
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
				source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
		Track first = new Track();
		first.setId(20001);
		first.setAlbumId(1001);
		// Robolectric does not run started services, so PlayerService is built and given the play
		// intent for track 20001 by hand, making it the current player.
		org.robolectric.android.controller.ServiceController<PlayerService> old = Robolectric.buildService(PlayerService.class,
				new Intent(app, PlayerService.class).setAction("action_play_or_pause").putExtra("extra_play_track", first))
				.create().startCommand(0, 1);
		TestServer.waitFor(() -> LannoRixApplication.getInstance().getPlayerControl().isPlaying());
		AlbumTrackListActivity a = open(1001);
		View root = root(a);
		View sort = row(root, R.id.tracks, 0).findViewById(R.id.sortTracks);
		sort.performClick();
		// Sort order has flipped once the album's last track sits in the first track row.
		TestServer.waitFor(() -> "崖山".equals(text(row(root, R.id.tracks, 1), R.id.trackTitle)));
		// The stored sort for album 1001 becomes 1 after this toggle and goes back to 0 after the
		// next.
		assertEquals(1, HistoryStore.getInstance().getAlbumSort(1001));
		// The toggle also sends an intent to PlayerService to re-sequence its queue; it is only
		// recorded, so the test delivers it to the running service itself.
		Intent sequence = shadowOf(app).getNextStartedService();
		assertEquals(PlayerService.class.getName(), sequence.getComponent().getClassName());
		old.withIntent(sequence).startCommand(0, 2);
		List<?> queue = LannoRixApplication.getInstance().getPlayerControl().getPlaylist().getTracks();
		assertEquals("崖山", ((Track) queue.get(0)).getTitle());
		// Re-sequencing the queue keeps the track that was already playing as current.
		assertEquals("陈桥兵变", LannoRixApplication.getInstance().getPlayerControl().getPlaylist().getCurrentTrack().getTitle());
		sort.performClick();
		TestServer.waitFor(() -> "陈桥兵变".equals(text(row(root, R.id.tracks, 1), R.id.trackTitle)));
		assertEquals(0, HistoryStore.getInstance().getAlbumSort(1001));
		old.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		assertEquals("陈桥兵变", ((Track) LannoRixApplication.getInstance().getPlayerControl().getPlaylist().getTracks().get(0)).getTitle());
		// Ends the service built for this test, since it is not tied to any activity that would
		// end it.
		old.destroy();
	}

	@Test
	public void subscribeLoggedOutLogsInThenSubscribes() {
		AlbumTrackListActivity a = open(1002);
		root(a).findViewById(R.id.subscribeAlbumLayout).performClick();
		// A logged-out tap on subscribe starts the login screen for a result instead of
		// subscribing.
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginGuideActivity.class.getName(), login.getComponent().getClassName());
		// Each test logs in with its own phone number so it registers its own account and starts
		// without subscriptions.
		logIn("13800000901");
		// Feeding RESULT_OK back to the login request is what makes the screen go on and
		// subscribe.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		TestServer.waitFor(() -> "已订阅".equals(text(root(a), R.id.subscribeAlbum)));
		assertTrue(subscribedOnServer(1002));
	}

	@Test
	public void subscribesAndUnsubscribesLoggedIn() {
		logIn("13800000902");
		AlbumTrackListActivity a = open(1003);
		View button = root(a).findViewById(R.id.subscribeAlbumLayout);
		button.performClick();
		TestServer.waitFor(() -> "已订阅".equals(text(root(a), R.id.subscribeAlbum)));
		assertTrue(subscribedOnServer(1003));
		button.performClick();
		TestServer.waitFor(() -> "订阅".equals(text(root(a), R.id.subscribeAlbum)));
		assertFalse(subscribedOnServer(1003));
	}

	@Test
	public void sharesAlbumAndOpensPodcaster() {
		AlbumTrackListActivity a = open(1001);
		root(a).findViewById(R.id.share).performClick();
		// Share opens a popup window, which the application shadow records.
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		root(a).findViewById(R.id.podcastLayout).performClick();
		Intent podcaster = shadowOf(a).getNextStartedActivity();
		assertEquals(PodcastHomePageActivity.class.getName(), podcaster.getComponent().getClassName());
		// Album 1001 belongs to podcaster 101, whose page the podcaster row opens with that id as
		// a long extra.
		assertEquals(101L, podcaster.getLongExtra("extra_podcaster_id", 0));
	}

	@Test
	public void downloadsOneTrackAndRowFollowsTheService() {
		AlbumTrackListActivity a = open(1004);
		// Row 2 is the second track; its download button asks DownloadService to add the track.
		row(root(a), R.id.tracks, 2).findViewById(R.id.downloadTrack).performClick();
		Intent add = shadowOf(app).getNextStartedService();
		// Intents without an action are skipped; the add request is the first started service that
		// carries one.
		while (add != null && add.getAction() == null) {
			add = shadowOf(app).getNextStartedService();
		}
		// The add request carries type 6, the album as data_album and the track as data_track.
		assertEquals(6, add.getIntExtra("type", 0));
		Track track = (Track) add.getSerializableExtra("data_track");
		assertEquals("数码周刊", ((Album) add.getSerializableExtra("data_album")).getTitle());
		// The recorded intent is delivered to a DownloadService built here, as Robolectric starts
		// nothing on its own.
		Robolectric.buildService(DownloadService.class, add).create().startCommand(0, 1);
		// Polls the track behind row 2 until its state reaches 3, after which the row has stopped
		// showing progress.
		TestServer.waitFor(() -> state(a, 2) == 3);
		assertEquals(track.getId(), ((Track) items(a).get(1)).getId());
		assertEquals(View.GONE, row(root(a), R.id.tracks, 2).findViewById(R.id.roundProgressBar).getVisibility());
		assertEquals(View.VISIBLE, row(root(a), R.id.tracks, 2).findViewById(R.id.downloadTrack).getVisibility());
	}

	/**
	 * The adapter's items leave out the header, so item i is adapter position i + 1.
	 */
	private static List<?> items(Activity a) {
		return ((HeaderAdapter<?>) list(root(a), R.id.tracks).getAdapter()).getItems();
	}

	private static int state(Activity a, int n) {
		// Shifts the adapter position down by one to skip the header.
		return ((Track) items(a).get(n - 1)).getState();
	}

	@Test
	public void batchDownloadChecksSelectionAndMobileData() {
		AlbumTrackListActivity a = open(1005);
		row(root(a), R.id.tracks, 0).findViewById(R.id.batchDownloading).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment batch = a.getSupportFragmentManager().findFragmentByTag("downloadTracksFragment");
		View view = batch.getView();
		view.findViewById(R.id.downloadNow).performClick();
		// Download with nothing selected only shows a toast and starts nothing.
		assertEquals("请选择需下载节目", ShadowToast.getTextOfLatestToast());
		row(view, R.id.tracks, 0).findViewById(R.id.selectTrack).performClick();
		// The batch list has no header, so its row 0 is the first track and one tick gives a count
		// of one.
		assertTrue(text(view, R.id.selectTracksTip).startsWith("共1集"));
		view.findViewById(R.id.selectAllLayout).performClick();
		// Polls until the sixth row, at position 5, shows checked, since select-all is not
		// immediate.
		TestServer.waitFor(() -> ((android.widget.CheckBox) row(view, R.id.tracks, 5).findViewById(R.id.selectTrack)).isChecked());
		network(ConnectivityManager.TYPE_MOBILE);
		view.findViewById(R.id.downloadNow).performClick();
		// On mobile data the download asks first and leaves mobile downloads disallowed until the
		// user agrees.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(LannoRixApplication.isMobileDownloadAllowed());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_special).performClick();
		// Agreeing turns the application's mobile-download setting on and queues the selection.
		assertTrue(LannoRixApplication.isMobileDownloadAllowed());
		TestServer.waitFor(() -> app.getString(R.string.public_download_toast_had_queued).equals(ShadowToast.getTextOfLatestToast()));
		// A second of looper time lets the fragment remove itself after queuing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(a.getSupportFragmentManager().findFragmentByTag("downloadTracksFragment"));
		// the six downloads end here: one still running after the test fails on the next test's empty storage
		TestServer.waitFor(() -> DownloadService.getManager(app).getTotalCount() == 0);
	}

	@Test
	public void detailsShowIntroTagsAndRelatedAlbums() {
		AlbumTrackListActivity a = open(1013);
		View root = root(a);
		// The details tab is a related-albums list whose row 0 is a header holding the intro and
		// tags.
		View header = row(root, R.id.relatedAlbums, 0);
		TextView intro = (TextView) header.findViewById(R.id.albumIntro);
		// Runs posted work so the intro text and its expand toggle are set before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(intro.getText().toString().startsWith("一站一夜"));
		assertEquals("生活", ((TextView) ((ViewGroup) header.findViewById(R.id.tagLayout)).getChildAt(0)).getText().toString());
		View toggle = header.findViewById(R.id.toggleExpandIntro);
		assertEquals(View.VISIBLE, toggle.getVisibility());
		// The intro is shown collapsed to three lines, the toggle raises the limit to 1000 lines,
		// and a second tap collapses it again.
		assertEquals(3, intro.getMaxLines());
		toggle.performClick();
		assertEquals(1000, intro.getMaxLines());
		toggle.performClick();
		assertEquals(3, intro.getMaxLines());
		// Row 1 is the first related album; tapping it opens another album screen for a different
		// album id.
		row(root, R.id.relatedAlbums, 1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumTrackListActivity.class.getName(), next.getComponent().getClassName());
		assertNotEquals(1013, ((Album) next.getSerializableExtra("album")).getId());
	}

	@Test
	public void selectAllAfterOneTickCountsEveryTrackInTheTip() {
		AlbumTrackListActivity a = open(1003);
		row(root(a), R.id.tracks, 0).findViewById(R.id.batchDownloading).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View view = a.getSupportFragmentManager().findFragmentByTag("downloadTracksFragment").getView();
		// Album 1003 has four tracks; one is ticked first, so select-all must count all four, not
		// add to the one already ticked.
		row(view, R.id.tracks, 0).findViewById(R.id.selectTrack).performClick();
		view.findViewById(R.id.selectAllLayout).performClick();
		// Row 3 is the fourth and last track.
		TestServer.waitFor(() -> ((android.widget.CheckBox) row(view, R.id.tracks, 3).findViewById(R.id.selectTrack)).isChecked());
		assertTrue(text(view, R.id.selectTracksTip).startsWith("共4集"));
	}

	@Test
	public void backLeavesBatchDownloadThenTheAlbum() {
		AlbumTrackListActivity a = open(1001);
		row(root(a), R.id.tracks, 0).findViewById(R.id.batchDownloading).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment batch = a.getSupportFragmentManager().findFragmentByTag("downloadTracksFragment");
		// Back inside the batch fragment removes only the fragment, and a second of looper time
		// lets the removal finish.
		batch.getView().findViewById(R.id.naviBack).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(a.getSupportFragmentManager().findFragmentByTag("downloadTracksFragment"));
		assertFalse(a.isFinishing());
		// The screen's own back button then closes the album screen.
		root(a).findViewById(R.id.naviBack).performClick();
		assertTrue(a.isFinishing());
	}
}
