/*
 * Shows the user's favourite tracks in a pull-to-refresh list, plays a tapped track, supports
 * select-and-delete in edit mode, and drives a per-user toggle that auto-downloads favourites. A
 * LoadCollectsTask run on a cached thread pool loads the list, and `items` is the same list the
 * adapter displays. DownloadManager callbacks write progress into `items`, then post
 * `updateRunnable` to the UI handler. The toggle state is stored in AppConfig under a key that
 * includes the user id. onCreate must set `settings` and `userSession` before the first
 * setToggleView call.
 */
package com.lannorix.fm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannorix.fm.AppConfig;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapter.CollectAdapter;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.playback.UserProfile;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadManager.DownloadListener;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.model.CollectTrackItem;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.fm.util.DialogUtils;
import com.lannorix.fm.util.StringUtils;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class CollectsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, DownloadListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener {
	UserProfile userSession;
	LannoRixApplication app;
	DownloadManager downloadManager;
	private AppConfig settings;
	PullToRefreshListView listView;
	/**
	 * Shared with CollectAdapter, which is built on this same list, so changes here show after
	 * notifyDataSetChanged.
	 */
	ArrayList<CollectTrackItem> items = new ArrayList<CollectTrackItem>();
	CollectAdapter collectAdapter;
	private Button selectAllButton;
	private Button deleteButton;// shanchu
	private Handler uiHandler;
	/**
	 * Posted to uiHandler from onDataChanged and removed again in onPause.
	 */
	private Runnable updateRunnable = new UpdateRunnable(this);
	private View.OnClickListener itemClickListener = new AdapterClickListener(this);
	View bottomBar;
	ToggleButton downloadToggle;
	private View headerView;
	/**
	 * Shown when the toggle is switched off, so switching off takes a confirmation while switching
	 * on does not.
	 */
	private AlertDialog.Builder confirmDialogBuilder;
	TitleBar titleBar;

	static void launch(Context ctx) {
		ctx.startActivity(new Intent(ctx, CollectsActivity.class));
		return;
	}

	final void setToggleView(ToggleButton toggle, boolean isChecked) {
		String ct = "setToggleView    isChecked = " + isChecked;
		toggle.setChecked(isChecked);
		toggle.setBackgroundResource(isChecked ? R.drawable.switch_on : R.drawable.switch_off);
		// The key is "user_fav_download_toggle" plus the user id, so each user has a separate
		// setting. The value is stored as the text "true" or "false" and read back with
		// StringUtils.toBoolean.
		settings.putString("user_fav_download_toggle" + userSession.getUserId(), String.valueOf(isChecked));
		if (!isChecked) {
			// Downloading and waiting tasks are gathered into one list so both kinds are paused.
			// Only tasks whose track id matches a collected item are affected; other downloads
			// keep running.
			ArrayList<DownloadTask> copy_downloading = new ArrayList<DownloadTask>();
			copy_downloading.addAll(downloadManager.getDownloadingTasks());
			copy_downloading.addAll(downloadManager.getWaitingTasks());
			for (CollectTrackItem item : items) {
				for (DownloadTask dt : copy_downloading) {
					if (item.getTrack().getId() == dt.getTrack().getId()) {
						downloadManager.pauseTask(dt, true);
					}
				}
			}
			// Runs once after all pauses so listeners get a single update rather than one per
			// task.
			downloadManager.broadcastAllTasks();
		} else {
			// startDownloadsIfAllowed re-reads the value just stored above, so it sees "true".
			startDownloadsIfAllowed();
		}
		// The adapter is still null on the first call from onCreate, which happens before the
		// adapter is built.
		if (collectAdapter != null)
			collectAdapter.notifyDataSetChanged();
		String str = "setToggleView    config string is  = " + "user_fav_download_toggle" + userSession.getUserId();
	}

	final void playTrack(CollectTrackItem item) {
		Track track = item.getTrack();
		Album album = item.getAlbum();
		String str = "palyIententNow == track  == " + track;
		// Unlike downloadTrack, the sign is dropped for playback, so an album id of -5 is set on
		// the track as 5.
		track.setAlbumId(Math.abs(album.getId()));
		PlayerHelper.playTrack(this, track);
		return;
	}

	final void downloadTrack(CollectTrackItem item) {
		if (item == null)
			return;
		Intent intent = new Intent(this, DownloadService.class);
		// The favourites album has the negative album id, so the download goes to the
		// favourites downloads.
		Album album = item.getAlbum();
		String albumIdText = "Album_id" + album.getId();
		Track track = item.getTrack();
		track.setAlbumId(album.getId());
		// The service picks up this action, the type code and the track and album extras.
		intent.setAction("duotinfm.download.service.action");
		intent.putExtra("type", 6);
		intent.putExtra("data_track", track);
		intent.putExtra("data_album", album);
		String downloadText = " downloadTrack Album  === " + album + "Track  =  " + track;
		startService(intent);
		return;
	}

	// Queues every collected track for download when the toggle is on and the network allows it.
	final void startDownloadsIfAllowed() {
		String isenable = settings.getString("user_fav_download_toggle" + userSession.getUserId());
		boolean isWifi = StringUtils.toBoolean(isenable);
		// Downloads are queued only when all three hold: the stored toggle is true,
		// getNetworkType() returns 1, and the do_not_wifi_auto_down preference is false (it
		// defaults to false when absent).
		if (!isWifi || app.getNetworkType() != 1 || AppSettings.getDefaultPrefs().getBoolean("do_not_wifi_auto_down", false)) {
			return;
		} else {
			for (CollectTrackItem item : items) {
				downloadTrack(item);
			}
			return;
		}
	}

	/**
	 * Finished favourite downloads are marked 100 first. Downloading tasks then overwrite that, so
	 * a track in both lists shows its live progress. Matching is by track id.
	 */
	final void refreshDownloadProgress() {
		List<Track> finished = downloadManager.getFavAlbum().getTrackList();
		// A null finished list is treated as empty, so nothing is marked complete.
		for (Track track : finished == null ? new ArrayList<Track>() : finished) {
			for (CollectTrackItem item : items) {
				if (track.getId() == item.getTrack().getId())
					item.setDownloadProgress(100);
			}
		}
		// Only downloading tasks update progress here; a waiting task leaves the item's progress
		// as it was.
		for (DownloadTask task : downloadManager.getDownloadingTasks()) {
			for (CollectTrackItem item : items) {
				if (task.getTrack().getId() == item.getTrack().getId()) {
					item.setDownloadProgress(task.getProgress());
				}
			}
		}
		return;
	}

	@Override
	public final void onDataChanged() {
		refreshDownloadProgress();
		// uiHandler is null only before onCreate has run.
		if (uiHandler != null)
			uiHandler.post(updateRunnable);
		return;
	}

	@Override
	public final void onTaskStarted() {
		onDataChanged();
	}

	@Override
	public final void onTaskCompleted() {
		onDataChanged();
	}

	@Override
	public final void onTaskFailed() {
		onDataChanged();
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		// Each refresh builds a new cached thread pool for its single task.
		new LoadCollectsTask(this, refreshView).executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
		return;
	}

	@Override
	public final void onLastItemVisible() {
		// No paging: the whole list is loaded at once, so reaching the end does nothing.
		return;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Turning on takes effect at once. Turning off only opens the confirm dialog, so the
		// stored setting stays on until the dialog is answered.
		if (isChecked) {
			setToggleView(downloadToggle, isChecked);
		} else {
			if (confirmDialogBuilder != null)
				confirmDialogBuilder.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_select_all:
			// When everything is selected, the button clears the selection. With 3 items, 3
			// selected gives clear and 2 selected gives select all.
			if (collectAdapter.getSelectedItems().size() >= items.size()) {
				collectAdapter.clearSelection();
				selectAllButton.setText(getString(R.string.all_select));
			} else {
				collectAdapter.selectAll();
				selectAllButton.setText(getString(R.string.select_none));
			}
			break;
		case R.id.button_delete:
			// Deleting needs at least one selected item; with none, only a toast is shown.
			if (collectAdapter.getSelectedItems().size() > 0) {
				DialogUtils.showConfirmDialog(this, getString(R.string.delete_favor_tracks), 
						getString(R.string.dialog_message_delete_multi_collects_or_downloads_title), getString(R.string.dialog_button_delete),
						getString(R.string.dialog_button_cancel), 
						new DeleteListener(this));
			} else {
				Toast.makeText(this, getString(R.string.choose_collect_to_download), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = LannoRixApplication.getInstance();
		downloadManager = DownloadService.getManager(this);
		uiHandler = new Handler();
		settings = AppConfig.getInstance(this);
		userSession = app.getUserProfile();
		findViewById(android.R.id.content).setBackgroundResource(R.drawable.bg);
		setContentView(R.layout.activity_collects);
		titleBar = new TitleBar(this, TitleBarStyle.Back_Title_Right, getTitle(), 0, R.drawable.btn_history_selector);
		titleBar.setListener(new TitleBarListener(this));
		downloadToggle = (ToggleButton) findViewById(R.id.toggle_download);
		headerView = findViewById(R.id.collects_header_view);
		String isenable = settings.getString("user_fav_download_toggle" + userSession.getUserId());
		boolean isWifi = StringUtils.toBoolean(isenable);
		// The change listener is not attached until the next line, so this setChecked does not
		// call onCheckedChanged. Here `items` is still empty, so neither the pause loop nor the
		// download loop matches anything.
		setToggleView(downloadToggle, isWifi);
		downloadToggle.setOnCheckedChangeListener(this);
		bottomBar = findViewById(R.id.bottom_bar);
		selectAllButton = (Button) findViewById(R.id.button_select_all);
		deleteButton = (Button) findViewById(R.id.button_delete);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		listView = (PullToRefreshListView)findViewById(R.id.collects_list_view);
		collectAdapter = new CollectAdapter(this, items, itemClickListener);
		((ListView) listView.getRefreshableView()).setBackgroundDrawable(getResources().getDrawable(R.color.list_view_background_color));
		((ListView) listView.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.list_divider));
		View emptyView = findViewById(R.id.emptyview);
		listView.setEmptyView(emptyView);
		// The casts pick the interface overloads, because the activity implements several listener
		// types.
		listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
		listView.setAdapter(collectAdapter);
		// Pull gestures are switched off, so onRefresh is not triggered by pulling.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) this);
		listView.setOnLastItemVisibleListener((PullToRefreshBase.OnLastItemVisibleListener) this);
		confirmDialogBuilder = new AlertDialog.Builder(this);
		confirmDialogBuilder.setTitle(getString(R.string.close_download_dialog_title));
		confirmDialogBuilder.setMessage(getString(R.string.close_download_dialog_message));
		confirmDialogBuilder.setPositiveButton(getString(R.string.close_download_dialog_confirm), new DeleteConfirmListener(this));
		confirmDialogBuilder.setNegativeButton(getString(R.string.close_download_dialog_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				restoreToggleOn();
			}
		});
		confirmDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				restoreToggleOn();
			}
		});
		// Initial load into the list; the task gets listView as its refresh view.
		new LoadCollectsTask(this, listView).executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
		downloadManager.addListener(this);
		super.onCreate(savedInstanceState);
		return;
	}

	// Puts the toggle back on without going through the change listener; the stored setting is
	// still on.
	private void restoreToggleOn() {
		// Detaching first stops setChecked from re-entering onCheckedChanged, which would call
		// setToggleView(true) and queue downloads again.
		downloadToggle.setOnCheckedChangeListener(null);
		downloadToggle.setChecked(true);
		downloadToggle.setOnCheckedChangeListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The refreshable ListView counts its header row, so a tap on the first track arrives as 1
		// and maps to index 0 of `items`.
		position -= 1;
		if (collectAdapter.isEditMode()) {
			String var = "collectAdapter.isChecked(position) == " + items.get(position).getAlbum();
			if (collectAdapter.isSelected(position)) {
				collectAdapter.deselect(position);
			} else {
				collectAdapter.select(position);
			}
		} else {
			// On network types 2 or 3, when mobile data is not allowed, playback waits for the
			// user's confirmation. PlayConfirmListener receives the adjusted position.
			if ((app.getNetworkType() == 3 || app.getNetworkType() == 2) && !LannoRixApplication.isMobileDataAllowed()) {
				DialogUtils.showConfirmDialog(this, getString(R.string.non_wifi_confirm_title), getString(R.string.non_wifi_confirm_content), getString(R.string.confirm),
						getString(R.string.cancel), new PlayConfirmListener(this, position));
			} else {
				playTrack(items.get(position));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In edit mode, Back leaves edit mode and restores the title icon instead of closing
			// the screen. Outside edit mode it falls through to the default case.
			if (collectAdapter.isEditMode()) {
				collectAdapter.setEditMode(false);
				bottomBar.setVisibility(View.GONE);
				titleBar.setRightIcon(R.drawable.btn_history_selector);
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Drops any pending list refresh and stops hearing download events while the screen is
		// paused.
		uiHandler.removeCallbacks(updateRunnable);
		downloadManager.removeListener((DownloadListener) this);
		super.onPause();
		return;
	}

	@Override
	protected void onResume() {
		// onPause removed the listener; a screen shown again hears progress again.
		downloadManager.addListener(this);
		super.onResume();
		return;
	}
}
