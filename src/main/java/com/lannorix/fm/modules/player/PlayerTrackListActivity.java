/*
 * Shows the current play list over the player as a pull-to-refresh list, with a download control
 * on each row and a sort toggle. fillData builds the list from the activity's album and uses
 * playerController to select the playing track, so playerController must be set before it runs.
 * onResume binds NewPlayerService and registers for download UI broadcasts, and onPause undoes
 * both. A download request checks the task status and network type, may go through
 * NetChangePromptActivity and continue in onActivityResult, and then starts DownloadService, whose
 * broadcasts update track states in place.
 */
package com.lannorix.fm.modules.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.BaseFragmentActivity;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayerDataSource;
import com.lannorix.fm.business.player.PlayerHelper;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.widget.RoundProgressBar;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPositionSelectListView;

import java.util.ArrayList;

public class PlayerTrackListActivity extends BaseFragmentActivity {
	private TrackUpdateReceiver receiver;
	
	Album album;
	ArrayList<Track> tracks;

	/**
	 * Fetched once, when the activity is constructed, and shared with the adapter for task status
	 * lookups.
	 */
	DownloadManager downloadManager = DownloadService.getManager(LannoRixApplication.getInstance());
	PullToRefreshPositionSelectListView trackListView;
	TrackListAdapter adapter;
	LinearLayout sortLayout;
	ImageView sortIcon;
	/**
	 * A sortType of 1 leaves the sort icon unrotated (or shows the ascending icon); any other
	 * value rotates it 180 degrees (or shows the descending icon).
	 */
	int sortOrder, sortType;

	public static final class TrackListAdapter extends BaseAdapter {
		ArrayList<Track> tracks;
		Context context;
		DownloadManager downloadManager;
		private Album album;
		TrackClickListener listener;

		interface TrackClickListener {
			void onTrackClick(Track track);
		}

		public TrackListAdapter(Context context, Album album, DownloadManager downloadManager, TrackClickListener listener) {
			this.context = context;
			this.album = album;
			this.downloadManager = downloadManager;
			this.tracks = new ArrayList<Track>();
			this.listener = listener;
		}

		/**
		 * addAll copies references, so the adapter shares Track objects with the album: a setState
		 * on an album track shows after notifyDataSetChanged, while added or removed tracks need
		 * another setTracks.
		 */
		public final void setTracks(ArrayList<Track> tracks) {
			this.tracks.clear();
			this.tracks.addAll(tracks);
			notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			return tracks.size();
		}

		public final Track getTrack(int position) {
			return tracks.get(position);
		}

		@Override
		public final Object getItem(int position) {
			return getTrack(position);
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Row views are recycled: the holder is created once per inflated view and stored as
			// its tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_player_track_list, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_track_title);
				holder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_download);
				holder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_download);
				holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.pb_download);
				holder.dividerLine = convertView.findViewById(R.id.divider_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.position = position;
			final Track track = getTrack(position);
			holder.titleView.setText(track.getTitle());
			// Playing or loading tracks get the highlight color, and every other row is reset to
			// the default color, which a recycled view needs.
			if (PlayerHelper.isTrackPlaying(track) || PlayerHelper.isTrackLoading(track)) {
				holder.titleView.setTextColor(context.getResources().getColor(R.color.brightOrange));
			} else {
				holder.titleView.setTextColor(context.getResources().getColor(R.color.fm30_gloable_dark_txt));
			}
			holder.progressBar.setTrack(track);
			holder.progressBar.setOnClickListener(new NoOpClickListener(this));
			// Clears the download listener, clickability and tags first, since a recycled row may
			// still carry them from another position; the switch below sets them again only where
			// needed.
			holder.downloadLayout.setOnClickListener(null);
			holder.downloadLayout.setClickable(false);
			holder.downloadLayout.setTag(null);
			holder.downloadIcon.setTag(null);
			// Status 2 or 4 shows the progress bar instead of the icon, and status 3 shows the
			// completed icon with no listener. Any other status shows a download icon with a
			// download listener if the track is downloadable, or otherwise a blocked icon with its
			// own listener. The default branch comes before case 3 but ends in break, so each
			// status runs exactly one branch.
			switch (downloadManager.getTaskStatus(track, album)) {
			case 2:
			case 4:
				holder.downloadIcon.setVisibility(View.INVISIBLE);
				holder.progressBar.setVisibility(View.VISIBLE);
				break;
			default:
				if (track.isDownloadable()) {
					holder.downloadIcon.setImageResource(R.drawable.download_ico);
					// Position tags are set only in this branch; the other branches keep the null
					// tags from the reset above.
					holder.downloadIcon.setTag(Integer.valueOf(position));
					holder.downloadLayout.setTag(Integer.valueOf(position));
					holder.downloadLayout.setOnClickListener(new TrackRowClickListener(this));
					holder.downloadIcon.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
				} else {
					holder.downloadIcon.setImageResource(R.drawable.noallow_ico);
					holder.downloadLayout.setOnClickListener(new NotDownloadableClickListener(this));
					holder.downloadIcon.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
				}
				break;
			case 3:
				holder.downloadIcon.setImageResource(R.drawable.ic_album_item_download_complete);
				holder.downloadIcon.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
				break;
			}
			// Hides the divider on the last row: with 5 tracks, rows 0 to 3 show it and row 4 does
			// not.
			if (position < 0 || position >= (tracks.size() - 1)) {
				holder.dividerLine.setVisibility(View.INVISIBLE);
			} else {
				holder.dividerLine.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		final class ViewHolder {
			TextView titleView;
			RelativeLayout downloadLayout;
			ImageView downloadIcon;
			RoundProgressBar progressBar;
			View dividerLine;
			int position;
		}
	}

	// Fills the list from the current album once the player service is available
	static void fillData(PlayerTrackListActivity activity) {
		if (activity.album != null) {
			// Local albums get no pull-to-refresh; all other albums can be pulled from both ends.
			if (activity.album.isLocalData()) {
				activity.trackListView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				activity.trackListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			activity.album.setSortType(activity.sortType);
			// tracks refers to the album's own list, and the adapter copies its entries.
			activity.tracks = (ArrayList<Track>) activity.album.getTrackList();
			activity.adapter = new TrackListAdapter(activity, activity.album, activity.downloadManager,
					new TrackDownloadListener(activity));
			activity.trackListView.setAdapter(activity.adapter);
			activity.adapter.setTracks(activity.tracks);
			activity.trackListView.setOnItemClickListener(new TrackItemClickListener(activity));
			activity.sortIcon = (ImageView) activity.findViewById(R.id.iv_sort);
			activity.sortLayout = (LinearLayout) activity.findViewById(R.id.ll_sort);
			// View.setRotation exists only from API 11, so older devices switch between two icons
			// instead.
			if (Build.VERSION.SDK_INT >= 11) {
				activity.sortIcon.setRotation(activity.sortType == 1 ? 0.0F : 180.0F);
			} else {
				activity.sortIcon.setImageResource(activity.sortType == 1 ? R.drawable.sort_ascending_ico
						: R.drawable.sort_descending_ico);
			}
			activity.sortLayout.setOnClickListener(new SortClickListener(activity));
			// indexOf returns -1 when the playing track is not in this list, and that value is
			// passed on as it is.
			Track track = activity.playerController.getCurrentTrack();
			if (track != null) {
				int index = activity.tracks.indexOf(track);
				activity.trackListView.selectPosition(index);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_track_list);
		((LinearLayout) findViewById(R.id.root)).getBackground().setAlpha(245);
		trackListView = (PullToRefreshPositionSelectListView) findViewById(R.id.lv_track_list);
		trackListView.setMode(PullToRefreshBase.Mode.BOTH);
		trackListView.setOnRefreshListener(new PullRefreshListener(this));
		findViewById(R.id.iv_swipe).setOnClickListener(new CloseClickListener(this));
		// Created only here; onResume registers it and onPause unregisters it.
		receiver = new TrackUpdateReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Binding and registration are repeated on each resume and reversed in onPause, so they
		// stay paired. The listener is added here only if playerController already exists from an
		// earlier bind.
		bindService(new Intent(this, NewPlayerService.class), serviceConnection, BIND_AUTO_CREATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lannorix.fm.download.DownloadService.UpdateUi");
		registerReceiver(receiver, filter);
		if(playerController != null) {
			playerController.addListener(playerListener);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unbindService(serviceConnection);
		unregisterReceiver(receiver);
		if(playerController != null) {
			playerController.removeListener(playerListener);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the slide-out-to-bottom animation replaces the default
		// exit, matching the slide-in that start uses.
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
	}

	public static void start(Activity activity, Album album) {
		Intent intent = new Intent(activity, PlayerTrackListActivity.class);
		intent.putExtra("album", album);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
	}

	NewPlayerService.PlayerBinder playerServiceBinder;
	PlayerDataSource playerController;
	PlayerDataSource.PageLoadCallback playerListener = new PlayerTrackListLoadCallback(this);
	private ServiceConnection serviceConnection = new TrackListServiceConnection(this);
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 resumes the download held in pendingTrack. On network types 2 and 3 it
		// continues only if mobile download is now allowed; the result code is not checked.
		if (requestCode == 1) {
			if (LannoRixApplication.getInstance().getNetworkType() == 3
					|| LannoRixApplication.getInstance().getNetworkType() == 2) {
				if (!LannoRixApplication.getInstance().isMobileDownloadAllowed()) {
					return;
				}
			}
			if (pendingTrack != null) {
				startDownloadService(pendingTrack);
			}
		}
	}

	private Track pendingTrack;

	public final void downloadTrack(Album album, Track track) {
		if (track == null || album == null)
			return;
		// Status 3 returns at once, with no message.
		final int downloadStatus = downloadManager.getTaskStatus(track, album);
		if (downloadStatus == 3)
			return;
		int networkType = LannoRixApplication.getInstance().getNetworkType();
		if (networkType == 0) {
			ToastUtils.showToast(this, "没有连接网络");
			return;
		}
		// On network types 2 and 3, when mobile download is not allowed, the track is held and
		// NetChangePromptActivity is started for a result, so onActivityResult can continue.
		if (networkType == 3
				|| networkType == 2) {
			if (!LannoRixApplication.getInstance().isMobileDownloadAllowed()) {
				this.pendingTrack = track;
				NetChangePromptActivity.startForResult(this);
				return;
			}
		}
		startDownloadService(track);
	}

	private void startDownloadService(Track track) {
		Intent serviceIntent = new Intent(this, DownloadService.class);
		// The action string, type 6 and the data_album and data_track extras make up the request
		// sent to DownloadService; data_album always carries this activity's album field.
		serviceIntent.setAction("duotinfm.download.service.action");
		serviceIntent.putExtra("type", 6);
		serviceIntent.putExtra("data_album", this.album);
		serviceIntent.putExtra("data_track", track);
		startService(serviceIntent);
		ToastUtils.showToast(this, getString(R.string.public_download_toast_had_queued));
	}
	
	/**
	 * Updates track states when DownloadService broadcasts, and does nothing until both the album
	 * and the adapter exist.
	 */
	private final class TrackUpdateReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if(intent != null && album != null && adapter != null) {
				final String action = intent.getAction();
				if("com.lannorix.fm.download.DownloadService.UpdateUi".equals(action)) {
					final int type = intent.getIntExtra("type", -1);
					switch (type) {
					case 1: {
						Album updateAlbum = (Album) intent.getSerializableExtra("data_album");
						Track updateTrack = (Track) intent.getSerializableExtra("data_track");
						// Only broadcasts for this album are handled; the track is found with
						// indexOf, so Track equality decides the match.
						if(updateAlbum.getId() == album.getId()){
							int index = album.getTrackList().indexOf(updateTrack);
							if(index >= 0){
								Track mtrack = album.getTrackList().get(index);
								if(mtrack != null){
									// The album's list entry itself is changed; because the
									// adapter holds the same Track objects, notifyDataSetChanged
									// redraws it.
									mtrack.setState(3);
									adapter.notifyDataSetChanged();
								}
							}
						}
						break;
					}
					case 6: {
						Album taskAlbum = (Album) intent.getSerializableExtra("data_album");
						Track addTrack = (Track) intent.getSerializableExtra("data_track");
						if(taskAlbum.getId() == album.getId()){
							int index = album.getTrackList().indexOf(addTrack);
							if(index >= 0){
								album.getTrackList().get(index).setState(2);
								adapter.notifyDataSetChanged();
							}
						}
						break;
					}
					// Types 8 and 14 match tracks by id rather than by equality, setting state 2
					// on every album track whose id appears in the broadcast album's list; for
					// lists of n and m tracks this takes n times m comparisons.
					case 8:
					case 14: {
						Album pauseAlbum = (Album) intent.getSerializableExtra("data_album");
						if(pauseAlbum.getId() == album.getId()){
							for(Track t : pauseAlbum.getTrackList()){
								for(Track albumT : album.getTrackList()){
									if(t.getId() == albumT.getId()){
										albumT.setState(2);
									}
								}
							}
							adapter.notifyDataSetChanged();
						}
						break;
					}
					default:
						break;
					}
				}
			}
		}
	}
	
}
