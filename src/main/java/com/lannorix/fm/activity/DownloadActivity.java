/*
 * Runs the download manager screen: a two-page ViewPager where page 0 lists downloaded albums and
 * page 1 lists download tasks, each page with its own ListView and adapter. Both pages draw on
 * downloadedList and downingList. These are filled from the DownloadManager and cleared and
 * refilled in place by updateTab on resume and on page change. The activity is registered as a
 * DownloadListener only between onResume and onPause, and each callback posts refreshRunnable to
 * the UI-thread handler. Each adapter has an edit mode that shows the bottom bar for select-all
 * and delete, and the title bar icons are recomputed from the current page, its list and its edit
 * state.
 */
package com.lannorix.fm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.AppConfig;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumDownloadAdapter;
import com.lannorix.fm.adapters.TrackDownloadAdapter;
import com.lannorix.fm.business.playback.UserProfile;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadManager.DownloadListener;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.common.downloadmgr.DownloadTask.TaskState;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.fm.util.DialogUtils;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.fm.util.StringUtils;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 下载管理界面，包含已下载和正在下载两个标签页
 *
 */
public class DownloadActivity extends BaseActivity implements OnPageChangeListener, View.OnClickListener,
		DownloadListener {
	/**
	 * Its current item picks the page that every button and title action works on: 0 for
	 * downloaded albums, 1 for download tasks.
	 */
	ViewPager viewPager;
	/**
	 * 底部游标
	 */
	private TabPageIndicator tabIndicator;

	/**
	 * 正在下载的列表
	 */
	ListView downingListView;
	/**
	 * 已下载的列表
	 */
	ListView downloadedListView;

	/**
	 * 正在下载文件列表
	 */
	ArrayList downingList = new ArrayList();

	/**
	 * 已经下载文件列表
	 */
	ArrayList downloadedList = new ArrayList();

	/**
	 * 已下载Adapter
	 */
	AlbumDownloadAdapter downloadedAdapter;

	/**
	 * 正在下载Adapter
	 */
	TrackDownloadAdapter downingAdapter;

	/**
	 * 标签页标题
	 */
	String[] tabTitles;

	/**
	 * 标题栏
	 */
	TitleBar titleBar;

	/**
	 * 空间信息
	 */
	private TextView spaceText;

	/**
	 * Shows used space against total space in whole MiB; both values are set in updateSpaceInfo.
	 */
	private ProgressBar spaceProgress;

	/**
	 * 全选按钮
	 */
	Button actionButton;
	/**
	 * 删除按钮
	 */
	private Button deleteButton;

	/**设置信息文件
	 *
	 */
	private AppConfig config;

	/**
	 * 底部工具栏
	 */
	View bottomBar;


	/**
	 * Posted by onDataChanged and removed again in onPause, so a queued refresh does not run after
	 * the screen pauses.
	 */
	private Runnable refreshRunnable = new DownloadRefreshRunnable(this);

	/**
	 * Created in onCreate, which runs on the UI thread, so every posted refresh runs there
	 * whatever thread reported the change.
	 */
	Handler handler;
	/**
	 * Track list of the manager's favorites album; only its size is read here, as the track count
	 * of favAlbum.
	 */
	private ArrayList favDownloads=new ArrayList();
	/**
	 * 收藏下载
	 */
	private Album favAlbum = new Album();

	/**
	 * 下载文件管理器
	 */
	DownloadManager downloadManager;

	/**
	 * 已下载item点击监听器
	 */
	private AdapterView.OnItemClickListener downloadedItemClick = new DownloadedItemClickListener(this);

	/**
	 * 已下载item长点击监听器
	 */
	private AdapterView.OnItemLongClickListener downloadedItemLongClick = new DownloadedItemLongClickListener(this);

	/**
	 * 更新顶部标题栏
	 */
	final void updateTitleBar() {
		// Page 0 gets only a right edit button, enabled when there are downloaded albums; page 1
		// shows the left start/pause button and its style only while tasks exist.
		int postion = viewPager.getCurrentItem();
		String logString="mViewPager.getCurrentItem ==" + viewPager.getCurrentItem();
		switch (postion) {
		case 0:
			titleBar.setStyle(TitleBarStyle.Title_Right);
			titleBar.setRightEnabled(downloadedList.size() > 0 ? true : false);
			if (downloadedAdapter.isEditMode()) {
				titleBar.setRightIcon(R.drawable.edit_cancel_selector);
			} else {
				titleBar.setRightIcon(R.drawable.edit_selector);
			}
			titleBar.setLeftEnabled(false);

			updateFavToggle();
			break;
		case 1:
			titleBar.setLeftIcon(R.drawable.download_all_selector);
			if (downingList.size() > 0) {
				titleBar.setStyle(TitleBarStyle.Title_Left_Right);
			} else {
				titleBar.setStyle(TitleBarStyle.Title);
			}
			titleBar.setRightEnabled(downingList.size() > 0);
			if (downingAdapter.isEditMode()) {
				titleBar.setRightIcon(R.drawable.edit_cancel_selector);
			} else {
				titleBar.setRightIcon(R.drawable.edit_selector);
			}
			titleBar.setLeftEnabled(downingList.size() > 0 ? true : false);
			// Counts tasks that are downloading or waiting: one or more shows the pause-all icon,
			// none shows start-all. Example: two tasks, one WAITING and one in any other state,
			// give a count of 1 and the pause icon.
			int downingCount = 0;
			for (DownloadTask task : (ArrayList<DownloadTask>) downingList) {
				// An enum compareTo result of 0 means the same constant, so this is a state
				// equality test.
				if (TaskState.DOWNING.compareTo(task.getState()) == 0
						|| TaskState.WAITING.compareTo(task.getState()) == 0) {
					downingCount++;
				}
			}
			if (downingCount > 0) {
				titleBar.setLeftIcon(R.drawable.download_pause_selector);
			} else {
				titleBar.setLeftIcon(R.drawable.download_start_selector);
			}
			break;
		default:
			break;
		}
    }

	@Override
	public void onClick(View view) {
		int postion = viewPager.getCurrentItem();
		switch (view.getId()) {
		case R.id.btn_action: {
			switch (postion) {
			case 0:
				// Toggles the selection. When the selected count already reaches the item count (3
				// of 3, for example), all are cleared and the label goes back to select-all.
				// Otherwise (1 of 3, for example) all are selected and the label offers
				// cancel-all.
				if (downloadedAdapter.getSelectedIds().size() >= downloadedAdapter.getCount()) {
					downloadedAdapter.unselectAll();
					actionButton.setText(getString(R.string.btn_select_all));
				} else {
					downloadedAdapter.selectAll();
					actionButton.setText(getString(R.string.btn_cancel_all));
				}
				break;
			case 1:
				// The downloading page compares against the size of downingList rather than the
				// adapter count.
				if (downingAdapter.getSelectedIds().size() >= downingList.size()) {
					downingAdapter.unselectAll();
					actionButton.setText(getString(R.string.btn_select_all));
				} else {
					downingAdapter.selectAll();
					actionButton.setText(getString(R.string.btn_cancel_all));
				}
				break;
			default:
				break;
			}
			break;
		}
		case R.id.btn_delete_more: {
			String logString = "delete_more............position = " + postion;
			switch (postion) {
			case 0:
				// Deleting needs at least one selection: the confirm dialog's listener does the
				// delete, and with no selection a toast asks the user to choose.
				if (downloadedAdapter.getSelectedIds().size() > 0) {
					DialogUtils
							.showConfirmDialog(this,
									getString(R.string.title_delete),
									getString(R.string.msg_delete_files),
									getString(R.string.btn_confirm),
									getString(R.string.btn_cancel),
									new DeleteDownloadedDialogListener(this));

				} else {
					Toast.makeText(this, getString(R.string.tip_not_select),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (downingAdapter.getSelectedIds().size() > 0) {
					DialogUtils
							.showConfirmDialog(this,
									getString(R.string.title_cancel_download),
									getString(R.string.msg_cancel_download),
									getString(R.string.btn_confirm_cancel_download),
									getString(R.string.btn_keep_downloading),
									new DeleteDowningDialogListener(this));

				} else {
					Toast.makeText(this, getString(R.string.tip_not_select_downing),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * 正在下载专辑item点击监听
	 */

	private AdapterView.OnItemClickListener downingItemClick = new DowningItemClickListener(this);

	/**
	 * 正在下载item长点击监听
	 */

	private AdapterView.OnItemLongClickListener downingItemLongClick = new DowningItemLongClickListener(this);

	/**
	 * 打开下载界面
	 *
	 * @param context
	 */
	static void start(Context context) {
			// Starts the screen with no extras; all its data is read from the DownloadManager in
			// onCreate.
			context.startActivity(new Intent(context,
					DownloadActivity.class));

	}

	protected void onCreate(Bundle savedInstanceState) {

		// Both lists are filled before the adapters are built, so the first layout already shows
		// current data.
		downloadManager = DownloadService.getManager(this);
		this.downingList.addAll(downloadManager.getDownloadTaskList());
		this.downloadedList.addAll(downloadManager.getAlbums());
//		获取收藏下载专辑
		if (downloadManager.getFavAlbum().getTrackList() == null) {
			// Gives the manager's favorites album an empty track list when it has none, so
			// favDownloads below is not taken from a null list.
			downloadManager.getFavAlbum().setTrackList(new ArrayList<Track>());
		}
		this.favDownloads=(ArrayList) downloadManager.getFavAlbum().getTrackList();
			config=AppConfig.getInstance(this);
//      收藏下载设置名称
		favAlbum.setTitle(getString(R.string.fav_download_name));
//      收藏下载设置id，-123 标记收藏下载专辑
			favAlbum.setId(-123);
		// The track count set here is refreshed again on each updateFavToggle call.
		favAlbum.setTrackCount(favDownloads.size());
		String logString = "onCreate  mMyfavDownloads.size() == " + favDownloads.size();
		tabTitles = getResources().getStringArray(R.array.downloaded_pagers);
		handler = new Handler();
		downingListView = new ListView(this);
		downloadedListView = new ListView(this);
		downingListView.setDivider(getResources().getDrawable(R.drawable.ic_list_divider));
		downloadedListView.setDivider(getResources().getDrawable(R.drawable.ic_list_divider));
		// The downloaded adapter holds downloadedList directly, so reassigning that field would
		// detach it; the downloading adapter shows a copy of downingList given by setTasks.
		downloadedAdapter = new AlbumDownloadAdapter(DownloadActivity.this, downloadedList);
		downingAdapter = new TrackDownloadAdapter(DownloadActivity.this);
		downingAdapter.setTasks(downingList);
		downloadedListView.setAdapter(downloadedAdapter);
		downingListView.setAdapter(downingAdapter);
		downingListView.setOnItemClickListener(downingItemClick);
		downloadedListView.setOnItemClickListener(downloadedItemClick);
		downingListView.setOnItemLongClickListener(downingItemLongClick);
		downloadedListView.setOnItemLongClickListener(downloadedItemLongClick);
		// The views looked up below exist only after setContentView, which runs once the list
		// views and adapters are built.
		setContentView(R.layout.activity_downloaded);
		viewPager = (ViewPager) findViewById(R.id.download_viewpager);
		viewPager.setAdapter(new DownloadPagerAdapter(this));
		viewPager.setOnPageChangeListener(this);
		spaceText = (TextView) findViewById(R.id.space_text);
		spaceProgress = (ProgressBar) findViewById(R.id.space_progressbar);
		titleBar = new TitleBar(this, TitleBarStyle.Title_Right, getTitle(), R.drawable.download_start_selector,
				R.drawable.edit_selector);
		titleBar.setOnLeftClickListener(new DownloadTitleLeftClickListener(this));
		titleBar.setOnRightClickListener(new DownloadTitleRightClickListener(this));
		// updateTitleBar reads viewPager, titleBar and both adapters, so it has to run after all
		// four are set.
		updateTitleBar();
		tabIndicator = (TabPageIndicator) findViewById(R.id.download_tabindicator);
       tabIndicator.setViewPager(viewPager);
		tabIndicator.setBackgroundResource(R.drawable.bg_tab_downloaded);
		// The indicator is also given this activity as its page listener, after setViewPager has
		// attached it to the pager.
		tabIndicator.setOnPageChangeListener(this);

		bottomBar = findViewById(R.id.layout_bottom_bar);
		actionButton = (Button) findViewById(R.id.btn_action);
		deleteButton = (Button) findViewById(R.id.btn_delete_more);
		actionButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		downloadManager = DownloadService.getManager(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		// Stops pending refreshes and manager callbacks before pausing; onResume adds the listener
		// back and reloads.
		handler.removeCallbacks(refreshRunnable);
		downloadManager.removeListener((DownloadListener) this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		downloadManager.addListener(this);
		updateTab(viewPager.getCurrentItem());
		// Each resume reloads the visible tab and starts DownloadResumeTask on a newly created
		// cached thread pool.
		new DownloadResumeTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
		// Free space can change while the screen is away, so it is recomputed on each resume.
		updateSpaceInfo();
		super.onResume();
	}

	/**
	 * 更新界面
	 *
	 * @param position
	 */
	private void updateTab(int position) {
		switch (position) {
		case 0:
			// Cleared and refilled rather than replaced, because downloadedAdapter holds a
			// reference to this same list.
			downloadedList.clear();
			downloadedList.addAll(downloadManager.getAlbums());
			updateTitleBar();
			updateFavToggle();
			break;
		case 1:
			String logString = " Display Queued updateListView  position==" + position;
			downingList.clear();
			downingList.addAll(downloadManager.getDownloadTaskList());
			updateTitleBar();
			// setTasks is called again after the refill, since the adapter shows its own copy of
			// the tasks.
			downingAdapter.setTasks(downingList);
			break;
		default:
			break;
		}
	}

	/**
	 * 更新收藏下载开关
	 */
	final void updateFavToggle(){
		// The toggle is stored under the key "user_fav_download_toggle" followed by the current
		// user id, so each user id has its own setting.
		UserProfile currentUser =LannoRixApplication.getInstance().getUserProfile();
//		根据user_id查询开关属性
		boolean isChecked=StringUtils.toBoolean(AppConfig.getInstance(this).getString("user_fav_download_toggle" + currentUser.getUserId()));
		// 当前登录用户fav专辑，已下载是否存在
        favAlbum.setTrackCount(favDownloads.size());
			String logString = "onCreate  mMyfavDownloads.size() == " + favDownloads.size();
        // When the toggle is on, favAlbum is put first unless indexOf already finds it, so
        // repeated calls add no duplicate; when it is off, favAlbum is removed. Example: with the
        // toggle on, [A, B] becomes [fav, A, B], and a second call leaves it unchanged.
        if (isChecked && downloadedList.indexOf(favAlbum) == -1) {
            downloadedList.add(0,favAlbum);
        } else if (!isChecked) {
            downloadedList.remove(favAlbum);
        }
        // The adapter is notified in every case, including when the list did not change.
        downloadedAdapter.notifyDataSetChanged();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * ViewPage滑动监听
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Leaving a page ends edit mode on both adapters and hides the bottom bar, so a selection
		// never carries over to the other page; the newly selected page is then reloaded.
		updateTitleBar();
		if (downingAdapter.isEditMode()) {
			downingAdapter.setEditMode(false);
			bottomBar.setVisibility(View.GONE);
		}
		if (downloadedAdapter.isEditMode()) {
			downloadedAdapter.setEditMode(false);
			bottomBar.setVisibility(View.GONE);
		}
		updateTab(position);
	}



	/**
	 * 更新空间信息
	 */
	final void updateSpaceInfo() {
		// The external card root is used only when the setting asks for it and a card is present;
		// otherwise the internal root is used. Sizes go to the bar in whole MiB. Example: a total
		// of 8589934592 bytes gives a max of 8192, and with 2147483648 bytes free the progress is
		// (8589934592 - 2147483648) / 1048576 = 6144.
		long availableBlocks = 0;
//		 如果存在外卡，且存储位置设为外卡
		if (config.isStoreOnExternalCard() && AppConfig.hasExternalCard()) {
			String logString = "disk getAvailaleSize  mLannorixConfig.getDefaultExternalCardRootPaths() == " + AppConfig.getDefaultExternalCardRootPath();
			availableBlocks = FileSizeUtil.availableBytes(new File(AppConfig.getDefaultExternalCardRootPath()).getAbsoluteFile());
			long totalSize = FileSizeUtil.totalBytes(new File(AppConfig.getDefaultExternalCardRootPath()));

			spaceProgress.setMax(StringUtils.toInt(totalSize / (1024 * 1024)));
			spaceProgress.setProgress(StringUtils.toInt((totalSize - availableBlocks) / (1024 * 1024)));
			// The text shows both sizes through formatSize rather than in the bar's MiB units.
			spaceText.setText("总空间：" + FileSizeUtil.formatSize(totalSize) + "/可用空间：" + FileSizeUtil.formatSize(availableBlocks));
        } else {

			availableBlocks = FileSizeUtil.availableBytes(new File(AppConfig.getInternalRootPath()).getAbsoluteFile());
			long totalSize = FileSizeUtil.totalBytes(new File(AppConfig.getInternalRootPath()));

			spaceProgress.setMax(StringUtils.toInt(totalSize / (1024 * 1024)));
			spaceProgress.setProgress(StringUtils.toInt((totalSize - availableBlocks) / (1024 * 1024)));
			spaceText.setText("总空间：" + FileSizeUtil.formatSize(totalSize) + "/可用空间：" + FileSizeUtil.formatSize(availableBlocks));
        }

	}

	/**
	 * 按键功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves edit mode on the downloading page, then on the downloaded page, and
		// consumes the key. Only when neither page is in edit mode does it fall through to default
		// and on to the normal back handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (downingAdapter.isEditMode()) {
				downingAdapter.setEditMode(false);
				bottomBar.setVisibility(View.GONE);
				updateTitleBar();
				return true;
			}
			if (downloadedAdapter.isEditMode()) {
				downloadedAdapter.setEditMode(false);
				bottomBar.setVisibility(View.GONE);
				updateTitleBar();
				return true;
			}
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onDataChanged() {
		// Handler.post does not merge repeated posts of the same runnable, so each call queues
		// another refresh.
		handler.post(refreshRunnable);
	}

	@Override
	public final void onTaskStarted() {
		// Start, completion and failure all lead to the same posted refresh.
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

	/**
	 * Static entry point to the private updateTab.
	 */
	static void refreshTab(DownloadActivity activity, int position) {
		activity.updateTab(position);
	}

	/**
	 * 进入已下载专辑界面
	 */
	static void gotoAlbumActivity(DownloadActivity activity, Album album) {
		// The album is passed as a serializable extra under "EXTRA_DATA_ALBUM".
		Intent intent = new Intent(activity, DownloadedAblumActivity.class);
		String logString = "gotoAlbumActivity  Album a is " + album;
		intent.putExtra("EXTRA_DATA_ALBUM", album);
		activity.startActivity(intent);
	}

	/**
	 * 列表项操作选项对话框
	 */
	static void showItemOptionsDialog(DownloadActivity activity, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Index 0 is view and index 1 is delete; the listener is built with the list position the
		// dialog was opened for.
		builder.setItems(new String[] { activity.getString(R.string.option_view), activity.getString(R.string.option_delete) },
				new ItemOptionsDialogListener(activity, position));
		builder.show();
	}

	/**
	 * 有正在下载或等待的任务时提示全部暂停，否则提示全部开始
	 */
	static void showStartOrPauseAllDialog(DownloadActivity activity) {
		// Uses the same downloading-or-waiting count as updateTitleBar, so the dialog matches the
		// icon shown: any active task offers pause-all, none offers start-all.
		int downingCount = 0;
		for (DownloadTask task : (ArrayList<DownloadTask>) activity.downingList) {
			if (TaskState.DOWNING.compareTo(task.getState()) == 0
					|| TaskState.WAITING.compareTo(task.getState()) == 0) {
				downingCount++;
			}
		}
		if (downingCount > 0) {
			DialogUtils.showConfirmDialog(activity, activity.getString(R.string.title_pause_all),
					activity.getString(R.string.msg_pause_all), activity.getString(R.string.btn_pause_all_confirm),
					activity.getString(R.string.btn_pause_all_cancel), new PauseAllDialogListener(activity));
		} else {
			DialogUtils.showConfirmDialog(activity, activity.getString(R.string.title_start_all),
					activity.getString(R.string.msg_start_all), activity.getString(R.string.btn_start_all_confirm),
					activity.getString(R.string.btn_start_all_cancel), new StartAllDialogListener(activity));
		}
	}

	/**
	 * 切换当前标签页的编辑状态
	 */
	static void toggleEditMode(DownloadActivity activity) {
		// Flips edit mode only on the current page's adapter; entering edit mode shows the bottom
		// bar and resets the action button label to select-all.
		int position = activity.viewPager.getCurrentItem();
		if (position == 0) {
			if (activity.downloadedAdapter != null) {
				activity.downloadedAdapter.setEditMode(!activity.downloadedAdapter.isEditMode());
				activity.titleBar.setRightIcon(activity.downloadedAdapter.isEditMode() ? R.drawable.edit_cancel_selector
						: R.drawable.edit_selector);
				activity.bottomBar.setVisibility(activity.downloadedAdapter.isEditMode() ? View.VISIBLE : View.GONE);
				if (activity.downloadedAdapter.isEditMode()) {
					activity.actionButton.setText(activity.getString(R.string.btn_select_all));
				}
				activity.updateFavToggle();
			}
		} else if (position == 1) {
			String logString = "downingadaper=" + activity.downingAdapter;
			if (activity.downingAdapter != null) {
				activity.downingAdapter.setEditMode(!activity.downingAdapter.isEditMode());
				activity.titleBar.setRightIcon(activity.downingAdapter.isEditMode() ? R.drawable.edit_cancel_selector
						: R.drawable.edit_selector);
				activity.titleBar.setLeftIcon(R.drawable.download_start_selector);
				activity.downingAdapter.notifyDataSetChanged();
				if (activity.downingAdapter.isEditMode()) {
					activity.bottomBar.setVisibility(View.VISIBLE);
					activity.actionButton.setText(activity.getString(R.string.btn_select_all));
				} else {
					activity.bottomBar.setVisibility(View.GONE);
				}
			}
		}
		// On page 1 this sets the left icon again from the task states.
		activity.updateTitleBar();
	}

	/**
	 * 删除选中的已下载专辑
	 */
	static void deleteCheckedDownloaded(DownloadActivity activity) {
		// Selected ids are matched to albums first and the matches are deleted in a second loop,
		// so the deletes happen after the scan of downloadedList. favAlbum, whose id is -123, is
		// matched like any other album when it is selected.
		ArrayList removeJobs = new ArrayList();
		String logCount = "deleteCheckedDownloaded....1....选择了几个 ...." + activity.downloadedAdapter.getSelectedIds().size();
		for (Integer albumId : (ArrayList<Integer>) activity.downloadedAdapter.getSelectedIds()) {
			String logAlbumId = "deleteCheckedDownloaded....2...albumId=== ...." + albumId;
			for (Album album : (ArrayList<Album>) activity.downloadedList) {
				if (album != null) {
					int myAlbumId = album.getId();
					String logMyAid = "deleteCheckedDownloaded my_aid   =  " + myAlbumId;
					// Integer.equals compares by value once myAlbumId is boxed.
					if (albumId.equals(myAlbumId)) {
						boolean added = removeJobs.add(album);
						String logAdded = "deleteCheckedDownloaded removeJobs.add(a)removeJobs == " + removeJobs + " f ===" + added;
					}
				}
			}
		}
		for (Album album : (ArrayList<Album>) removeJobs) {
			String logRemove = "deleteCheckedDownloaded  remove_a " + album;
			activity.downloadManager.deleteAlbum(album);
			// A refresh is posted once for each deleted album.
			activity.onDataChanged();
		}
	}

	/**
	 * 删除选中的正在下载任务
	 */
	static void deleteCheckedDowning(DownloadActivity activity) {
		// Tasks are matched against the selection by track id and collected first; a task is added
		// once for each equal selected id.
		ArrayList removeTasks = new ArrayList();
		for (DownloadTask task : (ArrayList<DownloadTask>) activity.downingList) {
			for (Integer trackId : (ArrayList<Integer>) activity.downingAdapter.getSelectedIds()) {
				if (trackId.equals(task.getTrack().getId())) {
					removeTasks.add(task);
				}
			}
		}
		for (DownloadTask task : (ArrayList<DownloadTask>) removeTasks) {
			// Cancelling goes through the manager; this method posts no refresh itself.
			activity.downloadManager.cancelTask(task, null);
		}
	}

}
