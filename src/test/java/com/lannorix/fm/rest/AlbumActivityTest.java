/*
 * Drives the album screen against the local test server through Robolectric, with the player
 * service bound for real and the network reported as connected Wi-Fi. Each test opens the screen
 * with an Album extra through `open`, which waits for the track list to fill, and then acts on the
 * list or the follow button. The play test checks the player binder's playlist and the activity
 * started next. The follow test creates and subscribes the account on the server only after the
 * login prompt, and then delivers the login result. It then reads the server's own subscription
 * flag to confirm the unfollow.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.activity.AlbumActivity;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.activity.UnionLoginActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

	/**
	 * Set in `setUp` to the application singleton, whose player binder holds the playlist the play
	 * test checks.
	 */
	private LannoRixApplication app;

	/** The Application's bindService binds the real NewPlayerService, as Android does. */
	@BeforeClass
	public static void bindRealServices() {
		// Set in a class-level hook, so the property is already in place before any test method
		// runs and before `setUp` asks the application for its player binder.
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@Before
	public void setUp() {
		TestServer.start();
		app = LannoRixApplication.getInstance();
		// The player binder shows up only after the service binding completes, so later
		// `getPlayerBinder()` calls would fail on a null binder without this wait.
		TestServer.waitFor(() -> app.getPlayerBinder() != null);
		// Reports an active, connected, available Wi-Fi network (subtype 0) to the connectivity
		// service, so the screens see a network when they load.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Opens the album as the classification list does (an album row as the extra) and waits for its tracks. */
	private AlbumActivity open(int id, String title) {
		Album album = new Album(id);
		album.setTitle(title);
		Intent intent = new Intent(app, AlbumActivity.class).putExtra("EXTRA_DATA_ALBUM", album);
		AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
		// The list's adapter wraps the track adapter with header and footer rows. Counting the
		// wrapped adapter counts only tracks, so the wait ends once the first page of tracks has
		// arrived.
		TestServer.waitFor(() -> ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount() > 0);
		return a;
	}

	private static ListView list(Activity a) {
		// The pull-to-refresh widget holds the real ListView, and `getRefreshableView` returns it
		// for adapter and click calls.
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTracksAndPlaysTappedOne() {
		AlbumActivity a = open(1001, "宋朝那些年");
		ListView list = list(a);
		assertEquals("宋朝那些年", text(a.getWindow().getDecorView(), R.id.album_title));
		assertEquals("来源：林听雨", text(a.getWindow().getDecorView(), R.id.textView_source));
		// Six tracks for album 1001, counted without the wrapping header and footer rows.
		assertEquals(6, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		// Position 3 is taken from the outer adapter, so it counts header rows. The same position
		// is then clicked, and the view shown and the track played therefore refer to the same
		// row.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("澶渊之盟", text(row, R.id.trackTitle));
		list.performItemClick(row, 3, 3);
		// The tap hands the album and the tapped track to the playlist manager and also starts the
		// player screen.
		assertEquals(1001, app.getPlayerBinder().getPlaylistManager().getAlbum().getId());
		assertEquals("澶渊之盟", app.getPlayerBinder().getPlaylistManager().getCurrentTrack().getTitle());
		assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingTheLoadMoreRowBelowTheLastTrackPlaysNothing() {
		AlbumActivity a = open(1001, "宋朝那些年");
		ListView list = list(a);
		// Header rows plus tracks gives the position just past the last track. With h header rows
		// and 6 tracks that is h+6, the load-more footer.
		int footer = list.getHeaderViewsCount() + ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
		// The click passes no view, since only the position and id decide what the screen does.
		list.performItemClick(null, footer, footer);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void followLoggedOutAsksToLogInAndReloadsTheFollowState() throws Exception {
		AlbumActivity a = open(1002, "丝绸之路故事");
		TextView follow = (TextView) a.findViewById(R.id.subscribe_button);
		// The account is still logged out here, so the click must bring up the login prompt rather
		// than reach the server.
		follow.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.no_login), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work, so the dialog's button handler actually starts the
		// login screen before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(UnionLoginActivity.class.getName(), login.getComponent().getClassName());
		// the account already follows the album (from another device)
		Users.call(Users.register("13800000931", "听众931"), "subscribe", "album_id", "1002");
		// The session token of the same account is kept so the server can be asked about the
		// subscription at the end.
		String token = Users.logIn("13800000931").getUser_key();
		// Hands RESULT_OK back to the album screen as the login screen would, and this makes it
		// reload the follow state.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		// The label switches to the unfollow text only once the reload has fetched the
		// subscription that was made on the server.
		TestServer.waitFor(() -> "取消关注".equals(follow.getText().toString()));
		follow.performClick();
		// The follow label is compared with its inner spaces exactly as the screen sets it.
		TestServer.waitFor(() -> "关    注".equals(follow.getText().toString()));
		// Asks the server directly, so the test shows that the unfollow reached the account and
		// did not merely change the label.
		assertFalse(Users.call(token, "album", "album_id", "1002").getAsJsonObject("data").get("subscribed").getAsBoolean());
	}
}
