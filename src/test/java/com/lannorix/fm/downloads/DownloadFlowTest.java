/*
 * Tests the download service end to end through the helpers of DownloadTesting. queue sends a type
 * 6 intent to the service, and events keeps each broadcast in the order it arrived, so tests can
 * check both that something happened and in which order. Results are read from the
 * DownloadManager's task status, from files under TrackFiles' download directory, and from the
 * Range headers the stub server recorded. restart() drops the manager and database singletons so
 * that the next manager() call rebuilds them from storage, as a new process would. Tracks with the
 * ?pace=300 query are the ones the tests act on while they are still downloading.
 */
package com.lannorix.fm.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.modules.home.me.download.MyDownloadingFragment;
import com.lannorix.fm.modules.home.me.download.MyNewDownloadActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tracks downloaded through the download service: the downloading tab, failures and the queue kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest extends DownloadTesting {

	ActivityController<MyNewDownloadActivity> openDownloadingTab() {
		// Page 1 of vp_container is selected. Callers then find MyDownloadingFragment by its
		// class.
		ActivityController<MyNewDownloadActivity> screen = Robolectric.buildActivity(MyNewDownloadActivity.class).setup();
		((ViewPager) screen.get().findViewById(R.id.vp_container)).setCurrentItem(1);
		return screen;
	}

	static void clickRow(ListView list, int id) {
		// The click targets row 0 once exactly one row is listed, so it is only meaningful while a
		// single task exists.
		TestServer.waitFor(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(id).performClick();
	}

	@Test
	public void downloadPausedOnTheDownloadingTabResumesFromThePartialFile() throws Exception {
		ActivityController<MyNewDownloadActivity> screen = openDownloadingTab();
		DownloadManager manager = manager();
		Track track = track(20001, "?pace=300");
		Album album = album(1001, "宋朝那些年");
		queue(track, album);
		TestServer.waitFor(() -> events.contains("progress"));
		assertTrue(events.indexOf("type6") < events.indexOf("progress"));
		// The status codes as these tests see them: 2 while downloading, 3 after the type20
		// broadcast, and 1 after the type9 failure.
		assertEquals(2, manager.getTaskStatus(track, album));
		// back on the screen after queueing the track elsewhere
		screen.pause().resume();
		ListView list = (ListView) tab(screen.get(), MyDownloadingFragment.class).findViewById(R.id.listview);
		// The first click on the status icon pauses the task. The wait covers both the type3
		// broadcast and the downloading count reaching 0, before the stored task is checked.
		clickRow(list, R.id.iv_download_status);
		TestServer.waitFor(() -> events.contains("type3") && manager.getDownloadingCount() == 0);
		assertEquals(DownloadTask.TaskState.PAUSE, manager.getPausedTasks().get(0).getState());

		// The second click on the same icon resumes the task.
		clickRow(list, R.id.iv_download_status);
		TestServer.waitFor(() -> events.contains("type20"));
		File file = TrackFiles.resolveDownloadDir(track);
		// The track's folder is named after the album as title_id.
		assertEquals("宋朝那些年_1001", file.getParentFile().getName());
		assertArrayEquals(served(20001), Files.readAllBytes(file.toPath()));
		// Exactly one ranged request, starting after byte 0, shows that the resume continued the
		// partial file instead of starting over. The regex rejects a start of 0 or a leading zero.
		assertEquals(1, ranges(20001).size());
		assertTrue(ranges(20001).get(0).matches("bytes=[1-9][0-9]*-"));
		assertEquals(3, manager.getTaskStatus(track, album));
	}

	@Test
	public void aTrackTheServerLacksFailsAndADeletedTaskStaysGoneAfterARestart() throws Exception {
		Track missing = track(20002, "");
		// The URL built by track() is replaced by a path that the server does not serve.
		missing.setTrackUrl32kbits(server.baseUrl() + "/media/audio/missing.mp3");
		Album album = album(1001, "宋朝那些年");
		queue(missing, album);
		// After the type9 broadcast, the failed task is counted among the paused tasks, has status
		// 1, and has left no file.
		TestServer.waitFor(() -> events.contains("type9"));
		assertEquals(1, manager().getPausedTasks().size());
		assertEquals(1, manager().getTaskStatus(missing, album));
		assertFalse(TrackFiles.resolveDownloadDir(missing).exists());

		ActivityController<MyNewDownloadActivity> screen = openDownloadingTab();
		clickRow((ListView) tab(screen.get(), MyDownloadingFragment.class).findViewById(R.id.listview), R.id.iv_delete_download);
		// Both the type4 broadcast and an empty manager are awaited before the restart, so the
		// restart does not race the deletion.
		TestServer.waitFor(() -> events.contains("type4") && manager().getTotalCount() == 0);
		restart();
		manager();
		// The wait is for the second type13 broadcast, counted across both managers built in this
		// test, so the rebuilt manager has loaded its stored tasks before the count is checked.
		TestServer.waitFor(() -> Collections.frequency(events, "type13") == 2);
		assertEquals(0, manager().getTotalCount());
	}

	@Test
	public void queueKeptAcrossAStartResumesOnWifiButWaitsOnMobileData() throws Exception {
		Track track = track(20003, "?pace=300");
		Album album = album(1001, "宋朝那些年");
		queue(track, album);
		TestServer.waitFor(() -> events.contains("progress"));
		DownloadTask running = manager().getDownloadingTasks().get(0);
		// leaving the app pauses every download
		send(new Intent().putExtra("type", 11));
		TestServer.waitFor(() -> running.getStatus() == AsyncTask.Status.FINISHED);
		File partial = new File(TrackFiles.resolveDownloadDir(track).getParentFile(), TrackFiles.buildFileName(track, "dtmp"));
		long kept = partial.length();

		// On mobile data, the rebuilt manager keeps the stored task paused, with nothing waiting
		// or downloading.
		network(ConnectivityManager.TYPE_MOBILE);
		restart();
		manager();
		TestServer.waitFor(() -> Collections.frequency(events, "type13") == 2);
		assertEquals(1, manager().getPausedTasks().size());
		assertEquals(0, manager().getWaitingCount() + manager().getDownloadingCount());

		network(ConnectivityManager.TYPE_WIFI);
		restart();
		manager();
		manager();
		TestServer.waitFor(() -> events.contains("type20"));
		// The list must be exactly one range starting at the kept length. This shows that the
		// first download sent no Range header and that the resume continued from the partial
		// file's end.
		assertEquals(Collections.singletonList("bytes=" + kept + "-"), ranges(20003));
		assertArrayEquals(served(20003), Files.readAllBytes(TrackFiles.resolveDownloadDir(track).toPath()));
	}

	@Test
	public void aTrackQueuedWhileTheLockIsHeldIsAnnouncedBeforeItsCompletion() throws Exception {
		java.lang.reflect.Field lock = DownloadManager.class.getDeclaredField("lock");
		// The private lock field is held by the test thread while the track is queued.
		lock.setAccessible(true);
		// a progress update holds the lock on the main thread while the track is queued
		synchronized (lock.get(manager())) {
			queue(track(20004, ""), album(1001, "宋朝那些年"));
			// The loop polls up to 50 times, 100 ms apart, about 5 s in all, and idles the main
			// looper on each pass so that broadcasts can be delivered. It stops early on type20.
			for (int i = 0; i < 50 && !events.contains("type20"); i++) {
				Thread.sleep(100);
				org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			}
		}
		// the completion broadcast (type 1, re-sent as 20 when the queue is empty)
		TestServer.waitFor(() -> events.contains("type20") && events.contains("type6"));
		// The queueing broadcast, type6, must come before the completion broadcast.
		assertTrue(events.indexOf("type6") < events.indexOf("type20"));
	}

	@Test
	public void stoppingWhileATaskWaitsEndsTheDownloadThread() throws Exception {
		Album album = album(1001, "宋朝那些年");
		queue(track(20005, "?pace=300"), album);
		queue(track(20006, "?pace=300"), album);
		// The wait ends once the first track is downloading and the second is waiting. The manager
		// is itself a thread, so after stopDownloading, join waits up to 5 s for it to end.
		TestServer.waitFor(() -> events.contains("progress") && manager().getWaitingCount() == 1);
		Thread.sleep(1000);
		manager().stopDownloading();
		manager().join(5000);
		assertFalse(manager().isAlive());
	}
}
