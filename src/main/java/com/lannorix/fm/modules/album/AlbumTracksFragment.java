/*
 * Lists an album's tracks with a header for page selection, sort order, batch download and
 * resuming the last played track, and keeps each row's download and play state current.
 * newInstance puts the album into the arguments, and initData reads it back to build the header
 * and the TrackAdapter. loadTracks requests a page whose response comes back through
 * onTracksLoaded, which swaps in the new track list and queues refreshRunnable on a worker
 * HandlerThread. That thread lives from onAttach to onDetach. Between onResume and onPause,
 * UpdateReceiver listens for download-service broadcasts and rewrites track states in place, and
 * playerListener is attached to a BasePlayerActivity host. The fragment's album object is shared
 * by all these paths.
 */
package com.lannorix.fm.modules.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.TrackRangeHelper;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.fm.business.player.PlayerHelper;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.util.TabViewUtil;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.common.widget.RoundProgressBar;
import com.lannorix.fm.fragment.AbstractBaseFragment;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情Fragment
 */
public class AlbumTracksFragment extends AbstractBaseFragment implements View.OnClickListener {

    /**
     * The list of tracks; the header built in initData is attached to it as the adapter's header
     * view.
     */
    RecyclerView tracksView;
    /**
     * 选集
     */
    RecyclerView pageIndexView;
    View dividerView;
    TextView continuePlayView;
    private TextView selectTracksView;
    private TextView sortView;
    private View batchDownloadView;

    TrackAdapter adapter;
    TrackIndexAdapter pageIndexAdapter;
    Album album;
    /**
     * A per-item copy of the album's track list, taken only when a resume track exists in the
     * history.
     */
    List<Track> tracks;
    /**
     * The album's current page, recorded alongside the copy in tracks.
     */
    int currentPage;
    private DownloadTracksFragment downloadFragment;

    DownloadManager downloadManager;
    private HandlerThread workerThread;
    private Handler workerHandler;
    private UpdateReceiver updateReceiver;
    private EmptyPlayerListener playerListener;
    /**
     * Queued on workerHandler by refreshAdapter.
     */
    private Runnable refreshRunnable;

    public static AlbumTracksFragment newInstance(Album album) {
        AlbumTracksFragment fragment = new AlbumTracksFragment();
        Bundle args = new Bundle();
        // The arguments hold the clone when clone() returns one; otherwise they hold the caller's
        // album itself.
        Album copy = album.clone();
        if (copy != null) {
            album = copy;
        }
        args.putSerializable("album", album);
        fragment.setArguments(args);
        return fragment;
    }

    public AlbumTracksFragment() {
        super();
        // Creates the receiver, the player listener and the refresh task once per instance, so
        // onResume and onPause register and remove the same objects. unregisterReceiver needs the
        // exact instance that was registered.
        downloadManager = DownloadService.getManager(LannoRixApplication.getInstance());
        updateReceiver = new UpdateReceiver();
        playerListener = new AlbumPlayerListener(this);
        refreshRunnable = new UpdateTracksRunnable(this);
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album_tracks;
    }

    @Override
    protected final void initViews() {
        // Only the track list is found here; the header views are looked up from the inflated
        // header in initData.
        tracksView = (RecyclerView) findViewById(R.id.tracks);
    }

    @Override
    protected final void initData() {
        if (getArguments() != null && getArguments().containsKey("album")) {
            album = (Album) getArguments().getSerializable("album");
        }
        // Without an album, nothing is set up and adapter stays null.
        if (album == null) {
            Logger.logDebug(tag);
            return;
        }
        initViews();
        // 初始化数据
        tracksView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new TrackAdapter(new TrackItemClickListener(this), new TrackPlayClickListener(this));
        tracksView.setAdapter(adapter);

        // Inflated against tracksView for layout params but not attached, because the adapter
        // places it as its header view.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_album_tracks_new, tracksView, false);
        pageIndexView = (RecyclerView) header.findViewById(R.id.trackPageIndexes);
        dividerView = header.findViewById(R.id.singleLineOne);
        continuePlayView = (TextView) header.findViewById(R.id.continuePlayTip);
        selectTracksView = (TextView) header.findViewById(R.id.selectTracks);
        sortView = (TextView) header.findViewById(R.id.sortTracks);
        // 批量下载
        batchDownloadView = header.findViewById(R.id.batchDownloading);

        pageIndexView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pageIndexView.setNestedScrollingEnabled(false);

        // 初始化选集
        if (album.getTotalPage() > 1) {
            ArrayList<String> items = new ArrayList<>();
            for (int i = 0; i < album.getTotalPage(); i++) {
                items.add(TrackRangeHelper.formatTrackRange(album, i));
            }
            pageIndexAdapter = new TrackIndexAdapter(items, new TrackPageClickListener(this));
            pageIndexView.setAdapter(pageIndexAdapter);
            pageIndexAdapter.setSelectedIndex(album.getCurrentPage() - 1);
            selectTracksView.setOnClickListener(this);
        } else {
            // With a single page, the drop-down drawable is removed, no click listener is set, and
            // the text shows the total track count instead.
            selectTracksView.setCompoundDrawables(null, null, null, null);
            selectTracksView.setText("共" + album.getTrackCount() + "集");
        }

        // 初始化排序
        sortView.setOnClickListener(this);

        batchDownloadView.setOnClickListener(this);

        long albumId = album.getId();
        // Looks up the most recent track played from this album, using the album id narrowed to
        // int.
        Track lastTrack = HistoryStore.getInstance().getLatestAlbumTrack((int) albumId);
        if (lastTrack != null) {
            continuePlayView.setText("继续播放：" + lastTrack.getTitle());
            continuePlayView.setVisibility(View.VISIBLE);
            tracks = copyTracks(album.getTrackList());
            currentPage = album.getCurrentPage();
            continuePlayView.setOnClickListener(new ResumePlayClickListener(this, lastTrack));
        }
        // The header is set before the items, so it sits above the first track.
        adapter.setHeaderView(header);
        // Runs MarkPlayedRunnable on its own new thread rather than on workerHandler, so it is not
        // ordered with refreshAdapter's tasks.
        fetchTracks(album);
        adapter.setItems(album.getTrackList());
        updateSortOrder(album.getSortType());
    }


    /**
     * Requests the given page using the album's current sort type. The response arrives through
     * AlbumTracksPageCallback.
     */
    void loadTracks(int page) {
        // Does nothing without an album.
        if (album != null) {
            ApiClientProvider.createClient().requestAlbumTracks(
                    getContext(), album.getId(), page, album.getSortType(), new AlbumTracksPageCallback(this));
        }
    }

    void downloadTrack(Album album, Track track) {
        if (track != null && album != null) {
            // Asks DownloadService to download one track, sending type 6 with the album and track
            // as extras.
            Intent intent = new Intent(getActivity(), DownloadService.class);
            intent.setAction("duotinfm.download.service.action");
            intent.putExtra("type", 6);
            intent.putExtra("data_album", album);
            intent.putExtra("data_track", track);
            getContext().startService(intent);
            List<String> eventValue = new ArrayList<>();
            eventValue.add("" + PlayerService.eventSource);
            // The index comes from indexOf on the album's current list and is -1 if the track is
            // not in it.
            eventValue.add(String.valueOf(album.getTrackList().indexOf(track)));
            eventValue.add("downloaded");
            StatisticsAgent.logEvent(getContext(), "album downloaded page", "download", eventValue);
        }
        // Recorded even when album or track is null and no download was started.
        StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.AlbumTrackListPage,
                "DownloadClick", "DownloadClick", "DownloadClick");
    }

    void onTracksLoaded(ResultList list) {
        if (album != null) {
            // Replaces the album's track list with the loaded page before rebinding, so the
            // receiver's indexOf lookups and the adapter see the same list.
            album.setTrackList(list);
            fetchTracks(album);
            adapter.setItems(album.getTrackList());
            refreshAdapter();
        }
    }

    /**
     * 在工作线程上重新执行刷新任务
     */
    final void refreshAdapter() {
        // Removing first collapses repeated calls into one pending run. workerHandler exists only
        // after onAttach.
        workerHandler.removeCallbacks(refreshRunnable);
        workerHandler.post(refreshRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectTracks:
                // This listener is set only when there is more than one page. The page list and
                // divider toggle together, so they stay in the same state.
                pageIndexView.setVisibility(pageIndexView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                dividerView.setVisibility(dividerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.sortTracks:
                // Flips the sort type between 0 and 1; any value other than 0 becomes 0.
                if (album.getSortType() == 0) {
                    updateSortOrder(1);
                } else {
                    updateSortOrder(0);
                }
                // The sort is saved per album id, and the reload must come after updateSortOrder
                // because loadTracks reads the sort type from the album.
                HistoryStore.getInstance().setAlbumSort(album.getId(), album.getSortType());
                loadTracks(album.getCurrentPage());
                // 同步顺序到播放器的队列
                Context context = getContext();
                album.getId();
                Intent intent = new Intent(context, PlayerService.class);
                // Tells PlayerService to reverse its queue so that the playback order follows the
                // new sort.
                intent.setAction("action_reverse_sequence");
                context.startService(intent);
                StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.AlbumTrackListPage,
                        "SortClick", "SortClick", "SortClick");
                break;
            case R.id.batchDownloading:
                StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.AlbumTrackListPage,
                        "BulkDownloadClick", "BulkDownloadClick", "BulkDownloadClick");

                // Each click builds a new DownloadTracksFragment and adds it over the activity's
                // fragment_container, with slide animations. The back-stack entry lets Back remove
                // it.
                downloadFragment = DownloadTracksFragment.newInstance(album);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom,
                                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                fragmentTransaction.add(
                        R.id.fragment_container, downloadFragment, "downloadTracksFragment")
                        .addToBackStack("downloadTracksFragment");
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queues the refresh each time the fragment comes back to the foreground, so states
        // changed while it was paused are picked up.
        refreshAdapter();
        Activity activity = getActivity();
        if (activity != null) {
            IntentFilter filter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
            // Registered only while the fragment is resumed; onPause removes the same receiver and
            // listener.
            activity.registerReceiver(updateReceiver, filter);
            if (activity instanceof BasePlayerActivity) {
                ((BasePlayerActivity) activity).addPlayerListener(playerListener);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        if (activity != null) {
            // Mirrors onResume, which registered this receiver whenever getActivity() returned
            // non-null.
            activity.unregisterReceiver(updateReceiver);
            if (activity instanceof BasePlayerActivity) {
                ((BasePlayerActivity) activity).removePlayerListener(playerListener);
            }
        }
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Each attach starts a new worker thread named by tag; refreshRunnable runs on it.
        workerThread = new HandlerThread(tag);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Quitting stops the looper, so refresh posts made after detach are not run.
        workerThread.quit();
    }


    private void fetchTracks(final Album album) {
        // A new thread is started on every call, once from initData and again after each loaded
        // page.
        new Thread(new MarkPlayedRunnable(this, album)).start();
    }

    private void updateSortOrder(int sortType) {
        Logger.logJoined(new String[]{"setSortType", String.valueOf(sortType)});
        album.setSortType(sortType);
        // Only 1 shows the descending icon; 0 and any other value show ascending.
        if (sortType == 1) {
            sortView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_descending_ico, 0, 0, 0);
        } else {
            sortView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_ascending_ico, 0, 0, 0);
        }
    }

    /**
     * 逐项复制列表中的 Track
     *
     * @param sources 来源
     * @return 复制结果
     */
    static ArrayList<Track> copyTracks(List<Track> sources) {
        ArrayList<Track> results = new ArrayList<>();
        // A list that DisplayUtil.isListEmpty reports as empty gives back a new empty list.
        // Otherwise each Track is cloned, so later state changes on the album's tracks do not
        // reach the copy.
        if (!DisplayUtil.isListEmpty(sources)) {
            for (Track t : sources) {
                results.add(t.clone());
            }
        }
        return results;
    }

    private final class UpdateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Only the download-service update action is handled. Each type below finds the
            // matching track in this album's list with indexOf, so the match relies on Track
            // equality.
            if ("com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
                // A missing type reads as -1, which matches no case and is ignored.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 1:
                        Album downloadingAlbum = (Album) intent.getSerializableExtra("data_album");
                        Track downloadingTrack = (Track) intent.getSerializableExtra("data_track");
                        // Type 1 sets the track to state 3, which bindItem draws as the completed
                        // icon; broadcasts for other albums are skipped.
                        if (downloadingAlbum != null && downloadingTrack != null && downloadingAlbum.getId() == album.getId()) {
                            int index = album.getTrackList().indexOf(downloadingTrack);
                            if (index >= 0) {
                                Track track = album.getTrackList().get(index);
                                if (track != null) {
                                    track.setState(3);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    case 4:
                        Album deletedAlbum = (Album) intent.getSerializableExtra("data_album");
                        Track deletedTrack = (Track) intent.getSerializableExtra("data_track");
                        // Type 4 sets the track back to state 1, which bindItem's default branch
                        // draws as the download icon, and shows a toast.
                        if (deletedAlbum != null && deletedTrack != null && deletedAlbum.getId() == album.getId()) {
                            int index = album.getTrackList().indexOf(deletedTrack);
                            if (index >= 0) {
                                Track track = album.getTrackList().get(index);
                                if (track != null) {
                                    track.setState(1);
                                    adapter.notifyDataSetChanged();
                                    ToastUtils.showToast(tracksView.getContext(), "删除下载任务成功");
                                }
                            }
                        }
                        break;
                    case 6: {
                        Album downloadedAlbum = (Album) intent.getSerializableExtra("data_album");
                        Track downloadedTrack = (Track) intent.getSerializableExtra("data_track");
                        // Type 6 sets the track to state 2, which bindItem draws as the progress
                        // ring.
                        if (downloadedAlbum.getId() == album.getId()) {
                            int index = album.getTrackList().indexOf(downloadedTrack);
                            if (index >= 0) {
                                Track track = album.getTrackList().get(index);
                                track.setState(2);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    }
                    case 8: {
                        Album downloadedAlbum = (Album) intent.getSerializableExtra("data_album");
                        // Type 8 marks every track whose id appears in the broadcast album's list
                        // as state 2, comparing each pair of tracks by id. It then makes a single
                        // notifyDataSetChanged call.
                        if (downloadedAlbum.getId() == album.getId()) {
                            for (Track track : downloadedAlbum.getTrackList()) {
                                for (Track item : album.getTrackList()) {
                                    if (track.getId() == item.getId()) {
                                        item.setState(2);
                                    }
                                }

                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    case 14:
                        // Type 14 only queues a refresh of the list.
                        refreshAdapter();
                        break;
                }
            } else {
                intent.getAction().equals("com.lannorix.fm.playing.item");
            }
        }
    }

    static final class TrackAdapter extends HeaderAdapter {
        HeaderAdapter.OnItemClickListener listener;
        private View.OnClickListener downloadClickListener;

        @Override
        public final void bindItem(RecyclerView.ViewHolder holder, final int position, Object item) {
            final Track track = (Track) item;
            final TrackViewHolder trackHolder = (TrackViewHolder) holder;
            trackHolder.titleView.setText(track.getTitle());
            trackHolder.playCountView.setText(StringUtil.formatCount(track.getPlayCount()));
            trackHolder.durationView.setText(track.getDuration());
            trackHolder.updateTimeView.setText(track.getUpdateTime());
            // The row position is stored on the icon so the shared downloadClickListener can tell
            // which row was tapped.
            trackHolder.downloadIcon.setTag(position);
            // Clears a listener left on a recycled holder, since only the default and
            // not-downloadable branches attach a new one.
            trackHolder.downloadIcon.setOnClickListener(null);
            // 下载按钮状态
            trackHolder.progressView.setTrack(track);
            trackHolder.progressView.setProgress(track.getProgress());
            // A new listener is built on each bind, so it always refers to the track now bound.
            trackHolder.progressView.setOnClickListener(new TrackDownloadClickListener(this, trackHolder, track));
            if (track.isDownloadable()) {
                // State 3 shows the completed icon. States 2 and 4 show the progress ring, with
                // the icon kept INVISIBLE so its space is held. Any other state shows the download
                // icon.
                switch (track.getState()) {
                    case 3:
                        trackHolder.downloadIcon.setImageResource(R.drawable.ic_album_item_download_complete);
                        trackHolder.downloadIcon.setVisibility(View.VISIBLE);
                        trackHolder.progressView.setVisibility(View.GONE);
                        break;
                    case 2:
                        trackHolder.downloadIcon.setVisibility(View.INVISIBLE);
                        trackHolder.progressView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        trackHolder.downloadIcon.setVisibility(View.INVISIBLE);
                        trackHolder.progressView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        trackHolder.downloadIcon.setImageResource(R.drawable.download_ico);

                        if (downloadClickListener != null) {
                            trackHolder.downloadIcon.setOnClickListener(downloadClickListener);
                        }
                        trackHolder.downloadIcon.setVisibility(View.VISIBLE);
                        trackHolder.progressView.setVisibility(View.GONE);
                        break;
                }
            } else {
                trackHolder.downloadIcon.setImageResource(R.drawable.noallow_ico);
                trackHolder.downloadIcon.setOnClickListener(new AlbumTrackNotDownloadableClickListener(this, trackHolder));
                trackHolder.downloadIcon.setVisibility(View.VISIBLE);
                trackHolder.progressView.setVisibility(View.GONE);
            }

            // 播放状态
            if (PlayerHelper.isTrackActive(track)) {
                trackHolder.titleView.setTextColor(trackHolder.titleView.getResources().getColor(R.color.brightOrange));
                track.setHasPlayed(true);
            } else if (track.isHasPlayed()) {
                trackHolder.titleView.setTextColor(trackHolder.titleView.getResources().getColor(R.color.light_gray));
            } else {
                trackHolder.titleView.setTextColor(trackHolder.titleView.getResources().getColor(R.color.fm30_gloable_dark_txt));
            }

            trackHolder.itemView.setOnClickListener(new TrackClickListener(this, trackHolder, track));
        }


        public TrackAdapter(HeaderAdapter.OnItemClickListener listener, View.OnClickListener downloadClickListener) {
            this.listener = listener;
            this.downloadClickListener = downloadClickListener;
        }

        @Override
        public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_detail_track, parent, false);
            return new TrackViewHolder(view);
        }


        @Override
        public final synchronized void setItems(List items) {
            super.setItems(items);
        }

        public final class TrackViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            public TextView titleView;
            public TextView playCountView;
            public TextView durationView;
            public TextView updateTimeView;
            public ImageView downloadIcon;
            public RoundProgressBar progressView;

            /**
             * The play-count and duration drawables are set once when the holder is created, not
             * on every bind.
             */
            public TrackViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.trackTitle);
                playCountView = (TextView) itemView.findViewById(R.id.trackPlaytimes);
                durationView = (TextView) itemView.findViewById(R.id.trackDuration);
                updateTimeView = (TextView) itemView.findViewById(R.id.trackUpdateTime);
                downloadIcon = (ImageView) itemView.findViewById(R.id.downloadTrack);
                progressView = (RoundProgressBar) itemView.findViewById(R.id.roundProgressBar);
                TabViewUtil.setCompoundDrawable(playCountView, playCountView.getContext().getResources().getDrawable(R.drawable.ic_track_play_time));
                TabViewUtil.setCompoundDrawable(durationView, durationView.getContext().getResources().getDrawable(R.drawable.ic_track_time));
            }
        }
    }

}
