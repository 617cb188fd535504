/*
 * Runs the download screens against a freshly restarted download manager, with mounted external
 * storage, reported free space and connected Wi-Fi. `queue` sends an add request straight to the
 * download service for a track served by the stub server. The list helpers wait for rows, and the
 * dialog helpers confirm. The tests then observe the effect through the manager's counts, albums
 * and favourites album, or through the next activity or service the screen starts. Tracks queued
 * with a pace query still show as running when the screens open. Those queued without one finish
 * and become downloaded albums.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.DownloadManagerActivity;
import com.lannorix.fm.activity.DownloadedAblumActivity;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.downloads.DownloadTesting;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import com.lannorix.fm.AppConfig;
import com.lannorix.fm.activity.DownloadActivity;
import com.lannorix.fm.adapters.AlbumDownloadAdapter;
import com.lannorix.fm.adapters.TrackDownloadAdapter;
import org.robolectric.shadows.ShadowAlertDialog;

/** The download screens: the download manager (tasks and downloaded albums), a downloaded album, and the old two-page download screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
	private StubServer server;
	/**
	 * Obtained from the download service in `setUp` after the restart, and read by every test to
	 * wait on task counts and albums.
	 */
	private DownloadManager manager;
	/**
	 * Shared by the tests that queue under album 1001. Its title is set in `setUp`, so every
	 * queued request carries it.
	 */
	private final Album album = new Album(1001);

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		DownloadTesting.restart();
		Context app = LannoRixApplication.getInstance();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 1 << 20 (1,048,576) blocks as total, free and available for the external
		// storage directory, so a free-space query there reports room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Obtained after the storage and network are set, so the manager sees both from the start.
		manager = DownloadService.getManager(app);
		// its stored tasks loaded before the tests queue one (the load starts its thread)
		TestServer.waitFor(manager::isAlive);
		album.setTitle("宋朝那些年");
	}

	/**
	 * Builds a track whose 32 kbit/s URL points at the stub server. For example, id 30001 with
	 * "?pace=300" gives baseUrl + "/media/audio/30001.mp3?pace=300". It then starts the download
	 * service with a type 6 add request for that album and track.
	 */
	private Track queue(int id, Album album, String query) {
		Track t = new Track();
		t.setId(id);
		t.setTitle("节目" + id);
		t.setTrackUrl32kbits(server.baseUrl() + "/media/audio/" + id + ".mp3" + query);
		Intent add = new Intent("duotinfm.download.service.action").putExtra("type", 6).putExtra("data_album", album).putExtra("data_track", t);
		// Creates the service and delivers one start command with flags 0 and start id 1, without
		// going through the screens.
		Robolectric.buildService(DownloadService.class, add).create().startCommand(0, 1);
		return t;
	}

	private static ListView list(Activity a, int count) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Waits for the adapter to reach the expected count and then has the list lay out its
		// rows, so `getChildAt(0)` returns a real row.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == count);
		shadowOf(lv).populateItems();
		return lv;
	}

	private static void okDialog() {
		// The confirmation here is a dialog with its own layout, so the OK button is found by id
		// and not through the AlertDialog buttons.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}

	@Test
	public void startPauseAllButtonPausesAndResumesTheTasksWithoutEnteringEditMode() {
		queue(30001, album, "?pace=300");
		// Download type 1 opens the manager on its tasks, while the downloaded-album tests pass 0.
		Activity screen = Robolectric.buildActivity(DownloadManagerActivity.class,
				new Intent().putExtra("DATA_EXTRA_DOWNLOAD_TYPE", 1)).setup().get();
		list(screen, 1);
		screen.findViewById(R.id.download_head_ctrl_text).performClick();
		// Both counts reach zero only once every task has been paused, and the paused task then
		// reports PAUSE.
		TestServer.waitFor(() -> manager.getDownloadingCount() + manager.getWaitingCount() == 0);
		assertEquals(DownloadTask.TaskState.PAUSE, manager.getPausedTasks().get(0).getState());
		// The edit controls stay hidden, so pausing all does not enter edit mode.
		assertFalse(screen.findViewById(R.id.ctrl).isShown());

		screen.findViewById(R.id.download_head_ctrl_text).performClick();
		// A second press resumes the task, which counts as running or waiting again.
		TestServer.waitFor(() -> manager.getDownloadingCount() + manager.getWaitingCount() == 1);
		assertTrue(manager.getPausedTasks().isEmpty());
	}

	@Test
	public void editModeTapSelectsATaskAndBatchDeleteCancelsIt() {
		queue(30002, album, "?pace=300");
		Activity screen = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		ListView lv = list(screen, 1);
		// Entering edit mode here leaves no task running or waiting, as the next assertion checks
		// straight away.
		screen.findViewById(R.id.manger_tracks).performClick();
		assertEquals(0, manager.getDownloadingCount() + manager.getWaitingCount());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The batch-delete label shows the number of selected tasks, here 1.
		assertEquals(screen.getString(R.string.download_edit_batch_delete_track, 1),
				((TextView) screen.findViewById(R.id.delete_more)).getText().toString());
		screen.findViewById(R.id.delete_more).performClick();
		okDialog();
		TestServer.waitFor(() -> manager.getTotalCount() == 0);
	}

	@Test
	public void downloadedAlbumOpensItsTracksWhichPlayAndDeleteInEditMode() {
		// With no pace query the download completes. The wait needs the album to be stored and no
		// task left before the screen opens.
		Track track = queue(30003, album, "");
		TestServer.waitFor(() -> manager.getAlbums().size() == 1 && manager.getTotalCount() == 0);
		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class,
				new Intent().putExtra("DATA_EXTRA_DOWNLOAD_TYPE", 0)).setup().get();
		ListView albums = list(screen, 1);
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(1001, ((Album) open.getSerializableExtra("EXTRA_DATA_ALBUM")).getId());

		// across processes the album arrives as a copy, as on a device
		Parcel parcel = Parcel.obtain();
		// Writing and reading the intent through a Parcel gives the detail screen an Album that is
		// a copy, not the instance the manager holds.
		open.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		DownloadedAblumActivity detail = Robolectric.buildActivity(DownloadedAblumActivity.class,
				Intent.CREATOR.createFromParcel(parcel)).setup().get();
		// One track, the one downloaded above.
		ListView tracks = list(detail, 1);
		tracks.performItemClick(tracks.getChildAt(0), 0, 0);
		assertEquals(PlayerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		Intent play;
		// Skips other started services until the play request with action_start appears.
		do {
			play = shadowOf(detail).getNextStartedService();
		} while (!"action_start".equals(play.getAction()));
		// The play request carries a track equal to the one that was queued.
		assertEquals(track, play.getSerializableExtra("play_track"));

		detail.findViewById(R.id.manger_tracks).performClick();
		tracks.performItemClick(tracks.getChildAt(0), 0, 0);
		detail.findViewById(R.id.delete_more).performClick();
		okDialog();
		// Deleting the album's only track ends the detail screen, and the manager is then left
		// with no downloaded albums.
		TestServer.waitFor(() -> detail.isFinishing());
		assertTrue(manager.getAlbums().isEmpty());
	}

	@Test
	public void downloadedAlbumHidesTheNoDownloadsNotice() {
		queue(30004, album, "");
		TestServer.waitFor(() -> manager.getAlbums().size() == 1 && manager.getTotalCount() == 0);
		Activity screen = Robolectric.buildActivity(DownloadManagerActivity.class,
				new Intent().putExtra("DATA_EXTRA_DOWNLOAD_TYPE", 0)).setup().get();
		list(screen, 1);
		assertFalse(screen.findViewById(R.id.no_result_text).isShown());
	}

	/** The list on the screen's pager whose adapter is of the given kind. */
	private static ListView page(Activity screen, Class<?> adapter) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.download_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages are matched by adapter class rather than index, since the pager's child order
			// is not used here.
			if (adapter.isInstance(((ListView) pager.getChildAt(i)).getAdapter())) return (ListView) pager.getChildAt(i);
		}
		throw new AssertionError("no page for " + adapter.getSimpleName());
	}

	/**
	 * Returns the latest alert dialog's positive button without clicking it, so a test can read
	 * its label and then press it.
	 */
	private static Button confirm() {
		return ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void runningTaskShowsOnTheDownloadingPageAndPauseAllPausesIt() {
		// The slower pace keeps the task running while the screen opens and pauses it.
		queue(30001, titled(1001), "?pace=3000");
		TestServer.waitFor(() -> manager.getDownloadingCount() + manager.getWaitingCount() == 1);
		DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		((ViewPager) screen.findViewById(R.id.download_viewpager)).setCurrentItem(1);
		ListView tasks = page(screen, TrackDownloadAdapter.class);
		TestServer.waitFor(() -> tasks.getAdapter().getCount() == 1);
		assertEquals(30001, ((DownloadTask) tasks.getAdapter().getItem(0)).getTrack().getId());

		// On this screen the title bar's left button asks to pause all, and the label of the
		// confirmation button is checked before the press.
		screen.findViewById(R.id.title_bar_left).performClick();
		assertEquals(screen.getString(R.string.btn_pause_all_confirm), confirm().getText().toString());
		confirm().performClick();
		TestServer.waitFor(() -> manager.getDownloadingCount() + manager.getWaitingCount() == 0);
		// The task stays in the list after pausing, now in the PAUSE state.
		TestServer.waitFor(() -> tasks.getAdapter().getCount() == 1
				&& ((DownloadTask) tasks.getAdapter().getItem(0)).getState() == DownloadTask.TaskState.PAUSE);
	}

	@Test
	public void deletingASelectedAlbumKeepsTheFavouriteDownloads() {
		// Turns the favourite-download setting on for the current user before anything is queued.
		AppConfig.getInstance(LannoRixApplication.getInstance()).putString(
				"user_fav_download_toggle" + LannoRixApplication.getInstance().getUserProfile().getUserId(), "true");
		queue(30002, titled(1001), "");
		// The track queued under the negative album id lands in the manager's favourites album,
		// not in its list of albums, as the wait below requires.
		queue(30003, titled(-1002), "");
		TestServer.waitFor(() -> manager.getAlbums().size() == 1 && manager.getFavAlbum().getTrackList() != null
				&& manager.getFavAlbum().getTrackList().size() == 1 && manager.getTotalCount() == 0);
		DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView albums = page(screen, AlbumDownloadAdapter.class);
		TestServer.waitFor(() -> albums.getAdapter().getCount() == 2);
		// Two rows show: the stored album and the favourites entry. The first row's album id is
		// -123.
		assertEquals(-123, ((Album) albums.getAdapter().getItem(0)).getId());

		screen.findViewById(R.id.title_bar_right).performClick();
		// Selects position 1 after the title bar button and before the delete button.
		albums.performItemClick(null, 1, 1);
		screen.findViewById(R.id.btn_delete_more).performClick();
		confirm().performClick();
		TestServer.waitFor(() -> albums.getAdapter().getCount() == 1);
		assertTrue(manager.getAlbums().isEmpty());
		// Deleting the selected album leaves the favourites album's single track in place.
		assertEquals(1, manager.getFavAlbum().getTrackList().size());
	}

	/**
	 * Gives the album a title built from its id, for example "专辑-1002" for id -1002.
	 */
	private static Album titled(int id) {
		Album a = new Album(id);
		a.setTitle("专辑" + id);
		return a;
	}
}
