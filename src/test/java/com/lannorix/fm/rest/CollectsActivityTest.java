/*
 * Each test first registers a fresh account that likes one track of album 1001 and logs in. It
 * then opens the favourites screen and waits for that single favourite. `open` stores the inner
 * ListView in the `list` field, which `favourites` reads, so `open` must run before `favourites`.
 * `confirm` presses a dialog's positive button and runs the main looper. The tests cover deleting
 * a selected favourite, which the server then reflects, and the download toggle. The toggle saves
 * a per-user setting and queues an add request for the download service, and turning it off waits
 * for a confirmation.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.AppConfig;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.CollectsActivity;
import com.lannorix.fm.model.CollectTrackItem;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The old favourites screen: the user's liked tracks, deleting them, and downloading them. */
@RunWith(RobolectricTestRunner.class)
public class CollectsActivityTest {
	/**
	 * Set only by `open()`, so `favourites()` depends on `open()` having run first.
	 */
	private ListView list;

	@Before
	public void setUp() {
		TestServer.start();
	}

	/** A user who liked the first track of album 1001 (陈桥兵变), logged in; answers the session token. */
	private static String likedOneTrack(String phone) throws Exception {
		Users.register(phone, "收藏者");
		String token = Users.logIn(phone).getUser_key();
		// Likes track 20001 of album 1001 on the server before the screen opens, so the screen's
		// first load already holds it.
		Users.call(token, "like", "album_id", "1001", "track_id", "20001");
		return token;
	}

	private CollectsActivity open() {
		CollectsActivity screen = Robolectric.buildActivity(CollectsActivity.class).setup().get();
		list = ((PullToRefreshListView) screen.findViewById(R.id.collects_list_view)).getRefreshableView();
		// Waits for the server's answer, because the screen loads the favourites asynchronously.
		TestServer.waitFor(() -> favourites().getCount() == 1);
		return screen;
	}

	private ListAdapter favourites() {
		// Skips the list's header and footer rows, so counts and `getItem(0)` refer to favourites
		// only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
	}

	@Test
	public void favouriteShowsAndDeletingItSelectedUnlikesIt() throws Exception {
		String token = likedOneTrack("13800000711");
		CollectsActivity screen = open();
		assertEquals(20001, ((CollectTrackItem) favourites().getItem(0)).getTrack().getId());

		// The steps run in this order: title bar right button, then the row, then delete, then
		// confirm. The row click comes between the two buttons.
		screen.findViewById(R.id.title_bar_right).performClick();
		list.performItemClick(null, 1, 1); // row 1: the first favourite, after the list's header row
		screen.findViewById(R.id.button_delete).performClick();
		confirm();
		// The row disappears right after the confirmation, but the server call runs in the
		// background, so the next line polls for it.
		assertEquals(0, favourites().getCount());
		TestServer.waitFor(() -> !Users.callQuiet(token, "liked_tracks").toString().contains("陈桥兵变"));
	}

	@Test
	public void turningOnTheDownloadToggleOnWifiQueuesTheFavouritesAsFavouriteDownloads() throws Exception {
		likedOneTrack("13800000712");
		Context app = LannoRixApplication.getInstance();
		// Reports connected Wi-Fi before the screen opens, so turning the toggle on queues the
		// favourites right away.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		CollectsActivity screen = open();
		// The setting key ends in the logged-in user's id, so each account keeps its own toggle.
		String key = "user_fav_download_toggle" + LannoRixApplication.getInstance().getUserProfile().getUserId();

		screen.findViewById(R.id.toggle_download).performClick();
		assertEquals("true", AppConfig.getInstance(app).getString(key));
		Intent add;
		// Started services are drained one by one until the download-service action turns up,
		// skipping any other service the screen started.
		do {
			add = shadowOf(screen).getNextStartedService();
		} while (!"duotinfm.download.service.action".equals(add.getAction()));
		// Type 6 is the same add request that `DownloadScreensTest.queue` sends to the download
		// service.
		assertEquals(6, add.getIntExtra("type", 0));
		assertEquals(20001, ((Track) add.getSerializableExtra("data_track")).getId());
		// The favourites download goes under the album's id negated, so 1001 becomes -1001.
		assertEquals(-1001, ((Album) add.getSerializableExtra("data_album")).getId());

		// turning it off asks first
		screen.findViewById(R.id.toggle_download).performClick();
		// The setting is unchanged until the turn-off dialog is confirmed.
		assertEquals("true", AppConfig.getInstance(app).getString(key));
		confirm();
		assertEquals("false", AppConfig.getInstance(app).getString(key));
	}

	@Test
	public void cancellingTheTurnOffDialogLeavesTheDownloadToggleOn() throws Exception {
		likedOneTrack("13800000713");
		CollectsActivity screen = open();
		ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.toggle_download);
		toggle.performClick();
		// The second click tries to turn the toggle off, which opens the confirmation dialog.
		toggle.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the negative button's handler, which is posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling leaves both the toggle and its setting on.
		assertTrue(toggle.isChecked());

		// turning it off still asks, and confirming turns it off
		toggle.performClick();
		confirm();
		assertFalse(toggle.isChecked());
	}
}
