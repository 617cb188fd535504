/*
 * Activity that shows either the downloaded albums (extra value 0) or the in-progress track
 * download tasks (any other value, default 1), picked from an intent extra when it is created.
 * onCreate builds the views and creates only the adapter for that mode. onResume registers two
 * broadcast receivers and the manager listeners, then reloads the list, action bar, space info and
 * buttons; onPause removes those registrations. An edit mode lets the user select rows, and batch
 * deletion runs in DeleteTask off the main thread, reporting progress to a dialog. The static
 * helpers take the activity as an argument so listener classes can open task menus, open albums
 * and pause or resume all downloads.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumDownloadAdapter;
import com.lannorix.fm.adapters.TrackDownloadAdapter;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.common.widget.CommonDialog;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * @Description: 正在下载和已下载管理页面
 * 
 */
public class DownloadManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selects the page mode: 0 makes isAlbumMode true, and any other value shows track tasks. The
     * value 1 is kept when the intent carries no extra.
     */
    private int downloadType = 1; // 下载类型---> 已下载(专辑下载) or
                                  // 正在下载|等待中 (专辑声音下载)


    LannoRixApplication application;
    /**
     * Taken from DownloadService in onCreate. It supplies the album list, the task list and the
     * downloading and waiting counts, and holds this page's listeners only between onResume and
     * onPause.
     */
    DownloadManager downloadController;
    private AppSettings settings;

    // view: header
    private DTActionBar actionBar;

    // view: listview
    private ListView listView;

    // ACTION VIEW
    private View sortBar; // 调整下载任务顺序，开启或全下载
    /**
     * Shown only in album mode, where updateSpaceInfo fills the two texts below.
     */
    private View spaceInfoView; // 空间占用以及什么空间
    private TextView usedSpaceText;
    private TextView freeSpaceText;
    private Button downloadCtrlButton; // 开启，暂停 or 删除模式
    private Button managerTracksButton; // 管理下载任务
    /**
     * Hidden when AppSettings.sFlagPrimary is set and visible otherwise.
     */
    ProgressBar unloadedProgressBar;
    private View ctrlView; 
    private Button checkAllButton;
    private Button deleteMoreButton;

    /**
     * Only one of these two adapters is created per instance, according to the mode; the other
     * stays null, so code that touches one must run only in its mode or check for null.
     */
    TrackDownloadAdapter trackAdapter;
    AlbumDownloadAdapter albumAdapter;

    /**
     * Backing list handed to albumAdapter. It is always refilled in place with clear and addAll,
     * followed by notifyDataSetChanged, so the adapter keeps seeing the same list object.
     */
    ArrayList<Album> albums = new ArrayList<Album>();

    Object lock = new Object();

    /**
     * Created in DeleteTask.onPreExecute; its message is rewritten by onProgressUpdate and it is
     * dismissed in onPostExecute.
     */
    private TextProgressDialog progressDialog;

    /**
     * Built while the activity is constructed on the main thread, so runnables posted from the
     * broadcast receivers update views on that thread.
     */
    Handler handler  = new Handler();

	/**
	 * Each receiver is created anew in onResume and unregistered in onPause, one per broadcast
	 * action.
	 */
	private UpdateReceiver updateReceiver;

	private UpdateReceiver processReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null){
			// The key must match the one written by startDownloading and startDownloaded.
			downloadType = intent.getIntExtra("DATA_EXTRA_DOWNLOAD_TYPE", 1);
		}
		application = LannoRixApplication.getInstance();
		downloadController = DownloadService.getManager(application);
		settings = AppSettings.getInstance();
		setContentView(R.layout.activity_downloading);
        // actionbar
        actionBar = (DTActionBar) findViewById(R.id.header);
        // listview
        listView = (ListView) findViewById(R.id.listview);
        // action view: 管理下载传输项进入
        managerTracksButton = (Button) findViewById(R.id.manger_tracks);
        // 调整顺序and下载控制
        sortBar = findViewById(R.id.manager_and_sort);
        // 已下载空间信息
        spaceInfoView = findViewById(R.id.space_info);
        usedSpaceText = (TextView) findViewById(R.id.lannorix_use_space);
        freeSpaceText = (TextView) findViewById(R.id.system_free_space);
        // 暂无下载内容
        View emptyView = findViewById(R.id.empty_view);
        ImageView iv = (ImageView) findViewById(R.id.no_result_face);
        TextView noResultSay = (TextView) findViewById(R.id.no_result_say);
        TextView noDownloadResult = (TextView) findViewById(R.id.no_result_text);
        unloadedProgressBar = (ProgressBar) findViewById(R.id.unLoaded_progressbar);

        // The list shows the empty view by itself whenever its adapter reports no rows.
        listView.setEmptyView(emptyView);// 添加暂无下载内容view,也可以自定义，增加下载项将该view消失
        if (AppSettings.sFlagPrimary) {
            unloadedProgressBar.setVisibility(View.GONE);
        } else {
            unloadedProgressBar.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(trackAdapter);
        listView.setOnItemClickListener(trackItemClickListener);
        iv.setImageResource(R.drawable.ic_empty_download);
        noDownloadResult.setText(R.string.download_no_downloading); // 暂无下载
        noResultSay.setText(R.string.download_no_downloading_hint);
        // 控件区域
        downloadCtrlButton = (Button) findViewById(R.id.download_head_ctrl_text);
        ctrlView = findViewById(R.id.ctrl);
        checkAllButton = (Button) findViewById(R.id.check_all);
        deleteMoreButton = (Button) findViewById(R.id.delete_more);

        // In album mode the control button gets no click listener and the track item listener is
        // replaced by the album one.
        if (isAlbumMode()) {
            albumAdapter = new AlbumDownloadAdapter(DownloadManagerActivity.this, albums);
            albumAdapter.setRefreshListener(new DownloadManagerRefreshListener(this));//专辑
            listView.setAdapter(albumAdapter);
            listView.setOnItemClickListener(albumItemClickListener);
            // Fills the list from the manager at once; the album list is not refreshed by the
            // task-state broadcasts.
            loadAlbums();// 专辑单独加载一次，非state更新回调更新
        } else { // 非专辑下载，下一级的下载任务及对应的状态
            trackAdapter = new TrackDownloadAdapter(DownloadManagerActivity.this);
            // Seeds the adapter with the manager's current task list so the first layout already
            // shows rows.
            trackAdapter.setTasks(downloadController.getDownloadTaskList());
            trackAdapter.setRefreshListener(new DownloadManagerTaskRefreshListener(this));//下载任务
            listView.setAdapter(trackAdapter);
            listView.setOnItemClickListener(trackItemClickListener);
            downloadCtrlButton.setOnClickListener(new ToggleEditClickListener(this));
        }

        // 编辑模式
        checkAllButton.setOnClickListener(this);
        deleteMoreButton.setOnClickListener(this);
        managerTracksButton.setOnClickListener(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The receivers are registered here and unregistered in onPause, so service broadcasts
        // reach this page only while it is in the foreground.
        updateReceiver = new UpdateReceiver();
        IntentFilter updateFilter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
        registerReceiver(updateReceiver, updateFilter);

        processReceiver = new UpdateReceiver();
        IntentFilter processFilter = new IntentFilter(
                "com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess");
        registerReceiver(processReceiver, processFilter);

        // Both manager listeners are removed again in onPause, so the manager holds them only
        // while the page is visible.
        downloadController.setRefreshListener(taskListener);
        downloadController.addListener(downloadObserver);

        if (isAlbumMode()) {
            actionBar.setTitle((CharSequence) getString(R.string.download_action_title_mng_downed));
        } else {
            actionBar.setTitle((CharSequence) getString(R.string.download_action_title_mng_downing));
        }
        
        actionBar.setLeftItem(
                new DTActionBar.ActionBarItem(getString(R.string.public_back),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_close)),
                new FinishActivityClickListener(this));
        new ActionBarHelper(actionBar, "download manager").updateActionBar();

        // Album mode reloads albums on every resume but, unlike loadAlbums, starts no update
        // check.
        if (isAlbumMode()) {
            spaceInfoView.setVisibility(View.VISIBLE);
            updateSpaceInfo();
            sortBar.setVisibility(View.GONE);
            albums.clear();
            albums.addAll(downloadController.getAlbums());
            albumAdapter.notifyDataSetChanged();
        } else {
            spaceInfoView.setVisibility(View.GONE);
            sortBar.setVisibility(View.VISIBLE);

            // Reloads the task list on resume so tasks added while the page was hidden appear.
            trackAdapter.setTasks(downloadController.getDownloadTaskList());//增量数据更新
            updatePauseButton();
        }
        // Runs after the lists are reloaded because it reads their counts and selections.
        updateEditBar();

        super.onResume();
    }

    /**
     * Chooses the secondary storage path and the SD card tracks folder when external storage is
     * enabled and the card has space; otherwise it uses the external storage path and the phone
     * tracks folder. Used space is the total size of files with the mp3 suffix in the tracks
     * folder. Free space is the available bytes on the storage path.
     */
    private void updateSpaceInfo() {
        if ((AppSettings.isExternalStorageEnabled() && AppSettings.hasSdCardWithSpace())) {
            AppSettings.getInstance();
            String leftSpaceDir = AppSettings.getSecondaryStoragePath();
            long leftSpace = FileSizeUtil.availableBytes(new File(leftSpaceDir).getAbsoluteFile());

            String usedSpaceDir = settings.getSdCardTracksDir();
            long usedSpace = FileSizeUtil.sizeBySuffix(new File(usedSpaceDir), "mp3");
            // Both text views are null-checked before they are written.
            if (usedSpaceText != null) {
                usedSpaceText.setText(getString(R.string.download_new_user_size, FileSizeUtil.formatSize(usedSpace)));
            }
            if (freeSpaceText != null) {
                freeSpaceText.setText(getString(R.string.download_new_free_size, FileSizeUtil.formatSize(leftSpace)));
            }
        } else {
            AppSettings.getInstance();
            String leftSpaceDir = AppSettings.getExternalStoragePath();
            long leftSpace = FileSizeUtil.availableBytes(new File(leftSpaceDir));

            String usedSpaceDir = settings.getPhoneTracksDir();
            long usedSpace = FileSizeUtil.sizeBySuffix(new File(usedSpaceDir), "mp3");

            if (usedSpaceText != null) {
                usedSpaceText.setText(getString(R.string.download_new_user_size, FileSizeUtil.formatSize(usedSpace)));
            }
            if (freeSpaceText != null) {
                freeSpaceText.setText(getString(R.string.download_new_free_size, FileSizeUtil.formatSize(leftSpace)));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that this exit animation replaces the default one.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it here lets the manager listeners below still be removed.
        try {
            unregisterReceiver(updateReceiver);
            unregisterReceiver(processReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadController.clearRefreshListener();
        downloadController.removeListener(downloadObserver);
        super.onPause();
    }

    //=============================================================
    final boolean isAlbumMode() {
        // Only the value 0 selects album mode.
        return downloadType == 0;
    }

    /**
     * Shows the albums the manager already has right away, then starts an API check whose callback
     * receives this activity.
     */
    final void loadAlbums() {
        albums.clear();
        albums.addAll(downloadController.getAlbums());
        albumAdapter.notifyDataSetChanged();

        ApiClientProvider.createClient().checkAlbumUpdates(DownloadManagerActivity.this,
                new AlbumDownloadInfoCallback(DownloadManagerActivity.this));
    }

    /**
     * @Description:根据专辑数或者下载项数刷新编辑栏
     */
    public final void updateEditBar() {
        // Hides the bar outside edit mode, and also in edit mode when the list is empty. With 5
        // rows and 5 selected, the check-all button reads unselect-all and delete turns orange.
        // With 5 rows and 0 selected, it reads select-all and delete uses the normal color.
        boolean isEdit = isAlbumMode() ? albumAdapter.isEditMode() : trackAdapter.isEditMode();

        int count = isAlbumMode() ? albumAdapter.getCount() : trackAdapter.getCount();

        int selectedCount = isAlbumMode() ? albumAdapter.getSelectedIds().size()
                : trackAdapter.getSelectedIds().size();

        ctrlView.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        if (isEdit) {
            ctrlView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

            deleteMoreButton.setText(getString(isAlbumMode() ? R.string.download_edit_batch_delete_album
                    : R.string.download_edit_batch_delete_track, selectedCount));
            // Uses >= so that more selected ids than rows still counts as all selected.
            if (selectedCount >= count) {
                checkAllButton.setText(getString(R.string.public_all_unselect));
            } else {
                checkAllButton.setText(getString(R.string.public_all_select));
            }
            if (selectedCount > 0) {
                deleteMoreButton.setTextColor(getResources().getColor(R.color.orange));
            } else {
                deleteMoreButton.setTextColor(getResources().getColor(R.color.download_button_normal));
            }
        }
    }

    /**
     * Album rows and track rows use different click listeners, assigned in onCreate according to
     * the mode.
     */
    private AdapterView.OnItemClickListener albumItemClickListener = new DownloadManagerItemClickListener(this);

    private AdapterView.OnItemClickListener trackItemClickListener = new DownloadManagerSelectClickListener(this);

    // 下载任务的操作菜单：按状态显示暂停/继续/重新下载，以及删除
    static void showTaskMenu(DownloadManagerActivity activity, int position) {
        // Does nothing when the position has no task. The first item's label depends on the task
        // state: DONE shows complete; WAITING, INIT and DOWNING show pause; FAILED shows
        // redownload; PAUSE shows continue. Any other state keeps the download label. The second
        // item is always delete, and the dialog listener receives the position to act on.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        DownloadTask task = activity.trackAdapter.getTask(position);
        if (task != null) {
            DownloadTask.TaskState state = task.getState();
            String action = activity.getResources().getString(R.string.download_dialog_download);
            switch (state) {
                case DONE:
                    action = activity.getResources().getString(R.string.download_dialog_complete);
                    break;
                case WAITING:
                case INIT:
                case DOWNING:
                    action = activity.getResources().getString(R.string.download_dialog_pause);
                    break;
                case FAILED:
                    action = activity.getResources().getString(R.string.download_dialog_redownload);
                    break;
                case PAUSE:
                    action = activity.getResources().getString(R.string.download_dialog_continue_download);
                    break;
                default:
                    break;
            }
            builder.setItems(new String[]{action, activity.getString(R.string.download_dialog_delete_download)},
                    new DownloadTaskDialogListener(activity, position));
            builder.show();
        }
    }

    static void openAlbum(DownloadManagerActivity downloadingActivity, Album album) {
        if (album != null) {
            // A null album is ignored and nothing opens.
            DownloadedAblumActivity.start(downloadingActivity, album);
        }
    }

    // 全部暂停或全部开始；移动网络下开始前先确认
    static void toggleAllDownloads(DownloadManagerActivity activity) {
        // Pauses everything when at least one task is downloading or waiting. Otherwise it resumes
        // at once, unless the network type is 2 or 3 and mobile downloads are not allowed; then a
        // confirmation dialog is shown and its OK listener handles the start. Because of operator
        // precedence, a network type of 1 resumes directly, while type 2 resumes directly only if
        // mobile downloads are allowed.
        if (activity.downloadController.getDownloadingCount() + activity.downloadController.getWaitingCount() > 0) {
            activity.downloadController.pauseAll();
            StatHelper.recordEvent(activity, StatHelper.PageEvent.DownloadPage, "ToDoPauseAll");
        } else {
            if (activity.application.getNetworkType() != 3 && activity.application.getNetworkType() != 2
                    || LannoRixApplication.isMobileDownloadAllowed()) {
                activity.downloadController.resumeAll();
            } else {
                new CommonDialog.Builder(activity).setTitle(activity.getString(R.string.public_hint))
                        .setContent(activity.getString(R.string.public_download_dialog_content))
                        .setOkText(activity.getString(R.string.public_download_dialog_start))
                        .setCancelText(activity.getString(R.string.public_cancel))
                        .setOkListener(new ConfirmStartAllListener(activity)).show();
            }
            // The continue-all event is recorded even when only the confirmation dialog was shown.
            StatHelper.recordEvent(activity, StatHelper.PageEvent.DownloadPage, "ToDoContinueAll");
        }
        // The button and rows refresh right away; when the dialog was shown, no task has resumed
        // yet, so the button still reads start-all.
        activity.updatePauseButton();
        activity.trackAdapter.notifyDataSetChanged();
    }

    /**
     * Both manager listeners and refreshRunnable receive this activity, and the listeners are
     * attached in onResume and detached in onPause.
     */
    private DownloadManager.DownloadListener downloadObserver = new DownloadStateListener(this);

    private DownloadManager.RefreshListener taskListener = new DownloadStateCallback(this);

    Runnable refreshRunnable = new UpdateViewRunnable(this);

    /**
     * Shared by both registered receivers. On the UpdateUi action, types 3, 5, 9, 10, 11, 12 and
     * 20 post refreshRunnable; types 5 and 12 first reload the task list. Any other type,
     * including the -1 default for a missing extra, matches no case and does nothing.
     */
    private final class UpdateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if ("com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess".equals(intent.getAction())) {
                    intent.getIntExtra("type", -1);
                } else if ("com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
                    switch (intent.getIntExtra("type", -1)) {
                        case 3:
                            handler.post(refreshRunnable);
                            break;
                        case 5:
                            // trackAdapter is null in album mode, so the reload happens only on
                            // the track page.
                            if (trackAdapter != null) {
                                trackAdapter.setTasks(downloadController.getDownloadTaskList());
                            }
                            handler.post(refreshRunnable);
                            break;
                        case 9:
                            handler.post(refreshRunnable);
                            break;
                        case 10:
                            handler.post(refreshRunnable);
                            break;
                        case 11:
                            handler.post(refreshRunnable);
                            break;
                        case 12:
                            if (trackAdapter != null) {
                                trackAdapter.setTasks(downloadController.getDownloadTaskList());
                            }
                            handler.post(refreshRunnable);
                            break;
                        case 20:
							handler.post(refreshRunnable);
							break;
                    }
                }
            }
        }
    }

    /**
     * DeleteTask runs in four steps: onPreExecute shows a non-cancelable dialog, doInBackground
     * deletes the selection off the main thread, onProgressUpdate refreshes the list and the
     * dialog text, and onPostExecute reloads the data and leaves edit mode.
     */
    @SuppressWarnings("unchecked")
    final class DeleteTask extends BaseAsyncTask {

        @Override
        protected final Object doInBackground(Object... params) {
            return deleteSelected();
        }

        @Override
        protected final void onPostExecute(Object o) {

            Boolean result = (Boolean) o;

            // Skips every view update once the activity is finishing.
            if (!(isFinishing())) {
                if (isAlbumMode()) {
                    updateSpaceInfo();
                    albums.clear();
                    albums.addAll(downloadController.getAlbums());
                    albumAdapter.notifyDataSetChanged();
                    // Closes the page when deletion leaves no downloaded albums.
                    if (albumAdapter.getCount() == 0) {
                        DownloadManagerActivity.this.finish();
                    }
                } else {
                    trackAdapter.notifyDataSetChanged();
                    // After a track deletion the page leaves edit mode and restores the manage
                    // button text and the control bar.
                    if (trackAdapter.isEditMode()) {
                        trackAdapter.setEditMode(false);
                        ctrlView.setVisibility(View.GONE);
                        managerTracksButton.setText(getString(R.string.download_manager_tracks));
                    }
                    actionBar.refresh();
                    updatePauseButton();
                }
                updateEditBar();
                ToastUtils.showCenterToast(DownloadManagerActivity.this.getApplicationContext(),
                        getString(R.string.public_download_toast_delete_success));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                super.onPostExecute(result);
            }
        }

        @Override
        protected final void onProgressUpdate(Object... progressUpdates) {
            // Expects Integer values sent as {current, total}.
            Integer[] update = (Integer[]) progressUpdates;
            if (isAlbumMode()) {
                albumAdapter.notifyDataSetChanged();
            } else {
                trackAdapter.notifyDataSetChanged();
            }
            // Sets the message only when both current and total are present. For example, {2, 5}
            // fills the delete-content format with 2 and 5.
            if (update.length > 1) {
                progressDialog.setMessage(String.format(getString(R.string.download_progressdialog_delete_content),
                        update[0], update[1]));
            }
            super.onProgressUpdate(update);
        }

        @Override
        protected final void onPreExecute() {
            progressDialog = new TextProgressDialog(DownloadManagerActivity.this,
                    getString(R.string.download_progressdialog_delete));
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss the dialog while deletion runs.
            progressDialog.setCancelable(false);
        }

        /** Reports {current, total} of a finished cancel to onProgressUpdate. */
        final void deleteRange(Integer[] update) {
            // The (Object[]) cast passes the array elements as separate varargs, which
            // onProgressUpdate then reads as Integer[].
            publishProgress((Object[]) update);
        }

        /**
         * Album mode collects the albums whose id is selected and deletes them one by one,
         * publishing a count after each and pausing 100 ms in between. With 3 albums this reports
         * 1/3, 2/3 and 3/3. Track mode collects the selected tasks, pauses them all and then
         * cancels each one.
         */
        private Boolean deleteSelected() {
            if (isAlbumMode()) {
                ArrayList<Album> clearAlbums = new ArrayList<Album>();
                for (Integer albumId : albumAdapter.getSelectedIds()) {
                    for (Album album : albums) {
                        // If two list entries share a selected id, both are added and deleted.
                        if (album != null && albumId.equals(album.getId())) {
                            clearAlbums.add(album);
                        }
                    }
                }
                final int size = clearAlbums.size();
                int i = 1;
                for (Album album : clearAlbums) {
                    if (album != null) {
                        downloadController.deleteAlbum(album);
                        publishProgress(new Integer[] { i, size });
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        i++;
                    }
                }
            } else {
                ArrayList<DownloadTask> cancelTasks = new ArrayList<DownloadTask>();
                for (int j = 0; j < trackAdapter.getCount(); j++) {
                    DownloadTask taskTemp = trackAdapter.getTask(j);
                    // Null task rows are skipped. The contains check keeps a task from being added
                    // twice when its track id appears more than once among the selected ids.
                    if (taskTemp != null) {
                        for (Integer trackId : trackAdapter.getSelectedIds()) {
                            if (trackId.equals(taskTemp.getTrack().getId()) != true) {
                                continue;
                            }
                            if (cancelTasks.contains(taskTemp) == false) {
                                cancelTasks.add(taskTemp);
                            }
                        }
                    }
                }

                // All selected tasks are paused before any is cancelled, with false passed as the
                // second argument.
                for (DownloadTask task : cancelTasks) {
                    downloadController.pauseTask(task, false);
                }
                int k = 1;
                final int size = cancelTasks.size();
                for (DownloadTask task : cancelTasks) {
                    // Each cancel gets a callback holding this task, its 1-based index k and the
                    // total, so progress is published as each cancel reports back. With 4 tasks
                    // the indices run 1 to 4.
                    downloadController.cancelTask(task, new ProgressTaskCallback(this, k, size));
                    k++;
                }

            }
            // Always returns true; failures inside the manager calls are not reflected here.
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manger_tracks:
                // Reads the edit state before any toggle so the track branch can invert it.
                boolean isEdit = isAlbumMode() ? albumAdapter.isEditMode() : trackAdapter.isEditMode();

                if (isAlbumMode()) {
                    if (albumAdapter != null) {
                        // With no rows a toast appears, and break skips updateEditBar and the
                        // action bar refresh.
                        if (albumAdapter.getCount() == 0) {
                            Toast.makeText(this, getString(R.string.download_toast_no_content), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        } else {
                            albumAdapter.toggleEditMode();
                        }
                    }
                } else {
                    if (trackAdapter != null) {
                        if (trackAdapter.getCount() == 0) {
                            Toast.makeText(this, getString(R.string.download_toast_no_content), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        } else {
                            trackAdapter.setEditMode(isEdit != true);
                            trackAdapter.notifyDataSetChanged();
                        }
                    }

                    // Re-reads the state after the toggle, so the buttons follow what the adapter
                    // actually holds.
                    final boolean finalIsEdit = trackAdapter.isEditMode();

                    if (finalIsEdit) {
                        // Entering edit mode pauses all downloads and disables the control button
                        // until edit mode ends.
                        downloadController.pauseAll();
                        downloadCtrlButton.setEnabled(false);
                        managerTracksButton.setText(getString(R.string.download_exit_manager_tracks));
                    } else {
                        downloadCtrlButton.setEnabled(true);
                        managerTracksButton.setText(getString(R.string.download_manager_tracks));
                    }
                }
                updateEditBar();
                actionBar.refresh();
                break;
            case R.id.check_all:
                if (isAlbumMode()) {
                    // Same >= rule as updateEditBar: when every row is already selected, the
                    // button clears the selection; otherwise it selects all rows.
                    if (albumAdapter.getSelectedIds().size() >= albumAdapter.getCount()) {
                        albumAdapter.unselectAll();
                        checkAllButton.setText(getString(R.string.public_all_select));
                    } else {
                        albumAdapter.selectAll();
                        checkAllButton.setText(getString(R.string.public_all_unselect));
                    }
                } else {
                    if (trackAdapter.getSelectedIds().size() >= trackAdapter.getCount()) {
                        trackAdapter.unselectAll();
                        checkAllButton.setText(getString(R.string.public_all_select));
                    } else {
                        trackAdapter.selectAll();
                        checkAllButton.setText(getString(R.string.public_all_unselect));
                    }
                }
                break;
            case R.id.delete_more:
                if (isAlbumMode()) {
                    // Deleting needs at least one selected row and asks for confirmation; album
                    // and track mode pass different OK listener classes to the dialog.
                    if (albumAdapter.getSelectedIds().size() > 0) {
                        new CommonDialog.Builder(this).setTitle(getString(R.string.public_edit_batch_delete))
                                .setContent(getString(R.string.download_dialog_album_content))
                                .setOkText(getString(R.string.public_delete))
                                .setCancelText(getString(R.string.public_cancel))
                                .setOkListener(new com.lannorix.fm.activity.DownloadManagerDeleteClickListener(this)).show();
                    } else {
                        Toast.makeText(this, getString(R.string.download_toast_album_content), Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    if (trackAdapter.getSelectedIds().size() > 0) {
                        new CommonDialog.Builder(this).setTitle(getString(R.string.public_edit_batch_delete))
                                .setContent(getString(R.string.download_dialog_track_content))
                                .setOkText(getString(R.string.public_delete))
                                .setCancelText(getString(R.string.public_cancel))
                                .setOkListener(new com.lannorix.fm.activity.ClearDownloadingClickListener(this)).show();
                    } else {
                        Toast.makeText(this, getString(R.string.download_toast_track_content), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
        }
    }

    public static void startDownloading(Context context) {
        // The Context is cast to Activity for the transition, so callers must pass an Activity.
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.putExtra("DATA_EXTRA_DOWNLOAD_TYPE", 1);
        context.startActivity(intent); 
        ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in,
                R.anim.activity_fade_out);
    }

    public static void startDownloaded(Context context) {
    	// A null context is ignored here, but a non-Activity context still fails the cast below.
    	if (context != null){
	        Intent intent = new Intent(context, DownloadManagerActivity.class);
	        intent.putExtra("DATA_EXTRA_DOWNLOAD_TYPE", 0);
	        context.startActivity(intent);
	        ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in,
	                R.anim.activity_fade_out);
    	}
    }

    /**
     * Runs only in track mode, since it reads trackAdapter. With tasks listed and at least one
     * downloading or waiting, the button shows pause-all; with none active, it shows start-all.
     * With no tasks, the whole sort bar is hidden.
     */
    final void updatePauseButton() {
        if (trackAdapter.getCount() > 0) {
            if (downloadController.getDownloadingCount() + downloadController.getWaitingCount() > 0) {
                downloadCtrlButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_pause, 0, 0, 0);
                downloadCtrlButton.setText(getString(R.string.download_all_pause));
            } else {
                downloadCtrlButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_manage, 0, 0, 0);
                downloadCtrlButton.setText(getString(R.string.download_all_start));
            }
            // Disabled while edit mode is on, matching what onClick sets when edit mode is
            // entered.
            downloadCtrlButton.setEnabled((trackAdapter.isEditMode() != true));
            sortBar.setVisibility(View.VISIBLE);
        } else {
            sortBar.setVisibility(View.GONE);
        }
    }
}
