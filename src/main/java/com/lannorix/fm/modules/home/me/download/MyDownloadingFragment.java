/*
 * Lists the download manager's tasks with progress for each task, plus all-pause/all-start and
 * clear-all actions. onCreate gets the manager from DownloadService. onCreateView builds the view
 * once and loads the task list. onResume registers three manager listeners that onPause removes,
 * so updates reach the list only while the fragment is resumed. The top button's label and icon
 * come from the downloading-plus-waiting count and the app's network type, and ViewHolder.bind
 * calls back into that update when a row's state may differ from the button. Deletions run through
 * DeleteDownloading on an executor.
 */
package com.lannorix.fm.modules.home.me.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.common.downloadmgr.DownloadTaskListener;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.fm.modules.player.NetChangePromptActivity;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 我的下载中的列表
 */
public class MyDownloadingFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	/**
	 * Kept after the first build, so onCreateView inflates the layout and creates the adapter only
	 * once.
	 */
	private View rootView;
	protected boolean userVisible;
	TextProgressDialog tipView;
	private RelativeLayout pauseAllLayout, deleteAllLayout;

	TaskAdapter adapter;
	ListView listView;
	TextView pauseAllText;
	ImageView pauseIcon;
	View downloadingLayout;
	View emptyLayout;
	List<DownloadTask> downloadTasks;
	DownloadManager downloadManager;
	/**
	 * Created in onCreate, which runs on the main thread, so the handler is bound to the main
	 * looper.
	 */
	Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadManager = DownloadService.getManager(getContext());
		handler = new Handler();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_now_download, null);
			pauseAllText = (TextView) rootView.findViewById(R.id.tv_pause_all);
			downloadingLayout = rootView.findViewById(R.id.ll_downloading);
			emptyLayout = rootView.findViewById(R.id.empty_download_layout);
			pauseIcon = (ImageView) rootView.findViewById(R.id.iv_pause);
			pauseAllLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pause_all);
			pauseAllLayout.setOnClickListener(new DownloadingActionClickListener(this));
			deleteAllLayout = (RelativeLayout) rootView.findViewById(R.id.rl_delete_all);
			deleteAllLayout.setOnClickListener(new DownloadingEmptyClickListener(this));
			
			listView = (ListView) rootView.findViewById(R.id.listview);
			
			adapter = new TaskAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			refreshList();
		}
		return rootView;
	}

	/**
	 * Needs onCreateView to have run, since it uses the layouts and the adapter. A task count
	 * above zero shows the list section, otherwise the empty layout. The cast requires
	 * getDownloadTaskList to return an ArrayList.
	 */
	final void refreshList() {
		List<DownloadTask> taskList = downloadManager.getDownloadTaskList();
		if(taskList.size() > 0){
			downloadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}else{
			downloadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		adapter.setTasks((ArrayList<DownloadTask>) taskList);
	}

	void deleteTasks(ArrayList<DownloadTask> tasks) {
		// Each call makes a new cached thread pool; DeleteToastCallback, given this fragment, is
		// the task's callback.
		new DeleteDownloading(tasks, downloadManager, new DeleteToastCallback(this)).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	/**
	 * Counts downloading plus waiting tasks before acting. A count above zero means pause
	 * everything, and zero means resume everything. For example, 1 downloading and 2 waiting give
	 * 3, so all tasks pause and the label becomes "start all".
	 */
	void toggleAllDownloads() {
		int taskCount = downloadManager.getDownloadingCount() + downloadManager.getWaitingCount();
		// Network type 0 is the case answered with the no-network toast; then nothing is paused or
		// resumed, and the button shows "start all".
		if(LannoRixApplication.getInstance().getNetworkType() != 0){
			if (taskCount > 0) {
				downloadManager.pauseAll();
				pauseAllText.setText("全部开始");
				pauseIcon.setImageResource(R.drawable.ico_downloading);
				StatHelper.recordEventParam(pauseIcon.getContext(), StatHelper.PageEvent.MyDownLoad,
						"Downloading_AllBeginOrPauseClick", "AIM", "全部开始");
			} else {
				// For types 2 and 3, resuming needs mobile downloads to be allowed. Otherwise
				// NetChangePromptActivity opens for a result and this method returns with nothing
				// changed; onActivityResult handles the answer.
				if(LannoRixApplication.getInstance().getNetworkType() == 3 || LannoRixApplication.getInstance().getNetworkType() == 2){
					boolean allowed = LannoRixApplication.getInstance().isMobileDownloadAllowed();
					if(!allowed){
						NetChangePromptActivity.startForResult(getActivity());
						return;
					}
				}
				downloadManager.resumeAll();
				pauseAllText.setText("全部暂停");
				pauseIcon.setImageResource(R.drawable.ico_download_puase);
				StatHelper.recordEventParam(pauseIcon.getContext(), StatHelper.PageEvent.MyDownLoad,
						"Downloading_AllBeginOrPauseClick", "AIM", "全部暂停");
			}
			// taskCount has not changed, so this takes the same branch again. Its pauseAll or
			// resumeAll call repeats, and its icon (start or stop_xhdpi) is the one left on
			// screen.
			if (taskCount > 0) {
				downloadManager.pauseAll();
				pauseAllText.setText("全部开始");
				pauseIcon.setImageResource(R.drawable.start);
			} else {
				downloadManager.resumeAll();
				pauseAllText.setText("全部暂停");
				pauseIcon.setImageResource(R.drawable.stop_xhdpi);
			}
		}else{
			Toast.makeText(getActivity(), "没有连接网络", Toast.LENGTH_SHORT).show();
			pauseAllText.setText("全部开始");
			pauseIcon.setImageResource(R.drawable.start);
		}
		// Reloads the task list after the pause or resume so each row shows its new state.
		List<DownloadTask> taskList = downloadManager.getDownloadTaskList();
		adapter.setTasks((ArrayList<DownloadTask>) taskList);
	}

	/**
	 * Cancel goes to CancelDialogClickListener and OK to DismissAndRunClickListener, each given
	 * this fragment and the dialog; the title asks whether to clear everything.
	 */
	void showDeleteAllDialog() {
		DeleteAlbumDialog dialog = new DeleteAlbumDialog(getContext());
		dialog.setCancelListener(new CancelDialogClickListener(this, dialog));
		dialog.setOkListener(new DismissAndRunClickListener(this, dialog));
		dialog.setDialogTitle("是否清空？");
		dialog.show();
	}

	/**
	 * Pauses every task first, reloads the list into the adapter, then deletes exactly that
	 * adapter list, with DeleteProgressCallback given this fragment.
	 */
	void deleteAllTasks() {
		downloadManager.pauseAll();
		List<DownloadTask> taskList = downloadManager.getDownloadTaskList();
		adapter.setTasks((ArrayList<DownloadTask>) taskList);
		ArrayList<DownloadTask> tasks = adapter.tasks;
		new DeleteDownloading(tasks, downloadManager, new DeleteProgressCallback(this)).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Added here and removed in onPause. The refresh listener occupies a single slot, so
		// onPause clears it rather than removing it.
		downloadManager.addListener(downloadListener);
		downloadManager.setRefreshListener(progressListener);
		downloadManager.addObserver(taskListener);
		
		// The button is updated before the list, because bind reads downloadingActive, which
		// updatePauseAllButton sets.
		updatePauseAllButton();
		
		refreshList();
	}

	/**
	 * True when the button last showed "pause all". It lets DOWNING rows in bind call
	 * updatePauseAllButton only while the button still shows "start all".
	 */
	private boolean downloadingActive = false;
	/**
	 * With a network type other than 0, any downloading or waiting task shows the list section and
	 * a "pause all" label. No tasks, or type 0, gives "start all". The list section is only ever
	 * made visible here, never hidden.
	 */
	private void updatePauseAllButton() {
		int taskCount = downloadManager.getDownloadingCount() + downloadManager.getWaitingCount();
		if(LannoRixApplication.getInstance().getNetworkType() != 0){
			if (taskCount > 0) {
				downloadingLayout.setVisibility(View.VISIBLE);
				pauseAllText.setText("全部暂停");
				pauseIcon.setImageResource(R.drawable.stop_xhdpi);
				downloadingActive = true;
			} else {
				pauseAllText.setText("全部开始");
				pauseIcon.setImageResource(R.drawable.start);
				downloadingActive  = false;
			}
		}else{
			pauseAllText.setText("全部开始");
			pauseIcon.setImageResource(R.drawable.start);
			downloadingActive  = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		downloadManager.removeListener(downloadListener);
		downloadManager.removeObserver(taskListener);
		downloadManager.clearRefreshListener();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On becoming visible with network type 0 and at least one downloading or waiting task, it
		// shows the no-network toast.
		if (getUserVisibleHint()) {
			userVisible = true;
			int taskCount = downloadManager.getDownloadingCount() + downloadManager.getWaitingCount();
			if(LannoRixApplication.getInstance().getNetworkType() == 0){
				if(taskCount > 0)
				Toast.makeText(getActivity(), "没有连接网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			userVisible = false;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 resumes every task. On types 2 and 3 without mobile permission, it
		// returns and leaves everything as it was.
		if(requestCode == 1){
			if(LannoRixApplication.getInstance().getNetworkType() == 3 || LannoRixApplication.getInstance().getNetworkType() == 2){
				boolean allowed = LannoRixApplication.getInstance().isMobileDownloadAllowed();
				if(!allowed){
					return;
				}
			}
			downloadManager.resumeAll();
			pauseAllText.setText("全部暂停");
			pauseIcon.setImageResource(R.drawable.ico_download_puase);
		}
	}

	/**
	 * These listener objects are created once per fragment, so onResume adds and onPause removes
	 * the same instances.
	 */
	private DownloadManager.DownloadListener downloadListener = new DownloadingListener(this);
	
	private DownloadManager.RefreshListener progressListener = new DownloadListenerAdapter(this);

	private DownloadTaskListener taskListener = new DownloadTaskRefresher(this);
		
	/**
	 * Holds whatever list setTasks last received; each setTasks call redraws the whole list.
	 */
	final class TaskAdapter extends BaseAdapter {
		ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
		final MyDownloadingFragment fragment = MyDownloadingFragment.this;

		public TaskAdapter() {
			super();
		}

		public final void setTasks(final ArrayList<DownloadTask> tasks) {
			this.tasks = tasks;
			notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			return tasks.size();
		}

		private DownloadTask getTask(int position) {
			return tasks.get(position);
		}

		@Override
		public final Object getItem(int position) {
			return getTask(position);
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			
			// Rows are recycled: the tag caches a ViewHolder with the child views, so only new
			// rows call findViewById.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_download_do, null);
				viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_track);
				viewHolder.albumView = (TextView) convertView.findViewById(R.id.tv_album);
				viewHolder.durationView = (TextView) convertView.findViewById(R.id.tv_duration);
				viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
				viewHolder.statusView = (ImageView) convertView.findViewById(R.id.iv_download_status);
				viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete_download);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_progress);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.bind(getTask(position));
			// The delete listener is replaced on every getView, so a recycled row acts on its
			// current position.
			viewHolder.deleteView.setOnClickListener(new DeleteDownloadTaskClickListener(this,position));			
			return convertView;
		}

		public final class ViewHolder {
			final TaskAdapter adapter = TaskAdapter.this;
			TextView titleView;
			TextView albumView;
			TextView durationView;
			TextView sizeView;
			ProgressBar progressBar;
			ImageView statusView;
			ImageView deleteView;

			/**
			 * The size falls back to the task's total size when the track's 32kbit file size is 0.
			 * The size line reads "downloaded/size", both values formatted by FileSizeUtil.
			 */
			public final void bind(DownloadTask task) {
				Track track = task.getTrack();
				Album album = task.getAlbum();
				long size = track.getFileSize32kbits();

				if(size == 0){
					size = task.getTotalSize();
				}
				long downloaded = task.getDownloadedBytes();
				String byteString = FileSizeUtil.formatSize(downloaded) + "/" + FileSizeUtil.formatSize(size);

				titleView.setText(track.getTitle());
				albumView.setText(album.getTitle());
				durationView.setText(track.getDuration());
				sizeView.setText(byteString);
				progressBar.setMax(100);
				// getProgress is narrowed to int; the bar's max is 100, so the value is shown as a
				// percentage.
				progressBar.setProgress(Long.valueOf(task.getProgress()).intValue());
				statusView.setOnClickListener(new DownloadTaskActionListener(this,task));
				// DOWNING shows the pause icon and refreshes the top button only when
				// downloadingActive is false. PAUSE always refreshes the button. FAILED and
				// WAITING change only the row's icon.
				switch (task.getState()) {
				case DOWNING:
					statusView.setImageResource(R.drawable.ico_puase_xgdpi);
					if(!downloadingActive)
						updatePauseAllButton();
					break;
				case PAUSE:
					statusView.setImageResource(R.drawable.ico_downloading_xgdpi);
					updatePauseAllButton();
					break;
				case FAILED:
					statusView.setImageResource(R.drawable.ico_downloading_xgdpi);
					break;
				case WAITING:
					statusView.setImageResource(R.drawable.ico_waiting_xgdpi);
					break;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	/**
	 * Resumes every download and sets the "pause all" label, returning early on types 2 and 3
	 * without mobile permission. The activity calls it for request code 1.
	 */
	public final void pauseAll() {
		if(LannoRixApplication.getInstance().getNetworkType() == 3 || LannoRixApplication.getInstance().getNetworkType() == 2){
			boolean allowed = LannoRixApplication.getInstance().isMobileDownloadAllowed();
			if(!allowed){
				return;
			}
		}
		downloadManager.resumeAll();
		pauseAllText.setText("全部暂停");
        pauseIcon.setImageResource(R.drawable.ico_download_puase);
	}
		
}
