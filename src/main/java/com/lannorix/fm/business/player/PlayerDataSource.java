/*
 * Keeps the playlist behind playback: the current album, its loaded tracks, the play index, the
 * sort order, the range of album pages loaded so far, and an ad waiting to be shown. The
 * constructor restores this from PlayRecordManager and HistoryStore, then starts a track lookup
 * and an ad fetch. Loads run through AlbumTrackLoader and come back in handler classes such as
 * AlbumLoadHandler, TrackPageLoadHandler and TrackInfoCallback. These write straight into the
 * package-private fields, so those fields are state shared with them. Ads are fetched on a thread
 * pool and handed out by pollAd according to playCount, which recordPlay raises.
 */
package com.lannorix.fm.business.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.business.playback.TrackBundle;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PlayerDataSource {

	Context context;
	/**
	 * Counts recordPlay calls. pollAd hands out the pending ad only when this is a multiple of the
	 * audio ad interval.
	 */
	private long playCount = 0;
	private ExecutorService executor;
	Album album;
	/**
	 * Last installed page. setPlaylist stores the play index in its total field.
	 */
	TrackBundle pageResult;
	// 当前播放的节目所在专辑里面的位置
	int playIndex;
	private PlaybackChangeListener listener;
	/**
	 * Pages stored by TrackPageLoadHandler, keyed by page number.
	 */
	HashMap<Integer, TrackBundle> pageCache;
	// 当前请求的页面
	int currentPage;
	// 第一个请求的页面
	int startPage;
	// 最后一个请求的页面
	int lastPage;
	// 当前播放专辑的排序方式
	int sortType;
	// 当前播放的专辑的节目列表
	ArrayList<Track> tracks;
	/**
	 * The constructor, setPlaylist and TrackPageLoadHandler set this and loadedTracks to the same
	 * list as tracks.
	 */
	ArrayList<Track> displayTracks;
	ArrayList<Track> loadedTracks;
	/**
	 * Filled by AdLoadHandler and cleared by pollAd when it hands the ad out.
	 */
	AdInfo pendingAd;
	private AdFetchTask adTask;

	private AdLoadCallback adCallback = new AdLoadHandler(this);

	/**
	 * Cleared by the load handlers. While it is true, prefetchAlbumTracks does nothing.
	 */
	boolean loadingPage = false;
	/**
	 * True for an album played from local files. The page loads and the lookup in
	 * prefetchAlbumTracks are skipped while it is set.
	 */
	boolean localData = false;

	ArrayList<PageLoadCallback> listeners;
	PlayRecordManager playbackListener;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates this object.
	 */
	private Handler handler = new TrackInfoHandler(this);

	public interface PlaybackChangeListener {

		void onPlaybackChanged(Album oldAlbum, Album album, Track oldTrack, Track track);

	}

	interface AdLoadCallback {

		void onAdLoaded(AdInfo adInfo);

	}

	public interface PageLoadCallback {

		void onLoaded(TrackBundle bundle);

		void onEmpty();

	}

	public PlayerDataSource(Context context, PlayRecordManager PlaybackListener) {
		this.context = context;
		this.playbackListener = PlaybackListener;
		executor = Executors.newFixedThreadPool(10);
		pageCache = new HashMap<Integer, TrackBundle>();
		listeners = new ArrayList<PlayerDataSource.PageLoadCallback>();

		// Restores the last album. Without one, the state starts empty at page 1.
		album = PlaybackListener.getCurrentAlbum();
		if (album != null) {
			sortType = HistoryStore.getInstance().getAlbumSort(album.getId());
			List<Track> historyTracks = HistoryStore.getInstance().getAlbumTracks(album.getId());
			localData = album.isLocalData();
			tracks = (ArrayList<Track>) album.getTrackList();
			Track lastTrack = HistoryStore.getInstance().getLastTrack();

			if (tracks != null) {
				for (int i = 0; i < tracks.size(); i++) {
					Track data = tracks.get(i);
					// With no match, playIndex keeps its default of 0.
					if (lastTrack != null && data.getId() == lastTrack.getId()) {
						playIndex = i;
					}

					// indexOf relies on Track equality to find the stored copy whose history
					// seconds are copied over.
					int index = historyTracks.indexOf(data);
					if (index >= 0) {
						Track h = historyTracks.get(index);
						data.setHistorySeconds(h.getHistorySeconds());
					}
				}

				if (playIndex >= 0 && playIndex < tracks.size()) {
					Track playtrack = tracks.get(playIndex);
					if (playtrack != null) {
						// For this one track, the last played track's saved position wins over the
						// per-album history.
						playtrack.setHistorySeconds(lastTrack != null ? lastTrack.getHistorySeconds() : playtrack.getHistorySeconds());

						if (!album.isLocalData()) {
							localData = false;
						} else {
							localData = true;

							// For a local album, only tracks with at least one existing non-empty
							// file, not an unfinished dtmp file, are kept. If any track was dropped, the position resets to 0
							// because the old index no longer matches.
							ArrayList<Track> tempTracks = new ArrayList<Track>(tracks.size());

							for (Track track : tracks) {
								if (TrackFiles.hasLocalFile(track)) {
									tempTracks.add(track);
								}
							}

							if (tracks.size() > tempTracks.size()) {
								playIndex = 0;
							}

							tracks = tempTracks;

							album.setTrackList(tracks);
						}
					}
				} else {
					playIndex = 0;
				}
			}

			// An album with no tracks left, such as a local one whose files are all gone, is
			// dropped, and the data source starts empty at page 1.
			if (tracks != null && tracks.size() > 0) {
				loadedTracks = tracks;
				displayTracks = tracks;
				album.setTrackList(tracks);
				currentPage = album.getCurrentPage();
			} else {
				album = null;
				tracks = new ArrayList<Track>();
				currentPage = 1;
			}

			if (!localData) {
				prefetchAlbumTracks();
			}
		} else {
			currentPage = 1;
		}

		// The page range starts as the single current page, and page loads move it from here.
		lastPage = currentPage;
		startPage = currentPage;
		playCount = 0;

		startAdFetch();
	}

	/**
	 * Asks AlbumTrackLoader for the current track's entry in the album, and AlbumLoadHandler then
	 * fetches the page around it. Nothing happens while a page is loading, for local data, or when
	 * there is no album or no current track.
	 */
	public final void prefetchAlbumTracks() {
		if (!loadingPage) {
			if (!localData) {
				Track current = getCurrentTrack();
				if (album != null && current != null) {
					AlbumTrackLoader.loadTrack(context, album.getId(), current.getId(), new AlbumLoadHandler(this));
				}
			}
		}
	}

	public final void setListener(PlaybackChangeListener listener) {
		this.listener = listener;
	}

	public final boolean isLocalData() {
		return localData;
	}

	public final void removeTrack(Track track) {
		if (track != null && tracks != null) {
			// Removing the playing track itself leaves playIndex as it is, so the index then names
			// the following track.
			int at = tracks.indexOf(track);
			// A track before the playing one shifts it down, so the index follows it.
			if (at >= 0 && tracks.remove(at) != null && at < playIndex) {
				playIndex--;
			}
		}
	}

	/**
	 * Takes the album's own track list and restarts at index 0, without touching pages, sort or
	 * localData.
	 */
	public final void setAlbum(Album album) {
		this.album = album;
		this.tracks = (ArrayList<Track>) album.getTrackList();
		playIndex = 0;
	}

	public final void clear() {
		album = null;
		tracks = null;
		playIndex = 0;
	}

	// 设置本地数据播放列表
	public final void setLocalPlaylist(Album album, ArrayList<Track> tracks, int pos) {
		localData = true;
		Album old = this.album;
		Track oldTrack = this.getCurrentTrack();

		if (this.album != null) {
			this.playbackListener.cacheAlbum(this.album);
		}

		ArrayList<Track> oldTracks = this.tracks;
		this.album = album;
		this.tracks = tracks;
		this.playIndex = pos;

		// The album's latest history track sets its seconds first. A same-album match in the old
		// list, or a HistoryStore entry for the track, then overrides them.
		Track history = HistoryStore.getInstance().getLatestAlbumTrack(this.album.getId());
		for (Track track : tracks) {
			track.setUserId(LannoRixApplication.getInstance().getUserProfile().getUserId());
			track.setListenTime(System.currentTimeMillis());
			if (history != null && history.getId() == track.getId()) {
				track.setHistorySeconds(history.getHistorySeconds());
			}

			if (old != null && oldTracks != null && old.getId() == this.album.getId()) {
				int index = oldTracks.indexOf(track);
				if (index >= 0 && index < oldTracks.size()) {
					Track oldTrack1 = oldTracks.get(index);
					track.setHistorySeconds(oldTrack1.getHistorySeconds());
				}
			} else {
				HistoryStore store = HistoryStore.getInstance();
				int id = track.getId();
				LannoRixApplication.getInstance().getUserProfile();
				Track t = store.getTrackById(id);
				if (t != null) {
					track.setHistorySeconds(t.getHistorySeconds());
				}
			}
		}
		this.album.setTrackList(tracks);
		album.setLocalData(true);

		this.playbackListener.cacheAlbumTracks(album, tracks);

		if (listener != null) {
			listener.onPlaybackChanged(old, this.album, oldTrack, tracks.get(pos));
		}
	}

	/**
	 * A null album, or a null or empty list, is ignored. An out-of-range pos falls back to 0; for
	 * example, pos 5 with 3 tracks plays index 0.
	 */
	public final void setPlaylist(Album album, ArrayList<Track> tracks, int page, int pos) {
		if (album == null || tracks == null || tracks.size() == 0) {
			return;
		}
		localData = false;
		if (this.album != null) {
			this.playbackListener.cacheAlbum(this.album);
		}
		Album old = this.album;
		Track oldTrack = this.getCurrentTrack();
		ArrayList<Track> oldTracks = this.tracks;

		this.album = album;
		this.sortType = album.getSortType();
		this.tracks = tracks;
		this.loadedTracks = tracks;
		this.displayTracks = tracks;
		this.playIndex = pos < tracks.size() && pos >= 0 ? pos : 0;
		this.currentPage = page;
		this.lastPage = currentPage;
		this.startPage = currentPage;
		// pageResult carries the page number in position and the play index in total, the same
		// layout TrackInfoCallback reads when it calls this method.
		pageResult = new TrackBundle();
		pageResult.album = album;
		pageResult.tracks = tracks;
		pageResult.position = page;
		pageResult.total = this.playIndex;

		for (Track track : tracks) {
			track.setUserId(LannoRixApplication.getInstance().getUserProfile().getUserId());
			track.setListenTime(System.currentTimeMillis());

			// When the same album is replaced, seconds come from the old list so positions carry
			// over. Otherwise they come from the HistoryStore record, if there is one.
			if (old != null && oldTracks != null && old.getId() == this.album.getId()) {
				int index = oldTracks.indexOf(track);
				if (index >= 0 && index < oldTracks.size()) {
					Track oldTrack1 = oldTracks.get(index);
					track.setHistorySeconds(oldTrack1.getHistorySeconds());
				}
			} else {
				HistoryStore store = HistoryStore.getInstance();
				int id = track.getId();
				LannoRixApplication.getInstance().getUserProfile();
				Track t = store.getTrackById(id);
				if (t != null) {
					track.setHistorySeconds(t.getHistorySeconds());
				}
			}
		}
		this.album.setTrackList(tracks);
		album.setLocalData(false);

		this.playbackListener.cacheAlbumTracks(album, tracks);

		if (listener != null) {
			listener.onPlaybackChanged(old, this.album, oldTrack, tracks.get(this.playIndex));
		}
	}

	public final void loadTrackInfoAsync(Track track) {
		if (track == null) {
			return;
		}

		// Dropping any queued message makes rapid calls collapse into one lookup, for the most
		// recent track.
		handler.removeCallbacksAndMessages(null);

		Message msg = handler.obtainMessage();
		msg.obj = track;
		msg.sendToTarget();
	}

	public final void resetHistorySeconds() {
		if (tracks != null) {
			for (Track track : tracks) {
				track.setHistorySeconds(0);
			}
		}
	}

	/**
	 * Needs a non-null album and tracks. It toggles sortType between 0 and 1, reverses the list in
	 * place, finds playIndex again for the same track, and saves the new sort so the load handlers
	 * can drop results asked with the old one.
	 */
	public final int reverseSequence() {
		sortType = sortType == 1 ? 0 : 1;

		// Page numbers are mirrored: with 10 pages, currentPage 3 and a loaded range of 2 to 4,
		// currentPage becomes 8 and the range becomes 7 to 9.
		currentPage = album.getTotalPage() - currentPage + 1;
		int oldStartPage = startPage;
		int oldLastPage = lastPage;
		lastPage = album.getTotalPage() - oldStartPage + 1;
		startPage = album.getTotalPage() - oldLastPage + 1;

		Track track = getCurrentTrack();
		Collections.reverse(tracks);
		playIndex = tracks.indexOf(track);
		HistoryStore.getInstance().setAlbumSort(album.getId(), sortType);
		return sortType;
	}

	public final int getSortType() {
		return sortType;
	}

	public final ArrayList<Track> getTracks() {
		return tracks;
	}

	public final void prefetchPages() {
		if (!localData) {
			// Within two tracks of the end, the next page loads. Within the first two, the
			// previous page loads when the first loaded page is after page 1. With 20 tracks, index
			// 18 or 19 loads the next page, and index 0 or 1 loads the previous one.
			if (playIndex >= tracks.size() - 2) {
				loadNextPage();
			} else if (playIndex < 2 && startPage > 1) {
				loadPreviousPage();
			}
		}

	}

	public final void loadPreviousPage() {
		if (localData) {
			return;
		}

		int page = startPage - 1;
		fetchPage(page);
	}

	public final void loadNextPage() {
		if (localData) {
			return;
		}

		int page = lastPage + 1;
		fetchPage(page);
	}

	// 加载后台数据
	private void fetchPage(int page) {
		// Results go to PlaybackEventRelay. The request carries the sortType current at the time
		// of the call.
		AlbumTrackLoader.loadTracks(context, album.getId(), page, sortType, "", new PlaybackEventRelay(this));
	}

	// 获得当前播放的专辑
	public final Album getAlbum() {
		return album;
	}

	// 获得当前页
	public final int getCurrentPage() {
		return currentPage;
	}

	public final Track getCurrentTrack() {
		if (tracks != null && tracks.size() != 0 && playIndex >= 0 && playIndex < tracks.size()) {
			return tracks.get(playIndex);
		}
		return null;
	}

	/**
	 * Peeks without moving playIndex, and wraps: at index 0 of 5 tracks it returns index 4.
	 */
	public final Track getPreviousTrack() {
		if (tracks != null && tracks.size() != 0) {
			int previous = playIndex - 1;
			if (previous < 0) {
				previous = tracks.size() - 1;
			}

			return tracks.get(previous);
		}
		return null;
	}

	/**
	 * Peeks and wraps the other way: at index 4 of 5 tracks it returns index 0.
	 */
	public final Track getNextTrack() {
		if (tracks != null && tracks.size() != 0) {
			int next = playIndex + 1;
			if (next >= tracks.size()) {
				next = 0;
			}

			return tracks.get(next);
		}
		return null;
	}

	public final Track getTrack(int index) {
		if (tracks != null && tracks.size() != 0 && index >= 0 && index < tracks.size()) {
			return tracks.get(index);
		}
		return null;
	}

	/**
	 * Moves playIndex with the same wrapping and returns the new current track. It returns null
	 * only when there are no tracks.
	 */
	public final Track previousTrack() {
		if (tracks != null && tracks.size() != 0) {
			playIndex--;
			if (playIndex < 0) {
				playIndex = tracks.size() - 1;
			}

			return getCurrentTrack();
		}

		return null;
	}

	public final Track nextTrack() {
		if (tracks != null && tracks.size() != 0) {
			playIndex++;
			if (playIndex >= tracks.size()) {
				playIndex = 0;
			}

			return getCurrentTrack();
		}

		return null;
	}

	/**
	 * An out-of-range position leaves playIndex unchanged and returns null.
	 */
	public final Track seekToTrack(int position) {
		if (tracks != null && tracks.size() != 0 && position >= 0 && position < tracks.size()) {
			playIndex = position;

			return getCurrentTrack();
		}

		return null;
	}

	/**
	 * Counts a play for the ad schedule and reports the current track, alone in a list, as play
	 * history. HistoryFlushCallback gets the same list.
	 */
	public final void recordPlay() {
		playCount++;
		AdInfo.addPlayerConverTimes();

		Track current = getCurrentTrack();
		if (current != null) {
			ArrayList<Track> list = new ArrayList<Track>();
			list.add(current);

			ApiClientProvider.createClient().reportPlayHistory(context, list, new HistoryFlushCallback(this, list));
		}
	}

	/**
	 * Returns the pending ad only when playCount is a multiple of the audio ad interval; with an
	 * interval of 3, playCounts 0, 3 and 6 return it. Handing it out clears it, starts the next
	 * fetch and reports the ad event. With nothing pending, this only starts a fetch and returns
	 * null.
	 */
	public final AdInfo pollAd() {
		AdInfo result = null;

		if (pendingAd == null) {
			// trigger loading
			if (adTask != null) {
				adTask.cancel();
			}
			adTask = new AdFetchTask(context, adCallback);
			executor.submit(adTask);
		} else {
			if (playCount % AdInfo.getAudioAdPlayInterval() == 0) {
				result = pendingAd;
			}

			if (result != null) {
				pendingAd = null;
				// trigger loading
				startAdFetch();
				// trigger adReport
				AdUtils.reportAdEvent(context, result, 1);
			}
		}

		return result;
	}

	private void startAdFetch() {
		// The previous task is cancelled, which nulls its callback, before the new one is
		// submitted to the pool.
		if (adTask != null) {
			adTask.cancel();
		}
		adTask = new AdFetchTask(context, adCallback);
		executor.submit(adTask);
	}

	/**
	 * Tracks of a page added to the list that have no position yet take their saved one from the
	 * history store, and the grown list is cached with the album.
	 */
	final void applyPageHistory(ArrayList<Track> page) {
		for (Track track : page) {
			Track t = track.getHistorySeconds() == 0 ? HistoryStore.getInstance().getTrackById(track.getId()) : null;
			if (t != null) {
				track.setHistorySeconds(t.getHistorySeconds());
			}
		}
		if (album != null) {
			playbackListener.cacheAlbumTracks(album, tracks);
		}
	}

	/**
	 * Null is ignored. The same listener can be added twice, and removeListener then removes one
	 * entry.
	 */
	public final void addListener(PageLoadCallback listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public final void removeListener(PageLoadCallback listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Runnable for the pool that asks the API client for an ad, passing 4 and the device id, and
	 * sends the response to AdResponseCallback, which holds this task. cancel only nulls the
	 * callback field and does not stop a request already sent.
	 */
	static final class AdFetchTask implements Runnable {

		private Context context;
		AdLoadCallback callback;

		public AdFetchTask(Context context, AdLoadCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		public final void cancel() {
			callback = null;
		}

		@Override
		public final void run() {
			ApiClientProvider.createClient().loadAd(context, 4, AppInfoHelper.getDeviceId(context), new AdResponseCallback(this));
		}
	}

}
