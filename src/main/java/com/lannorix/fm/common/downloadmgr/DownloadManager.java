/*
 * Keeps the track download queue and the albums of finished downloads. New tasks come from
 * createTask and go to SaveTaskAsyncTask, and restored ones come from OldDataLoadTask. The run
 * loop of this thread takes a waiting task only when none is downloading, moves it to
 * downloadingTasks and runs it on a one-thread executor; completeTask then files it under its
 * album. Pausing moves tasks into pausedTasks, with running ones replaced by fresh tasks, and
 * retry or resume put copies back in the waiting queue. allTasks keeps the display order of
 * unfinished tasks, and most changes go to screens as UpdateUi broadcasts carrying a type number.
 */
package com.lannorix.fm.common.downloadmgr;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.common.downloadmgr.util.StorageUtil;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.SyncArrayList;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager extends Thread {

    static final String TAG = DownloadManager.class.getSimpleName();
    RefreshListener refreshListener;
    /**
     * Set by startDownloading and cleared by stopDownloading; the run loop exits once it reads
     * false, and the thread cannot be started again afterwards.
     */
    private Boolean running = false;
    ArrayList<DownloadListener> listeners = null;
    /**
     * Serialises the sendBroadcast calls made in broadcastTaskUpdate and pauseTask.
     */
    Object lock = new Object();
    Handler mainHandler = new Handler(Looper.getMainLooper());
    PendingTaskQueue waitingQueue;
    List<DownloadTask> downloadingTasks;
    List<DownloadTask> pausedTasks;
    ArrayList<DownloadTaskListener> observers = new ArrayList<DownloadTaskListener>();
    /**
     * Unfinished tasks in display order; its size is checked against the 500-task cap in
     * startTaskIfAllowed and in the toast text.
     */
    SyncArrayList<DownloadTask> allTasks;
    private List<Album> albums;
    private Album favAlbum;
    private LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Core size 0, at most one thread and an unbounded queue, so tasks handed to it run one after
     * another, never side by side.
     */
    private ExecutorService singleExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, workQueue);
    /**
     * Runs the initial load and the file and database deletions off the caller's thread.
     */
    ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    Context context;
    DownloadDatabase taskStore = DownloadDatabase.getInstance();

    public DownloadManager(Context context) {
        this.context = context;
        waitingQueue = new PendingTaskQueue();
        downloadingTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
        pausedTasks = new ArrayList<DownloadTask>();
        allTasks = new SyncArrayList<DownloadTask>();
        albums = new ArrayList<Album>();

        // Every completed task whose album id is negative is gathered into this one album with id
        // -123; getAlbumById, deleteAlbum and removeTrack handle it apart from albums.
        favAlbum = new Album(-123);
        favAlbum.setTitle("我的赞");
        favAlbum.setAlbumType(3);

        // Stored tasks are loaded in the background, and that loader starts this thread when it is
        // done.
        cachedExecutor.submit(new OldDataLoadTask(this));
    }

    public final void addListener(DownloadListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<DownloadListener>();
        }
        // A listener already present is not added again, so it is called once per event even if
        // added twice.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public final void removeListener(DownloadListener listener) {
        if (listeners != null) listeners.remove(listener);
    }

    public final void setRefreshListener(
            RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public final void clearRefreshListener() {
        this.refreshListener = null;
    }

    public final Album getAlbumById(int albumId) {
        // Fails fast when no finished album exists and the id is not the favourite album's.
        if ((albums == null || albums.isEmpty()) && (favAlbum == null || favAlbum.getId() != albumId)) {
            return null;
        }

        Album temp = new Album(albumId);
        // Looked up with indexOf on a probe Album carrying only the id, so the match rests on
        // Album.equals.
        int idx = albums.indexOf(temp);
        if (idx >= 0) {
            return albums.get(idx);
        } else if (favAlbum != null && favAlbum.getId() == albumId) {
            // An empty favourite album is returned as it is, without refreshing count or type.
            if (favAlbum.getTrackList() == null || favAlbum.getTrackList().isEmpty()) return favAlbum;
            temp = favAlbum;
            List<Track> trackList = temp.getTrackList();
            temp.setTrackList(trackList);
            // Count and album type 3 are refreshed from the current track list before the
            // favourite album is returned; e.g. 4 tracks give count 4.
            temp.setCount(trackList.size());
            temp.setAlbumType(3);
            return temp;
        }

        return null;
    }

    public final synchronized void startDownloading() {
        // The restored queue and the first saved task both ask for the thread, each after its own
        // isAlive check; Thread.start may run only once, so a thread already started is left be.
        if (getState() != State.NEW) {
            return;
        }
        running = true;
        start();
    }

    public final void stopDownloading() {

        running = false;
        // Stopping also moves every waiting and running task into pausedTasks.
        pauseAll();
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        super.run();

        while (isRunning()) {

            // Polls while another task is downloading and returns null when the queue is empty, so
            // this loop never has two tasks in downloadingTasks at once.
            DownloadTask task = waitingQueue.takeTask();
            if (task != null) {
                // Added before execution so takeTask sees a running task at once and isTaskQueued
                // and getTaskStatus report the track as downloading.
                downloadingTasks.add(task);
                task.executeOnExecutor(singleExecutor);
            }
            try {
                // The pause keeps the loop from spinning on an empty queue; an interrupt only cuts
                // the current sleep short.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** 添加下载任务 */
    public final void addDownload(Track track, Album album) {
        if (track == null || album == null) {
            return;
        }

        startTaskIfAllowed(createTask(track, album));
    }

    public final void addDownloadWithToast(Track track, Album album) {
        if (track == null || album == null) return;

        Logger.logJoined("downloadCountTotal", allTasks.size() + "", "MAX_TASK_COUNT",
                "500");
        // With 500 or more tasks in allTasks the out-of-queue message, formatted with "1", is
        // shown instead of the queued one, and startTaskIfAllowed then drops the task.
        String toastString = allTasks.size() >= 500 ? String.format(LannoRixApplication.getInstance()
                .getString(R.string.album_toast_queue_out_queue), "1") : LannoRixApplication.getInstance()
                .getString(R.string.public_download_toast_had_queued);

        mainHandler.post(new ToastRunnable(this, toastString));

        track.setNew(false);
        // Sent before the task is queued, so it always reaches the screens before the task's
        // completion; sent even when startTaskIfAllowed drops the task.
        broadcastTaskUpdate(track, album, false);
        startTaskIfAllowed(createTask(track, album));
    }

    /**
     * Drops the task when its track is already downloading, waiting or finished in its album, when
     * external storage is not ready or not mounted, or when allTasks holds 500 tasks; otherwise
     * the task goes to SaveTaskAsyncTask. Paused tasks are not looked at here.
     */
    private void startTaskIfAllowed(DownloadTask task) {
        if (isTaskQueued(task.getTrack(), task.getAlbum()))
        {
            return;
        }

        if (!StorageUtil.isExternalStorageReady() || !StorageUtil.isExternalStorageMounted()){
            return;
        }

        if (allTasks.size() < 500){
            new SaveTaskAsyncTask(this, task).execute();
        }
    }

    /**
     * Listeners are told first, on the caller's thread; then a type 6 broadcast carries the track,
     * the album and the paused flag.
     */
    private void broadcastTaskUpdate(Track track, Album album, boolean paused) {
        if (listeners != null) {
            for (DownloadListener dl : listeners) {
                if (dl != null) {
                    dl.onDataChanged();
                }
            }
        }

        synchronized (lock) {
            Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
            intent.putExtra("type", 6);
            intent.putExtra("data_track", track);
            intent.putExtra("data_album", album);
            intent.putExtra("is_paused", paused);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sends one update per task: downloading tasks with their own paused flag, then waiting tasks
     * as not paused, then paused tasks as paused.
     */
    public final void broadcastAllTasks() {
        for (int i = 0; i < downloadingTasks.size(); i++) {
            DownloadTask task = downloadingTasks.get(i);
            broadcastTaskUpdate(task.getTrack(), task.getAlbum(), task.isPaused());
        }

        for (int i = 0; i < waitingQueue.size(); i++) {
            DownloadTask task = waitingQueue.getTask(i);
            broadcastTaskUpdate(task.getTrack(), task.getAlbum(), false);
        }

        for (int i = 0; i < pausedTasks.size(); i++) {
            DownloadTask task = pausedTasks.get(i);
            broadcastTaskUpdate(task.getTrack(), task.getAlbum(), true);
        }
    }

    /**
     * 将完成的任务加入专辑
     */
    final void addCompletedTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        Album album = task.getAlbum();
        Track track = task.getTrack();
        if (album == null || track == null) {
            return;
        }
        // State 3 is the value getTaskStatus reports for a finished track.
        track.setState(3);
        // Negative album ids all go into favAlbum, whose size grows by the track's 32 kbit file
        // size; e.g. 1000 plus 250 gives 1250.
        if (album.getId() < 0) {
            if (favAlbum.getTrackList() == null) {
                favAlbum.setTrackList(new ArrayList<Track>());
            }
            favAlbum.getTrackList().add(track);
            favAlbum.setAlbumTracksSize(favAlbum.getAlbumTracksSize()
                    + track.getFileSize32kbits());
        } else {
            // A listed album gains the track's size, takes the track once (only when it already
            // has tracks), is re-sorted and moved to the front of albums.
            int idx = albums.indexOf(album);
            if (idx >= 0) {
                Album temp = albums.get(idx);
                temp.setAlbumTracksSize(temp.getAlbumTracksSize() + track.getFileSize32kbits());
                List<Track> tempTrackList = temp.getTrackList();
                if (tempTrackList != null && tempTrackList.size() > 0) {
                    if (tempTrackList.indexOf(track) < 0) {
                        tempTrackList.add(track);
                    }
                }

                temp.setCount(tempTrackList.size());
                try {
                    Collections.sort(tempTrackList, new TrackOrderComparator(this));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Removing and re-inserting at index 0 keeps the most recently completed album
                // first.
                albums.remove(temp);
                albums.add(0, temp);
            } else {
                // An album not yet listed becomes a new entry at the front holding just this
                // track, with count 1.
                album.setCount(1);
                List<Track> tempTrackList = new ArrayList<Track>();
                tempTrackList.add(track);
                Collections.sort(tempTrackList, new TrackOrderTitleComparator(this));
                album.setAlbumTracksSize(album.getAlbumTracksSize() + track.getFileSize32kbits());
                album.setTrackList(tempTrackList);
                albums.add(0, album);
            }
        }
    }

    /**
     * 获得指定专辑下指定节目的下载状态
     *
     * @param track 被查询的节目
     * @param album 被查询节目所属专辑
     * @return 专辑下节目的下载状态
     */
    public final int getTaskStatus(Track track, Album album) {
        // A null track counts as state 1. Downloading and waiting tasks are matched with
        // Track.equals and finished tracks by id within the album of the same id. The first hit in
        // that order wins, so a track both downloading and finished reports 2. Paused tasks are
        // not searched and fall through to 1 unless finished.
        if (track == null) {
            return 1;
        }

        // 当前下载中
        for (int i = 0; i < downloadingTasks.size(); i++) {
            if (track.equals(downloadingTasks.get(i).getTrack())) {
                return 2;
            }
        }

        // 在等待队列
        for (int i = 0; i < waitingQueue.size(); i++) {
            if (track.equals(waitingQueue.getTask(i).getTrack())) {
                return 4;
            }
        }

        // 下载完成
        for (Album temp : albums) {
            if (album.getId() == temp.getId()) {
                for (Track t : temp.getTrackList()) {
                    if (track.getId() == t.getId()) {
                        return 3;
                    }
                }
            }
        }

        return 1;
    }

    /**
     * 判断指定节目为album指定的专辑，是否已添加到下载任务
     */
    public final boolean isTaskQueued(Track track, Album album) {
        // Same search as getTaskStatus: true for a track that is downloading, waiting, or among
        // the finished tracks of the album with this album's id; a paused track gives false.
        if (track == null) {
            return false;
        }

        // 当前下载中
        for (int i = 0; i < downloadingTasks.size(); i++) {
            if (track.equals(downloadingTasks.get(i).getTrack())) {
                return true;
            }
        }

        // 在等待队列
        for (int i = 0; i < waitingQueue.size(); i++) {
            DownloadTask task = waitingQueue.getTask(i);
            if (task != null && track.equals(task.getTrack())) {
                return true;
            }
        }

        // 专辑里是否已经下完
        for (Album temp : albums) {
            if (album.getId() == temp.getId()) {
                for (Track t : temp.getTrackList()) {
                    if (track.getId() == t.getId()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public final Album getFavAlbum() {
        return favAlbum;
    }

    public final List<Album> getAlbums() {
        // The live list is returned, so callers see and share later changes.
        return albums;
    }

    public final List<DownloadTask> getWaitingTasks() {
        // This is the queue's own list; clearing or editing it changes the waiting queue itself.
        return waitingQueue.getTasks();
    }

    public final List<DownloadTask> getDownloadingTasks() {
        return downloadingTasks;
    }

    public final List<DownloadTask> getPausedTasks() {
        return pausedTasks;
    }

    public final int getWaitingCount() {
        return waitingQueue.size();
    }

    public final int getDownloadingCount() {
        return downloadingTasks.size();
    }

    /**
     * Walks allTasks in order while holding its monitor and swaps each entry for the live task
     * findTask returns. Entries found in no list are skipped, and tasks in PAUSE state go to the
     * end. E.g. allTasks [A paused, B waiting, C downloading] gives [B, C, A].
     */
    public final List<DownloadTask> getDownloadTaskList() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        List<DownloadTask> pausingList = new ArrayList<DownloadTask>();

        long start = System.currentTimeMillis();
        long end = 0l;
        DownloadTask taskInfo = null;

        StringBuilder builder = new StringBuilder();
        builder.append(TAG)
                .append("before for Thread name: ")
                .append(Thread.currentThread().getName())
                .append("  getDownloadTaskList   ");
        synchronized (allTasks) {
            int size = allTasks.size();

            for (int i = 0; i < size; i++) {
                taskInfo = allTasks.get(i);

                taskInfo = findTask(taskInfo);
                if (taskInfo != null) {
                    if (DownloadTask.TaskState.PAUSE.equals(taskInfo.getState())) {
                        pausingList.add(taskInfo);
                    } else {
                        list.add(taskInfo);
                    }
                }
            }
        }

        list.addAll(pausingList);

        end = System.currentTimeMillis();

        builder = new StringBuilder();
        builder.append(TAG)
                .append("after for Thread name: ")
                .append(Thread.currentThread().getName())
                .append("  getDownloadTaskList   ")
                .append(end - start)
                .append(" Millis.");
        return list;
    }

    /**
     * Searches downloading, then paused, then waiting with DownloadTask.equals and returns the
     * instance held in that list, or null if none matches.
     */
    private synchronized DownloadTask findTask(DownloadTask task) {
        DownloadTask res = null;

        int idx = downloadingTasks.indexOf(task);
        if (idx >= 0 && idx < downloadingTasks.size()) {
            res = downloadingTasks.get(idx);
        } else {
            idx = pausedTasks.indexOf(task);
            if (idx >= 0 && idx < pausedTasks.size()) {
                res = pausedTasks.get(idx);
            } else {
                List<DownloadTask> waitingTasks = waitingQueue.getTasks();
                idx = waitingTasks.indexOf(task);
                if (idx >= 0 && idx < waitingTasks.size()) {
                    res = waitingTasks.get(idx);
                }
            }
        }

        return res;
    }

    public final int getTotalCount() {
        return allTasks.size();
    }

    /**
     * 暂停全部任务
     */
    public final void pauseAll() {
        /*
         * (1)开始时，需要将等待队列的任务加入到暂停任务队列，并清空waitingQueue；
		 * (2)遍历当前下载的任务，cancel task，并把task重新生成一份，放入pausedTasks
		 * (3)最后需要更新 UI
		 */
        pausedTasks.addAll(0, waitingQueue.getTasks());
        // Removing then re-adding puts the former waiting tasks at the front of allTasks without
        // duplicating them.
        allTasks.removeAll(waitingQueue.getTasks());
        allTasks.addAll(0, waitingQueue.getTasks());
        // Clearing the queue's own list empties waitingQueue, so the run loop finds nothing to
        // take.
        waitingQueue.getTasks().clear();

        for (DownloadTask t : pausedTasks) {
            // FAILED tasks keep their state so that resumeAll and retryTask still delete their
            // files before downloading again.
            if (t != null && !DownloadTask.TaskState.FAILED.equals(t.getState())) {
                t.setState(DownloadTask.TaskState.PAUSE);
            }
        }

        DownloadTask src = null;
        DownloadTask rep = null;
        // Walks backwards so removing the current entry does not shift the ones still to visit.
        for (int i = downloadingTasks.size() - 1; i >= 0; i--) {
            src = downloadingTasks.get(i);
            // Re-checked because the list can change between the index read and this point.
            if (src == null || !downloadingTasks.contains(src)) continue;

            src.cancel();
            downloadingTasks.remove(src);

            allTasks.remove(src);

            // The running task is cancelled and replaced by a fresh PAUSE task from createTask at
            // the front of pausedTasks and allTasks; resuming later builds yet another copy from
            // it.
            rep = createTask(src.getTrack(), src.getAlbum());
            rep.setState(DownloadTask.TaskState.PAUSE);
            pausedTasks.add(0, rep);
            allTasks.add(0, rep);
        }

        Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        intent.putExtra("type", 11);
        context.sendBroadcast(intent);

        // The whole paused list goes to the store after the type 11 broadcast.
        taskStore.pauseAllTasks(pausedTasks);
    }

    /**
     * 删除专辑
     */
    public final synchronized void deleteAlbum(Album album) {
        if (album == null) {
            return;
        }

        // Favourite album: each track's stored row is deleted and its files removed, then the
        // empty folders under -123 are removed and the track list is cleared.
        if (album.getId() < 0) {
            if (favAlbum.getTrackList() == null) {
                favAlbum.setTrackList(new ArrayList<Track>());
            }
            for (Track track : favAlbum.getTrackList()) {
                // The album is rebuilt from the track's own album id, made negative, and album
                // title; e.g. 42 or -42 both give -42.
                Album a = new Album(0 - Math.abs(track.getAlbumId()));
                a.setTitle(track.getAlbumTitle());
                taskStore.deleteTrackById(track.getId());
                deleteTrackFile(track, a);
            }

            deleteAlbumFiles("我的赞", -123);

            favAlbum.getTrackList().clear();
        } else {
            // Other albums leave albums at once, and AlbumDeleteRunnable runs later on
            // cachedExecutor.
            int idx = albums.indexOf(album);
            if (idx >= 0) {
                albums.remove(idx);
            }
            cachedExecutor.submit(new AlbumDeleteRunnable(this, album));
            int albumId = album.getId();
        }
        Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        intent.putExtra("type", 10);
        intent.putExtra("data_album", album);
        context.sendBroadcast(intent);
    }

    /**
     * 从专辑中删除节目
     */
    public final synchronized void removeTrack(Track track, Album album) {
        // Favourite album: subtracts the track's size and removes it. Other albums: subtracts the
        // size only if the track was really removed, and drops the album once it is empty. Either
        // way TrackCompleteRunnable is then submitted for the track.
        if (album.getId() < 0) {
            List<Track> favTracks = favAlbum.getTrackList();
            if (favTracks == null || favTracks.isEmpty()) return;
            int idx = favTracks.indexOf(track);
            new StringBuilder().append(TAG).append("fav tracks remove idx =- ").append(idx);
            if (idx >= 0) {
                List<Track> list = favAlbum.getTrackList();
                if (list != null && !list.isEmpty()) {
                    favAlbum.setAlbumTracksSize(favAlbum.getAlbumTracksSize()
                            - track.getFileSize32kbits());
                    boolean remove = list.remove(track);
                    new StringBuilder().append(TAG).append("fav tracks remove flag =- ").append(remove);
                    if (list.isEmpty()) {
                        favAlbum.getTrackList().clear();
                    }
                }
            }
        } else {
            int idx = albums.indexOf(album);
            if (idx >= 0) {
                Album temp = albums.get(idx);

                List<Track> tracks = temp.getTrackList();
                if (tracks != null && !tracks.isEmpty()) {
                    if (tracks.remove(track)) {
                        temp.setAlbumTracksSize(temp.getAlbumTracksSize()
                                - track.getFileSize32kbits());
                    }

                    if (tracks.isEmpty()) {
                        albums.remove(temp);
                    }
                }
            }
        }
        cachedExecutor.submit(new TrackCompleteRunnable(this, track, album));
    }

    /**
     * 取消下载
     *
     * @param track 下载节目
     * @return 是否已经执行取消前确实有这个任务
     */
    public final boolean cancelTrack(Track track) {
        // Searches downloading, then waiting, then paused tasks with Track.equals and cancels only
        // the first match.
        if (track == null) {
            return false;
        }

        // 下载中的任务取消
        for (int i = 0; i < downloadingTasks.size(); i++) {
            DownloadTask task = downloadingTasks.get(i);
            if (track.equals(task.getTrack())) {
                cancelTask(task, null);
                return true;
            }
        }

        // 等待中的任务取消
        for (int i = 0; i < waitingQueue.size(); i++) {
            DownloadTask task = waitingQueue.getTask(i);
            if (task != null && track.equals(task.getTrack())) {
                cancelTask(task, null);
                return true;
            }
        }

        for (int i = 0; i < pausedTasks.size(); i++) {
            DownloadTask task = pausedTasks.get(i);
            if (task != null && track.equals(task.getTrack())) {
                cancelTask(task, null);
                return true;
            }
        }

        return false;
    }

    /**
     * 取消单个任务
     */
    public final void cancelTask(DownloadTask task, TaskCallback callback) {
        if (task == null) {
            return;
        }
        // TaskRemoveRunnable is posted to the main thread with the callback, and
        // TaskDeleteRunnable goes to cachedExecutor, so both run after this method returns and
        // after the type 4 broadcast.
        mainHandler.post(new TaskRemoveRunnable(this, task, callback));

        Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        intent.putExtra("type", 4);
        intent.putExtra("data_track", task.getTrack());
        intent.putExtra("data_album", task.getAlbum());
        context.sendBroadcast(intent);

        cachedExecutor.submit(new TaskDeleteRunnable(this, task));
    }

    /**
     * 删除专辑对应的空目录
     */
    static void deleteAlbumFiles(String albumTitle, int albumId) {
        Album album = new Album(albumId);
        album.setTitle(albumTitle);
        List<String> folderPathes = TrackFiles.albumDirectories(album);
        for (String folderPath : folderPathes) {
            File f = new File(folderPath);
            String[] children = f.list();
            // Only folders that exist and are empty are removed; a folder still holding files is
            // kept.
            if ((children == null || children.length == 0) && f.exists() && f.isDirectory()) {
                FileSizeUtil.deleteRecursively(f);
            }
        }
    }


    /**
     * 删除节目文件
     */
    static void deleteTrackFile(Track track, Album album) {
        if (track == null || album == null) {
            return;
        }

        Track t = track;
        Album a = album;
        ArrayList<File> trackFiles = new ArrayList<File>();
        if (t != null && a != null) {
            // Rewrites the passed track's album id and title to the album's before TrackFiles
            // lists candidate paths, so the caller's Track changes too; e.g. album id -7 gives -7
            // and 7 gives 7.
            if (a.getId() < 0) t.setAlbumId(0 - Math.abs(a.getId()));
            else t.setAlbumId(a.getId());
            t.setAlbumTitle(a.getTitle());
        }

        trackFiles = TrackFiles.candidateFiles(t);


        for (File file : trackFiles) {
            // Only existing regular files are deleted; folders are left to deleteAlbumFiles.
            if (file != null && file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    public final synchronized void downloadTrack(Track track, Album album) {
        // Removing first takes the finished copy out of its album, so isTaskQueued no longer
        // reports it and the track can be queued again.
        removeTrack(track, album);
        if (!isTaskQueued(track, album)) {
            addDownloadWithToast(track, album);
        }
    }

    /**
     * The album rows' progress ring: pauses the track's running or waiting task, or resumes it when
     * it is paused.
     */
    public final synchronized void download(Track track) {
        if (track == null) {
            return;
        }
        // Works on snapshots because pauseTask and retryTask change these lists during the loop.
        List<DownloadTask> active = new ArrayList<DownloadTask>(downloadingTasks);
        active.addAll(waitingQueue.getTasks());
        for (DownloadTask task : active) {
            if (task != null && track.equals(task.getTrack())) {
                pauseTask(task, true);
                return;
            }
        }
        for (DownloadTask task : new ArrayList<DownloadTask>(pausedTasks)) {
            if (task != null && track.equals(task.getTrack())) {
                retryTask(task);
                return;
            }
        }
    }

    public final synchronized void pauseTask(DownloadTask task, boolean needBroadcast) {
        if (task == null) {
            return;
        }
        boolean isDown = false;
        boolean isWait = false;
        // The state is set before the list checks, so a task in neither list is still marked
        // PAUSE, but nothing is broadcast.
        task.setState(DownloadTask.TaskState.PAUSE);
        if (downloadingTasks.contains(task)) {
            task.cancel();

            isDown = downloadingTasks.remove(task);

            // From here on task is the new PAUSE instance, which is not in the waiting queue, so
            // the check below skips it.
            task = createTask(task.getTrack(), task.getAlbum());
            task.setState(DownloadTask.TaskState.PAUSE);
            pausedTasks.add(task);
        }

        if (waitingQueue.getTasks().contains(task)) {
            isWait = waitingQueue.getTasks().remove(task);
            pausedTasks.add(task);
        }

        synchronized (lock) {
            // Type 3 is sent only when asked for and when the task really left the downloading or
            // waiting list.
            if (needBroadcast && (isWait || isDown)) {
                Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
                intent.putExtra("type", 3);
                intent.putExtra("data_track", task.getTrack());
                intent.putExtra("data_album", task.getAlbum());
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * 重试所有的暂停任务
     */
    public final void resumeAll() {
        if (pausedTasks.size() <= 0) {
            return;
        }
        // 失败的任务先删除文件; 重建新的Task并加入等待队列
        for (int i = 0; i < pausedTasks.size(); i++) {
            DownloadTask task = pausedTasks.get(i);
            if (task != null) {
                if (DownloadTask.TaskState.FAILED.equals(task.getState())) {
                    deleteTrackFile(task.getTrack(), task.getAlbum());
                }
                DownloadTask taskClone = new DownloadTask(task.getTrack(), task.getAlbum(), task.getListener());
                waitingQueue.addTask(taskClone);
            }
        }

        // Cleared only after the loop so indices stay valid while it runs.
        pausedTasks.clear();

        Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        intent.putExtra("type", 12);
        context.sendBroadcast(intent);
    }

    /**
     * 重试单个暂停任务
     */
    public final synchronized void retryTask(DownloadTask task) {
        if (task != null && pausedTasks.contains(task)) {
            // 从pausedTask队列中获取PAUSE状态的Task，作为 Track delete信息
            int at = pausedTasks.indexOf(task);
            if (at >= 0) {
                DownloadTask taskTemp = pausedTasks.get(at);
                // A FAILED task's files are removed so the new download does not build on them.
                if (DownloadTask.TaskState.FAILED.equals(taskTemp.getState())) {
                    deleteTrackFile(taskTemp.getTrack(), taskTemp.getAlbum());
                }
                allTasks.remove(taskTemp);
                // Places the clone in allTasks right after the running and waiting tasks; e.g. 1
                // downloading and 2 waiting give index 3, or the end if allTasks is shorter.
                int pos = downloadingTasks.size() + waitingQueue.size();
                DownloadTask taskClone = new DownloadTask(task.getTrack(), task.getAlbum(), task.getListener());
                if (pos < allTasks.size()) {
                    allTasks.add(pos, taskClone);
                } else {
                    allTasks.add(taskClone);
                }
                waitingQueue.addTask(taskClone);
                pausedTasks.remove(taskTemp);
            }

            Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
            intent.putExtra("type", 5);
            intent.putExtra("data_track", task.getTrack());
            intent.putExtra("data_album", task.getAlbum());
            context.sendBroadcast(intent);
        }
    }

    final synchronized void completeTask(DownloadTask task) {
        StringBuilder sb = new StringBuilder(" completeTask the task is :");
        sb.append(task);
        sb.append(" mDownloadingTasks.contains(task) ");
        sb.append(downloadingTasks.contains(task));
        // Runs only for a task still in downloadingTasks, so a task paused or cancelled meanwhile
        // is not filed as finished.
        if (downloadingTasks.contains(task)) {
            task.setState(DownloadTask.TaskState.DONE);

            // Filed into its album before it leaves downloadingTasks, so it is always in at least
            // one of the two.
            addCompletedTask(task);

            downloadingTasks.remove(task);
            allTasks.remove(task);

            Intent newTaskArrived = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
            newTaskArrived.putExtra("type", 1);
            newTaskArrived.putExtra("data_track", task.getTrack());
            newTaskArrived.putExtra("data_album", task.getAlbum());

            context.sendBroadcast(newTaskArrived);

            if (listeners != null) {
                // Listeners are walked on a clone so they may add or remove listeners from
                // onTaskCompleted.
                for (DownloadListener dl : (ArrayList<DownloadListener>)listeners
                        .clone()) {

                    if (dl != null) {
                        task.getTrack();
                        task.getAlbum();
                        dl.onTaskCompleted();
                    }

                }
            }

            if (downloadingTasks.size() == 0 && waitingQueue.size() == 0) {
                // The same intent is sent again with its type changed to 20 once nothing is
                // downloading or waiting.
                newTaskArrived.putExtra("type", 20);
                context.sendBroadcast(newTaskArrived);
            }
        }
    }

    /**
     * @param listener 下载状态监听
     */
    public final void addObserver(
            DownloadTaskListener listener) {
        observers.add(listener);
    }

    /**
     * @param listener 下载状态监听
     */
    public final void removeObserver(
            DownloadTaskListener listener) {
        observers.remove(listener);
    }

    /**
     * Builds a task whose listener is a new TrackDownloadListener bound to this manager, the track
     * and the album; the weak references only wrap these locals and are cleared before returning.
     */
    final DownloadTask createTask(Track track, Album album) {


        TrackDownloadListener listener = new TrackDownloadListener(this, track, album);

        WeakReference<TrackDownloadListener> listenerWR = new WeakReference<TrackDownloadListener>(listener);

        DownloadTask task = new DownloadTask(track, album, listenerWR.get());

        WeakReference<DownloadTask> taskWR = new WeakReference<DownloadTask>(task);
        DownloadTask result = task;
        task = null;
        try {
            return result;
        } finally {
            listenerWR.clear();
            listenerWR = null;
            taskWR.clear();
            taskWR = null;
        }
    }

    /**
     * Sets states on the given album's tracks: waiting or downloading tasks give 2, paused ones 4,
     * and tracks among that album's finished tracks 3. Matching is by album id and track id, and
     * passes run in that order, so a later pass overwrites an earlier one.
     */
    public final void updateTrackStates(Album album) {

        List<DownloadTask> copy = new ArrayList<DownloadTask>(waitingQueue.getTasks());
        for (DownloadTask task : copy) {
            Album a = task.getAlbum();
            Track t = task.getTrack();
            if (a.getId() == album.getId()) {
                for (Track track : album.getTrackList()) {
                    if (t.getId() == track.getId()) {
                        track.setState(2);
                    }
                }
            }
        }

        copy = new ArrayList<DownloadTask>(downloadingTasks);
        for (DownloadTask task : copy) {
            Album a = task.getAlbum();
            Track t = task.getTrack();
            if (a.getId() == album.getId()) {
                List<Track> trackCopy = new ArrayList<Track>(album.getTrackList());
                for (Track track : trackCopy) {
                    if (t.getId() == track.getId()) {
                        track.setState(2);
                    }
                }
            }
        }

        copy = new ArrayList<DownloadTask>(pausedTasks);
        for (DownloadTask task : copy) {
            Album a = task.getAlbum();
            Track t = task.getTrack();
            if (a.getId() == album.getId()) {
                for (Track track : album.getTrackList()) {
                    if (t.getId() == track.getId()) {
                        track.setState(4);
                    }
                }
            }
        }

        List<Album> copyAlbum = new ArrayList<Album>(albums);
        for (Album albumTemp : copyAlbum) {
            if (album.getId() == albumTemp.getId()) {
                List<Track> tracks = albumTemp.getTrackList();
                List<Track> tracksNew = album.getTrackList();
                for (Track t : tracks) {
                    for (Track trackNew : tracksNew) {
                        if (t.getId() == trackNew.getId()) {
                            trackNew.setState(3);
                        }
                    }
                }
            }
        }
    }

    public interface TaskCallback {
        public void onDone();
    }

    /**
     * Waiting list in a synchronized list; takeTask removes from the head, so tasks start in the
     * order they were added.
     */
    final class PendingTaskQueue {
        // 等待中的任务
        private List<DownloadTask> tasks = Collections
                .synchronizedList(new ArrayList());

        public PendingTaskQueue() {
        }

        final List<DownloadTask> getTasks() {
            return tasks;
        }

        /**
         * A task already present is not added twice.
         */
        public final void addTask(DownloadTask task) {

            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }

        /** 队列非空时一直等到没有下载中的任务并取出一个任务；队列为空时返回null */
        public final DownloadTask takeTask() {
            // An empty queue returns null at once without waiting.
            if (!DisplayUtil.isListEmpty(tasks)) {
                // Polls every second until downloadingTasks is empty, then removes a task, or
                // returns null if another thread emptied the queue meanwhile.
                while (true) {
                    if (downloadingTasks.size() <= 0) {
                        DownloadTask task = null;
                        if (tasks != null && tasks.size() > 0) {
                            task = tasks.remove(0);
                        }
                        return task;
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        public final DownloadTask getTask(int i) {
            // Returns null past the end, since the queue may shrink between size and getTask.
            if (i >= size()) {
                return null;
            }
            return tasks.get(i);
        }

        public final int size() {
            return tasks.size();
        }

        public final boolean removeTask(DownloadTask task) {
            return tasks.remove(task);
        }
    }

    /**
     * onDataChanged is called from broadcastTaskUpdate and onTaskCompleted from completeTask.
     */
    public interface DownloadListener {

        public void onDataChanged();

        public void onTaskStarted();

        public void onTaskCompleted();

        public void onTaskFailed();

    }

    /**
     * onDataLoaded is called by OldDataLoadTask once the stored tasks are loaded.
     */
    public interface RefreshListener {

        public void onDataLoaded();
    }
}
