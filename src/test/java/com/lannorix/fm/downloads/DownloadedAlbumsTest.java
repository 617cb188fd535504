/*
 * Tests the downloaded side of the download screens. Each test first finishes real downloads from
 * the stub server through download(), which waits until every track reaches status 3, and only
 * then builds MyNewDownloadActivity. The detail screen is reached by following the intent that an
 * album row click starts. Playback is checked through ShadowMediaPlayer's info provider, which
 * records each data source opened. Deletions go through the confirmation dialog, and persistence
 * is checked with restart().
 */
package com.lannorix.fm.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.accounts.Users;
import com.lannorix.fm.modules.home.me.download.DownloadAlbumDetailActivity;
import com.lannorix.fm.modules.home.me.download.DownloadedFragment;
import com.lannorix.fm.modules.home.me.download.MyNewDownloadActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** 我的下载's downloaded albums: an album's tracks played offline, a track and an album deleted, the update check. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedAlbumsTest extends DownloadTesting {

	/** The screens' bindService binds the real player service, as Android does. */
	@BeforeClass
	public static void bindRealServices() {
		// This is set once before any test builds a screen, so it is already in effect when the
		// screens bind services.
		System.setProperty("robolectric.bindRealServices", "true");
	}

	void download(Album album, Track... tracks) {
		for (Track t : tracks) {
			queue(t, album);
		}
		TestServer.waitFor(() -> {
			for (Track t : tracks) {
				// Status 3 means downloaded. The condition holds only once every track has reached
				// it.
				if (manager().getTaskStatus(t, album) != 3) return false;
			}
			return true;
		});
	}

	ListView downloadedAlbums(MyNewDownloadActivity screen) {
		ListView list = (ListView) tab(screen, DownloadedFragment.class).findViewById(R.id.lv_downloadAlbum);
		// Callers rely on exactly one downloaded album row.
		TestServer.waitFor(() -> list.getChildCount() == 1);
		return list;
	}

	static void confirmDialog() {
		// The click goes to the OK button of the most recently shown dialog, so a dialog must be
		// open.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
	}

	@Test
	public void aDownloadedAlbumsTracksPlayOfflineAndOneIsDeleted() throws Exception {
		List<DataSource> opened = new ArrayList<>();
		// Each opened source is recorded, and every source reports a 4000 ms duration with no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.add(source);
			return new ShadowMediaPlayer.MediaInfo(4000, 0);
		});
		Album album = album(1001, "宋朝那些年");
		download(album, track(20001, ""), track(20002, ""));
		MyNewDownloadActivity screen = Robolectric.buildActivity(MyNewDownloadActivity.class).setup().get();
		ListView albums = downloadedAlbums(screen);
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		DownloadAlbumDetailActivity detail = follow(screen, DownloadAlbumDetailActivity.class);
		// The player binder arrives asynchronously through the real service binding enabled above.
		TestServer.waitFor(() -> detail.playerBinder != null);
		ListView tracks = (ListView) detail.findViewById(R.id.lv_track_list);
		TestServer.waitFor(() -> tracks.getCount() == 2);

		Track played = (Track) tracks.getAdapter().getItem(1);
		// A null view is enough for the click. The first source opened must be the downloaded
		// file's path, which shows that the track played from disk.
		tracks.performItemClick(null, 1, 0);
		TestServer.waitFor(() -> !opened.isEmpty());
		File playedFile = TrackFiles.resolveDownloadDir(played);
		assertEquals(DataSource.toDataSource(playedFile.getAbsolutePath()), opened.get(0));

		Track deleted = (Track) tracks.getAdapter().getItem(0);
		File deletedFile = TrackFiles.resolveDownloadDir(deleted);
		// getView with no recycled view inflates a fresh row for item 0, and its delete button is
		// clicked.
		tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.iv_delete).performClick();
		confirmDialog();
		// After the deletion, one track remains, the header count drops to 1, the other file
		// stays, and the player keeps the track it was playing.
		TestServer.waitFor(() -> !deletedFile.exists() && tracks.getCount() == 1);
		assertEquals("已下载1个节目", ((TextView) detail.findViewById(R.id.tv_download_track_Count)).getText().toString());
		assertTrue(playedFile.exists());
		assertEquals(played.getId(), detail.playerBinder.getCurrentTrack().getId());
	}

	@Test
	public void deletingADownloadedAlbumRemovesItsFilesForGood() throws Exception {
		Album album = album(1002, "明朝那些事");
		Track track = track(20011, "");
		download(album, track);
		File file = TrackFiles.resolveDownloadDir(track);
		assertTrue(file.exists());
		MyNewDownloadActivity screen = Robolectric.buildActivity(MyNewDownloadActivity.class).setup().get();
		downloadedAlbums(screen).getChildAt(0).findViewById(R.id.iv_delete).performClick();
		confirmDialog();
		// Deleting the album must remove the album's folder, the parent of the track file, and not
		// just the file.
		TestServer.waitFor(() -> !file.getParentFile().exists() && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(manager().getAlbums().isEmpty());
		restart();
		manager();
		// After a restart, the rebuilt manager's type13 load must still find no albums, so the
		// deletion was stored.
		TestServer.waitFor(() -> events.contains("type13"));
		assertTrue(manager().getAlbums().isEmpty());
	}

	@Test
	public void aSignedInListenerSeesWhatEachDownloadedAlbumGainedSince() throws Exception {
		// The listener is registered and signed in first, so the update check has a user.
		Users.register("13800000031", "听友丙");
		Users.logIn("13800000031");
		Album album = album(1001, "宋朝那些年");
		download(album, track(20001, ""));
		MyNewDownloadActivity screen = Robolectric.buildActivity(MyNewDownloadActivity.class).setup().get();
		ListView albums = downloadedAlbums(screen);
		TextView update = (TextView) albums.getChildAt(0).findViewById(R.id.tv_track);
		// The text is filled asynchronously. The detail screen must then show the same update
		// text.
		TestServer.waitFor(() -> update.getText().toString().startsWith("更新至: "));
		assertEquals("更新至: 崖山", update.getText().toString());
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		DownloadAlbumDetailActivity detail = follow(screen, DownloadAlbumDetailActivity.class);
		assertEquals("更新至: 崖山", ((TextView) detail.findViewById(R.id.tv_track)).getText().toString());
	}

	@Test
	public void aDownloadedAlbumsRowCountsAndSizesOnlyItsDownloadedTracks() throws Exception {
		// The album comes from the API, so its tracks carry the file sizes that the row is
		// expected to add up.
		Album album = (Album) ApiClientProvider.createClient().execute("album", Album.class, "album_id", 1008, "page", 1, "sort", 0).getData();
		Track first = album.getTrackList().get(0), second = album.getTrackList().get(1);
		download(album, first, second);
		MyNewDownloadActivity screen = Robolectric.buildActivity(MyNewDownloadActivity.class).setup().get();
		View row = downloadedAlbums(screen).getChildAt(0);
		assertEquals("已下载2集", ((TextView) row.findViewById(R.id.tv_track_count)).getText().toString());
		// The row's size is the formatted sum of the two tracks' 32 kbit sizes.
		assertEquals("占用" + FileSizeUtil.formatSize(first.getFileSize32kbits() + second.getFileSize32kbits()),
				((TextView) row.findViewById(R.id.tv_download_size)).getText().toString());
	}

	@Test
	public void anotherTrackDownloadedLaterAddsItsSizeToTheAlbumsRow() throws Exception {
		Album album = (Album) ApiClientProvider.createClient().execute("album", Album.class, "album_id", 1008, "page", 1, "sort", 0).getData();
		Track first = album.getTrackList().get(0), second = album.getTrackList().get(1);
		download(album, first);
		// The second track is downloaded through the manager directly, after the first has
		// finished, and its size must be added to the row.
		manager().downloadTrack(second, album);
		TestServer.waitFor(() -> manager().getTaskStatus(second, album) == 3);
		MyNewDownloadActivity screen = Robolectric.buildActivity(MyNewDownloadActivity.class).setup().get();
		View row = downloadedAlbums(screen).getChildAt(0);
		assertEquals("占用" + FileSizeUtil.formatSize(first.getFileSize32kbits() + second.getFileSize32kbits()),
				((TextView) row.findViewById(R.id.tv_download_size)).getText().toString());
	}
}
