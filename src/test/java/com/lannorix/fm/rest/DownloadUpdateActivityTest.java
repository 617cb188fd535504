/*
 * Opens the screen for an album's new tracks, built from an Album carrying an update of two new
 * tracks. It then checks the add requests that the row button and the title-bar button send to the
 * download service. `queued` drains the application's started services and keeps the track id of
 * each download-service request, checking along the way that each one is a type 6 add for album
 * 1001. Each call therefore sees only the requests started since the previous call.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.DownloadUpdateActivity;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.model.AlbumUpdate;
import com.lannorix.fm.model.TrackUpdate;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An album's new tracks: one row's button, then the title bar's button, send them to the download service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUpdateActivityTest {
	/** The tracks of the add requests (type 6, album 1001) started for the download service since the last call. */
	static List<Integer> queued(Application app) {
		List<Integer> ids = new ArrayList<>();
		// Reads started services until none is left. Intents for other components are skipped but
		// still consumed.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (DownloadService.class.getName().equals(i.getComponent().getClassName())) {
				assertEquals(6, i.getIntExtra("type", 0));
				assertEquals(1001, ((Album) i.getSerializableExtra("data_album")).getId());
				ids.add(((Track) i.getSerializableExtra("data_track")).getId());
			}
		}
		return ids;
	}

	@Test
	public void aRowAddsItsTrackAndTheTitleButtonAddsEveryNewTrack() {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Album album = new Album(1001);
		// The update lists tracks 20005 and 20006. Only these two are shown, and they are added in
		// this order.
		album.setUpdate(new AlbumUpdate(new ArrayList<>(Arrays.asList(new TrackUpdate(20005, "靖康之变"), new TrackUpdate(20006, "崖山")))));
		DownloadUpdateActivity screen = Robolectric.buildActivity(DownloadUpdateActivity.class,
				new Intent(app, DownloadUpdateActivity.class).putExtra("EXTRA_DATA_ALBUM", album)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.track_listview);
		// Builds the view for position 1, the second new track, without waiting for layout.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("崖山", ((TextView) row.findViewById(R.id.track_title)).getText().toString());

		// the buttons act once the album with all its tracks has come
		List<Integer> ids = new ArrayList<>();
		// The row's button is pressed again on each check until an add request comes out. Each
		// pass drains what was queued, so `ids` collects every request.
		TestServer.waitFor(() -> {
			row.findViewById(R.id.download_track).performClick();
			ids.addAll(queued(app));
			return !ids.isEmpty();
		});
		// Exactly one request, for the row's own track.
		assertEquals(Arrays.asList(20006), ids);
		screen.findViewById(R.id.title_bar_right).performClick();
		// The title-bar button then queues every new track in list order.
		assertEquals(Arrays.asList(20005, 20006), queued(app));
	}
}
