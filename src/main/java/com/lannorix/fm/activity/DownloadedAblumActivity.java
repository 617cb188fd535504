/*
 * Shows the tracks of one album passed in the launch intent, in one of two modes picked by the
 * sign of the album id: a negative id uses the download manager's favourite-album tracks (offline
 * mode), any other id fills the downloaded list through LoadTracksTask on every resume. Tapping a
 * row plays the track when its local file exists, toggles its selection in edit mode, or otherwise
 * opens a dialog. DeleteTracksTask removes selected tracks through the download manager on a
 * worker thread, and its progress callbacks shrink the shared list on the UI thread, so both sides
 * lock on downloadedTracks. A broadcast receiver is registered in onResume and unregistered in
 * onPause, and the header shows how much storage the tracks use and how much is free.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.TrackListAdapter;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.widget.CommonDialog;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * 下载专辑列表页面
 */
public class DownloadedAblumActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = DownloadedAblumActivity.class.getSimpleName();

    /**
     * 当前专辑
     */
    Album album;

    /**
     * 音轨适配器
     */
    TrackListAdapter downloadedAdapter;

    /**
     * Adapter over offlineTracks, created only when the album id is negative; downloadedAdapter is
     * created only for other ids, so one of the two stays null, and both stay null when no album
     * was passed.
     */
    TrackListAdapter offlineAdapter;

    private UpdateReceiver updateReceiver;

    private ListView listView;

    /**
     * Sort flag read from HistoryStore per album id; onCreate reverses the offline list when it is
     * 1, and onResume shows the descending icon for 0 and the ascending icon for any other value.
     */
    int sortOrder = 0;

    /**
     * 已下载的节目列表
     */
    ArrayList<Track> downloadedTracks = new ArrayList<>();

    /**
     * 离线模式下的节目列表
     */
    ArrayList<Track> offlineTracks = new ArrayList<>();


    /**
     * Fetched in onCreate and used by both background tasks to look up and remove tracks.
     */
    DownloadManager downloadManager;

    private DTActionBar actionBar;

    private AppSettings appConfig;

    // 存储空间信息
    private View spaceInfoLayout;
    private TextView lannorixUseSpaceView;
    private TextView systemFreeSpaceView;

    /**
     * 顶部专辑信息
     */
    private View updateInfoLayout;

    private TextView updateTrackCountView;

    // 底部
    View ctrlLayout;
    Button checkAllButton;
    Button deleteMoreButton;

    // 顶部
    ImageButton mangerTracksButton;
    ImageButton sortTracksButton;
    private ImageButton downloadAllButton;


    /**
     * Created in DeleteTracksTask.onPreExecute and dismissed in its onPostExecute.
     */
    private TextProgressDialog progressDialog;

    /**
     * 离线模式
     */
    private boolean offlineMode = false;

    /**
     * Passes the album as a serializable extra under the key onCreate reads, and starts for a
     * result with a fixed request code; the slide-in animation is matched by the slide-out in
     * finish.
     */
    public static void start(Activity activity, Album album) {
        Intent intent = new Intent(activity, DownloadedAblumActivity.class);
        intent.putExtra("EXTRA_DATA_ALBUM", album);
        activity.startActivityForResult(intent, 983485);
        activity.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the extra is absent album stays null, so no adapter or item click listener is set
        // further down and the list stays empty.
        Intent intent = getIntent();
        if (intent != null) {
            album = (Album) intent.getSerializableExtra("EXTRA_DATA_ALBUM");
        }

        // Obtained before the layout is built because the offline branch below reads the favourite
        // album from it.
        downloadManager = DownloadService.getManager(this);
        appConfig = AppSettings.getInstance();
        setContentView(R.layout.activity_downloaded_album);
        spaceInfoLayout = findViewById(R.id.space_info);
        lannorixUseSpaceView = (TextView) findViewById(R.id.lannorix_use_space);
        systemFreeSpaceView = (TextView) findViewById(R.id.system_free_space);
        ctrlLayout = findViewById(R.id.ctrl_layout);
        checkAllButton = ((Button) findViewById(R.id.check_all));
        deleteMoreButton = ((Button) findViewById(R.id.delete_more));
        deleteMoreButton.setOnClickListener(this);
        checkAllButton.setOnClickListener(this);
        listView = ((ListView) findViewById(R.id.listview));
        updateInfoLayout = findViewById(R.id.update_info_layout);
        mangerTracksButton = (ImageButton) findViewById(R.id.manger_tracks);
        sortTracksButton = (ImageButton) findViewById(R.id.sort_tracks);
        updateTrackCountView = (TextView) findViewById(R.id.update_track_count);
        downloadAllButton = (ImageButton) findViewById(R.id.download_all_tracks);
        actionBar = (DTActionBar) findViewById(R.id.header);

        // With external storage enabled and an SD card with space, free bytes come from the
        // secondary storage path and used bytes from the SD card tracks folder; otherwise both
        // come from the external storage root and the phone tracks folder. Both branches fill the
        // same two labels.
        if (AppSettings.isExternalStorageEnabled() && AppSettings.hasSdCardWithSpace()) {
            AppSettings instance = AppSettings.getInstance();
            String sdCardPath = AppSettings.getSecondaryStoragePath();
            long freeSpace = FileSizeUtil.availableBytes(new File(
                    sdCardPath).getAbsoluteFile());
            long usedSpace = FileSizeUtil.dirSize(new File(
                    appConfig.getSdCardTracksDir()));

            // Each label is filled only if the layout provides it.
            if (lannorixUseSpaceView != null) {
                lannorixUseSpaceView.setText(getString(R.string.download_new_user_size,
                        FileSizeUtil.formatSize(usedSpace)));//多听已用
            }

            if (systemFreeSpaceView != null) {
                systemFreeSpaceView.setText(getString(R.string.download_new_free_size,
                        FileSizeUtil.formatSize(freeSpace)));//多听剩余
            }
        } else {
            long freeSpace = FileSizeUtil.availableBytes(new File(
                    AppSettings.getExternalStorageRoot()).getAbsoluteFile());
            long usedSpace = FileSizeUtil.dirSize(new File(appConfig.getPhoneTracksDir()));

            if (lannorixUseSpaceView != null)
                lannorixUseSpaceView.setText(getString(R.string.download_new_user_size,
                        FileSizeUtil.formatSize(usedSpace)));//多听已用

            if (systemFreeSpaceView != null)
                systemFreeSpaceView.setText(getString(R.string.download_new_free_size,
                        FileSizeUtil.formatSize(freeSpace)));//多听剩余
        }

        initActionBar();

        if (album != null) {
            // A negative id selects offline mode: the update bar is hidden and the list is backed
            // by offlineTracks instead of downloadedTracks.
            if (album.getId() < 0) {
                offlineMode = true;
                updateInfoLayout.setVisibility(View.GONE);
                actionBar.setTitle("离线喜欢专辑");// 将其标志为离线喜欢专辑
                // Each link of the chain is checked so a missing manager, favourite album or track
                // list leaves offlineTracks empty rather than throwing.
                if (downloadManager != null
                        && downloadManager.getFavAlbum() != null
                        && downloadManager.getFavAlbum().getTrackList() != null) {
                    offlineTracks.addAll(downloadManager.getFavAlbum().getTrackList());
                }

                // The saved sort order is loaded here so the offline list starts in that order.
                sortOrder = HistoryStore.getInstance().getAlbumSort(album.getId());
                // Only a value of 1 reverses; the offline list is not reloaded in onResume, so
                // this is the only place its order is set.
                if (sortOrder == 1) {
                    Collections.reverse(offlineTracks);
                }

                offlineAdapter = new TrackListAdapter(this, offlineTracks);
                listView.setAdapter(offlineAdapter);
            } else {
                actionBar.setTitle(getString(R.string.me_my_download_manager_strings));// 将其标志为我的下载管理
                // The downloaded adapter starts on an empty list that LoadTracksTask fills later
                // in onResume.
                downloadedAdapter = new TrackListAdapter(this, downloadedTracks);
                listView.setAdapter(downloadedAdapter);
                // Hands the same downloadedTracks list to the album that openTrack later passes to
                // the player.
                album.setTrackList(downloadedTracks);
            }

            // Registered only when an album exists, which is why onItemClick can read album
            // without a null check.
            listView.setOnItemClickListener(this);
        }


        mangerTracksButton.setOnClickListener(new EditModeToggleClickListener(this));


        sortTracksButton.setOnClickListener(new SortToggleClickListener(this));


        updateInfoLayout.setOnClickListener(new EmptyClickListener(this));


        updateTrackCountView.setOnClickListener(new UpdateCountEmptyClickListener(this));


        downloadAllButton.setOnClickListener(new DownloadAllEmptyClickListener(this));


        // Only the downloaded adapter gets a change listener; offline mode has none.
        if (downloadedAdapter != null) {
            downloadedAdapter.setChangeListener(new BatchEditRefreshListener(this));
        }

        // The batch delete label starts with a count of 0 and is updated as rows are selected.
        deleteMoreButton.setText(getString(R.string.download_edit_batch_delete_track, 0));


        // The base onCreate runs last, after the layout, adapters and listeners are in place.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // The fade and slide-out animation mirrors the one applied in start.
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // The left item is the back button, with the close icon decoded from resources.
        actionBar.setLeftItem(new DTActionBar.ActionBarItem(getString(R.string.public_back),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_close)), new DownloadedAlbumFinishClickListener(this));
        ActionBarHelper actionBarHelper = new ActionBarHelper(actionBar, "local album");
        actionBarHelper.updateActionBar();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; a fresh receiver is made on each resume, so
        // each pause unregisters the one registered just before.
        unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Listens for two actions, but UpdateReceiver acts only on the playing item action.
        updateReceiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter(
                "com.lannorix.fm.download.DownloadService.UpdateUi");
        filter.addAction("com.lannorix.fm.playing.item");
        registerReceiver(updateReceiver, filter);
        if (album != null) {
            // The sort flag is re-read on each resume so the button icon follows any change saved
            // elsewhere.
            sortOrder = HistoryStore.getInstance().getAlbumSort(album.getId());
            sortTracksButton
                    .setImageResource(sortOrder == 0 ? R.drawable.ic_sort_desc : R.drawable.ic_sort_asc);

            // Loads the album's downloaded tracks off the UI thread on a new cached thread pool,
            // passing the album id as the only parameter; this runs in offline mode too.
            new LoadTracksTask()
                    .executeOnExecutor(Executors.newCachedThreadPool(),
                            new Integer[]{album.getId()});
        }
        // Refreshes rows right away, before the load task has delivered its results.
        if (downloadedAdapter != null) {
            downloadedAdapter.notifyDataSetChanged();
        }
        updateUpdateInfo();
        super.onResume();
    }

    /**
     * 更新专辑更新显示
     */
    final void updateUpdateInfo() {
        // Hidden when there is no album or nothing is left to download; otherwise the count and
        // hint are shown, then hidden again for the id -123 or while either adapter is in edit
        // mode. Example: 3 undownloaded tracks, id 42 and no edit mode give a visible "3" plus
        // hint.
        if (album == null || album.getUndownloadCount() <= 0) {
            updateInfoLayout.setVisibility(View.GONE);
        } else {
            updateInfoLayout.setVisibility(View.VISIBLE);
            updateTrackCountView.setText(album.getUndownloadCount() + getString(R.string.downloaded_album_hint_update));
            if (album.getId() == -123) {
                updateInfoLayout.setVisibility(View.GONE);
            } else if ((offlineAdapter != null && offlineAdapter.isEditMode()) ||
                    (downloadedAdapter != null && downloadedAdapter.isEditMode())) {
                // 批量编辑模式，隐藏
                updateInfoLayout.setVisibility(View.GONE);
            } else {
                updateInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Mode is picked by id sign; album is non-null here because the listener is only set when
        // it exists.
        if (album.getId() < 0) {
            if (offlineAdapter.isEditMode()) {
                if (offlineAdapter.isSelected(position)) {
                    offlineAdapter.deselect(position);
                } else {
                    offlineAdapter.select(position);
                }

                // After toggling one row, the button reads unselect-all exactly when every row is
                // selected. Example: 5 rows with 5 selected shows unselect-all; 4 selected shows
                // select-all.
                if (offlineAdapter.getSelectedTracks().size() == offlineAdapter.getCount()) {
                    checkAllButton.setText(getString(R.string.public_all_unselect));
                } else {
                    checkAllButton.setText(getString(R.string.public_all_select));
                }
            } else {
                Track track = offlineTracks.get(position);
                // A track with a local file opens directly; otherwise a dialog offers play (OK) or
                // delete (cancel) for that track.
                if (isTrackDownloaded(track)) {
                    openTrack(track);
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder(DownloadedAblumActivity.this);
                    builder.setTitle(R.string.downloaded_album_dialog_disappear_title);
                    builder.setDisappearContent();
                    builder.setOkText(R.string.downloaded_album_dialog_disappear_positive);
                    builder.setCancelText(R.string.downloaded_album_dialog_disappear_negtive);
                    builder.setOkListener(new PlayTrackClickListener(this, track))
                            .setCancelListener(new DeleteTrackClickListener(this, track));
                    builder.show();
                }
            }
        } else {
            if (downloadedAdapter.isEditMode()) {
                if (downloadedAdapter.isSelected(position)) {
                    downloadedAdapter.deselect(position);
                } else {
                    downloadedAdapter.select(position);
                }
                if (downloadedAdapter.getSelectedTracks().size() == downloadedAdapter.getCount()) {
                    checkAllButton.setText(getString(R.string.public_all_unselect));
                } else {
                    checkAllButton.setText(getString(R.string.public_all_select));
                }
                // The batch delete label is refreshed with the selection count only in this
                // branch, not in the offline one.
                deleteMoreButton.setText(getString(R.string.download_edit_batch_delete_track, downloadedAdapter.getSelectedTracks().size()));
            } else {
                Track track = downloadedTracks.get(position);

                // Fills in a blank album title from the current album before the track is played
                // or handed to a dialog.
                if (album != null && StringUtil.isBlank(track.getAlbumTitle())) {
                    track.setAlbumTitle(album.getTitle());
                }

                if (isTrackDownloaded(track)) {
                    openTrack(track);
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder(DownloadedAblumActivity.this);
                    builder.setTitle(R.string.downloaded_album_dialog_disappear_title);
                    builder.setDisappearContent();
                    builder.setOkText(R.string.downloaded_album_dialog_disappear_positive);
                    builder.setCancelText(R.string.downloaded_album_dialog_disappear_negtive);
                    // OK adds the track through AddToFavoriteClickListener, and cancel removes the
                    // row by position through RemoveTrackClickListener.
                    builder.setOkListener(new AddToFavoriteClickListener(this, track))
                            .setCancelListener(new RemoveTrackClickListener(this, position));

                    builder.show();
                }
            }
        }
    }

    /**
     * Opens the player for the track together with the current album, which may be null.
     */
    private void openTrack(Track track) {
        if (album != null) {
            album.getAlbumType();
        }
        PlayerHelper.showPlayerInAlbum(this, track, album);
    }


    /*
     * 底部按钮 全选 删除
     */
    @Override
    public void onClick(View v) {
        // Both buttons choose the offline adapter only when the id equals -123; every other id,
        // including other negatives, uses downloadedAdapter.
        switch (v.getId()) {
            case R.id.check_all:
                if (album.getId() == -123) {
                    // Uses at-or-above so a full selection toggles to none and anything less
                    // selects all. Example: 5 of 5 selected deselects all and shows select-all; 2
                    // of 5 selects all.
                    if (offlineAdapter.getSelectedTracks().size() >= offlineAdapter.getCount()) {
                        offlineAdapter.deselectAll();
                        checkAllButton.setText(getString(R.string.public_all_select));
                    } else {
                        offlineAdapter.selectAll();
                        checkAllButton.setText(getString(R.string.public_all_unselect));
                    }

                } else {
                    if (downloadedAdapter.getSelectedTracks().size() >= downloadedAdapter.getCount()) {
                        downloadedAdapter.deselectAll();
                        checkAllButton.setText(getString(R.string.public_all_select));
                    } else {
                        downloadedAdapter.selectAll();
                        checkAllButton.setText(getString(R.string.public_all_unselect));
                    }

                }
                break;

            case R.id.delete_more:
                int selectedCount;
                if (album.getId() == -123) {
                    selectedCount = offlineAdapter.getSelectedTracks().size();
                } else {
                    selectedCount = downloadedAdapter.getSelectedTracks().size();
                }

                // With nothing selected only a toast is shown; otherwise a confirm dialog is
                // opened whose OK button is handled by FinishWithResultClickListener.
                if (selectedCount > 0) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(DownloadedAblumActivity.this);
                    builder.setTitle(getString(R.string.public_edit_batch_delete));
                    builder.setContent(getString(R.string.download_dialog_track_content));
                    builder.setOkText(getString(R.string.public_delete));
                    builder.setCancelText(getString(R.string.public_cancel));
                    builder.setOkListener(new FinishWithResultClickListener(this));
                    builder.show();
                } else {
                    Toast.makeText(DownloadedAblumActivity.this,
                            getString(R.string.download_toast_track_content), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    /**
     * Deletes the selected tracks: onPreExecute shows a progress dialog, the background step
     * removes each track and publishes its position, onProgressUpdate drops that track from the
     * list, and onPostExecute clears any leftovers and closes the page when no rows remain.
     */
    final class DeleteTracksTask extends BaseAsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {

            // Collecting and deleting both happen in collectSelectedTracks; the returned set
            // reaches onPostExecute.
            Set<Track> tracksToDelete = collectSelectedTracks();

            return tracksToDelete;
        }


        /**
         * 收集选中的Track并逐个删除
         *
         * @return 被删除的Track集合
         */
        private Set<Track> collectSelectedTracks() {
            // A set holds the selection so a track equal to another is counted and deleted once;
            // membership relies on Track equality.
            Set<Track> tracksToDelete = new HashSet<>();
            // 收集要删除的track
            if (album.getId() < 0) {
                for (Track track : offlineAdapter.getSelectedTracks()) {
                    // Only selected tracks still present in the list are kept, so stale selections
                    // are skipped.
                    if (offlineTracks.indexOf(track) >= 0) {
                        tracksToDelete.add(track);
                    }
                }
            } else {
                for (Track track : downloadedAdapter.getSelectedTracks()) {
                    if (downloadedTracks.indexOf(track) >= 0) {
                        if (!tracksToDelete.contains(track)) {
                            tracksToDelete.add(track);
                        }
                    }
                }
            }

            // The total is taken before any deletion so progress reads as i of total. Example: 3
            // tracks give 1/3, 2/3, 3/3.
            int total = tracksToDelete.size();
            // 删除操作
            if (album.getId() < 0) {

                int i = 1;
                for (Track trackToDelete : tracksToDelete) {
                    int index1 = offlineTracks.indexOf(trackToDelete);

                    if (index1 >= 0) {
                        Track trackInFile = offlineTracks.get(index1);
                        // Builds a temporary album whose id is the negated absolute album id of
                        // the track, so 57 and -57 both become -57, titled from the track.
                        Album album = new Album(0 - Math.abs(trackInFile.getAlbumId()));
                        album.setTitle(trackInFile.getAlbumTitle());
                        downloadManager.removeTrack(trackInFile, album);
                    }

                    // Progress is published once per track, found or not, with a 100 ms pause
                    // between tracks; an interrupt is printed and the loop goes on.
                    publishProgress(i++, total, trackToDelete);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // The player and its queue are read once and reused for every track in the loop
                // below.
                PlayerEngine player = LannoRixApplication.getInstance().getPlayerControl();
                PlayQueue playlistManager = player.getPlaylist();
                List<Track> list = null;

                int i = 1;

                Track trackToDelete;
                if (player != null && playlistManager != null) {
                    list = player.getPlaylist().getTracks();
                    for (Iterator iterator = tracksToDelete.iterator(); iterator.hasNext(); ) {
                        trackToDelete = (Track) iterator.next();
                        if (playlistManager != null) {
                            Track track = playlistManager.getCurrentTrack();
                            // If the track being deleted is the current one, playback stops and
                            // the queue is replaced with an empty list.
                            if (track != null && track.equals(trackToDelete)) {
                                player.stop();
                                playlistManager.setTracks(new ArrayList<Track>());
                            }
                        }

                        // Removes the deleted track from the track list the player returned
                        // earlier.
                        if (list != null && list.contains(trackToDelete)) {
                            list.remove(trackToDelete);
                        }

                        // Locked because onProgressUpdate removes items from downloadedTracks on
                        // the UI thread while this loop runs.
                        synchronized (downloadedTracks) {
                            int index1 = downloadedTracks.indexOf(trackToDelete);

                            // The bounds check guards the get in case the list shrank between
                            // indexOf and here.
                            if (index1 >= 0 && index1 < downloadedTracks.size()) {
                                downloadManager.removeTrack(downloadedTracks.get(index1), album);
                            }
                        }
                        publishProgress(i++, total, trackToDelete);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without a player or queue, tracks are removed from storage without touching
                    // playback.
                    for (Iterator iterator = tracksToDelete.iterator(); iterator.hasNext(); ) {
                        trackToDelete = (Track) iterator.next();
                        synchronized (downloadedTracks) {
                            int index1 = downloadedTracks.indexOf(trackToDelete);

                            if (index1 >= 0 && index1 < downloadedTracks.size()) {
                                downloadManager.removeTrack(downloadedTracks.get(index1), album);
                            }
                        }
                        publishProgress(i++, total, trackToDelete);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This is checked after the deletions, and once no downloaded tracks remain the
                // whole album is deleted. The manager is fetched with the application context.
                boolean allDeleted;
                // onProgressUpdate may already have emptied downloadedTracks, and containsAll of
                // an empty list is true, so deleting every track leads to deleteAlbum.
                synchronized (downloadedTracks) {
                    allDeleted = tracksToDelete.containsAll(downloadedTracks);
                }
                if (allDeleted) {
                    // 已下载列表为空则直接删除该专辑
                    DownloadManager mgr = DownloadService.getManager(
                            LannoRixApplication.getInstance());
                    mgr.deleteAlbum(album);
                }
            }

            // The same set drives the list cleanup in onPostExecute.
            return tracksToDelete;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // When the activity is finishing nothing runs, including dismissing the dialog.
            Set<Track> deleteTracks = (Set<Track>) result;
            if (!isFinishing()) {
                progressDialog.dismiss();
                // The action bar is rebuilt after deletion.
                initActionBar();
                if (album.getId() < 0) {
                    // 将要删除的Track从列表中删除
                    for (Track trackToDelete : deleteTracks) {
                        // Tracks already dropped by onProgressUpdate give index -1 and are
                        // skipped; any still present are removed from storage and from the list
                        // here.
                        int index = offlineTracks.indexOf(trackToDelete);
                        if (index >= 0) {
                            Track trackInFile = offlineTracks.get(index);
                            Album album = new Album(0 - Math.abs(trackInFile.getAlbumId()));
                            album.setTitle(trackInFile.getAlbumTitle());
                            downloadManager.removeTrack(trackInFile, album);
                        }
                        offlineTracks.remove(trackToDelete);
                    }

                    // 更新管理按钮图标
                    mangerTracksButton.setImageResource(offlineAdapter.isEditMode() ?
                            R.drawable.ic_download_complete
                            : R.drawable.ic_download_manager);

                    // An empty list closes the page and returns before the success toast and the
                    // base callback.
                    if (offlineAdapter.getCount() == 0) {
                        // 如果删除掉了所有剩余的Tracks，返回专辑列表
                        DownloadedAblumActivity.this.finish();
                        return;
                    }

                } else {
                    // 将要删除的Track从列表中删除
                    for (Track trackToDelete : deleteTracks) {
                        // Same cleanup as the offline branch, against downloadedTracks and the
                        // current album.
                        int index = downloadedTracks.indexOf(trackToDelete);
                        if (index >= 0) {
                            downloadManager.removeTrack(downloadedTracks.get(index), album);
                        }
                        downloadedTracks.remove(trackToDelete);
                    }

                    // 更新管理按钮图标
                    mangerTracksButton.setImageResource(!downloadedAdapter.isEditMode() ?
                            R.drawable.ic_download_manager
                            : R.drawable.ic_download_complete);

                    // With no rows left the page finishes instead of showing an empty list.
                    if (downloadedAdapter.getCount() == 0) {
                        // 如果删除掉了所有剩余的Tracks，返回专辑列表
                        DownloadedAblumActivity.this.finish();
                        return;
                    }
                }

                // The toast uses the application context and is shown only when rows remain.
                ToastUtils.showCenterToast(getApplicationContext(),
                        getString(R.string.public_download_toast_delete_success));

                super.onPostExecute(result);
            }
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the UI thread before the background step, so the dialog exists when the
            // first progress arrives.
            String title = getString(R.string.download_progressdialog_delete);
            progressDialog = new TextProgressDialog(DownloadedAblumActivity.this, title);
            progressDialog.show();
        }

        @Override
        protected final void onProgressUpdate(Object... progress) {
            // The first two values are the running index and total, filled into the dialog
            // message, such as 2 and 5.
            if (progress.length > 1) {
                progressDialog.setMessage(String.format(
                        getString(R.string.download_progressdialog_delete_content),
                        progress[0], progress[1]));
            }
            // The third value is the deleted track, removed from the visible list under the same
            // lock used by the background loop.
            if (progress.length > 2) {
                if (album.getId() < 0) {
                    offlineTracks.remove((Track) progress[2]);
                } else {
                    synchronized (downloadedTracks) {
                        downloadedTracks.remove((Track) progress[2]);
                    }
                }
            }
            // 更新UI
            if (album.getId() < 0) {
                // The adapter matching the album mode is refreshed after each step.
                offlineAdapter.notifyDataSetChanged();
            } else {
                downloadedAdapter.notifyDataSetChanged();
            }
            super.onProgressUpdate(progress);
        }
    }

    /**
     * 监听播放状态变化广播，刷新列表
     */
    private final class UpdateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the playing item action triggers a refresh, and only of the downloaded adapter.
            if (intent.getAction().equals("com.lannorix.fm.playing.item")) {
                if (downloadedAdapter != null) {
                    downloadedAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Reads the album by id from the download manager, copies saved play positions from history,
     * sorts the tracks with TrackComparator and returns them for the UI thread.
     */
    private final class LoadTracksTask extends BaseAsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            final Integer[] albumId = (Integer[]) params;
            final List<Track> downloadTracks = new ArrayList<>();
            // No id in the parameters yields an empty result.
            if (albumId.length > 0) {
                Album album = downloadManager.getAlbumById(albumId[0]);
                if (album != null && album.getTrackList() != null) {
                    List<Track> historyTracks = HistoryStore.getInstance().getAlbumTracks(albumId[0]);
                    // 将播放历史进度同步到专辑的节目中
                    for (Track track : album.getTrackList()) {
                        // History tracks are matched by equality, and only matches get their
                        // history seconds copied.
                        int idx = historyTracks.indexOf(track);
                        if (idx >= 0) {
                            track.setHistorySeconds(historyTracks.get(idx).getHistorySeconds());
                        }
                    }
                    List<Track> list = album.getTrackList();
                    // Sorted in place with the comparator before being copied into the result
                    // list.
                    Collections.sort(list, new TrackComparator(DownloadedAblumActivity.this));
                    album.setTrackList(list);
                    downloadTracks.addAll(album.getTrackList());
                }
            }

            return downloadTracks;
        }

        @Override
        protected final void onPostExecute(Object result) {
            List<Track> track = (List<Track>) result;
            if (!isFinishing()) {
                // An empty or null result leaves the current downloaded list as it is rather than
                // clearing it.
                if (track != null && track.size() > 0) {
                    downloadedTracks.clear();
                    downloadedTracks.addAll(track);
                }
                // In offline mode only the offline adapter is refreshed, though downloadedTracks
                // may still have been refilled above.
                if (offlineMode) {
                    offlineAdapter.notifyDataSetChanged();
                } else {
                    downloadedAdapter.notifyDataSetChanged();
                }
                super.onPostExecute(result);
            }
        }
    }

    /**
     * A track counts as downloaded when TrackFiles finds a local file for it.
     */
    private static boolean isTrackDownloaded(Track track) {
        return TrackFiles.hasLocalFile(track);
    }
}
