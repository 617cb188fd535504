/*
 * Batch download screen for one album that shows tracks one page at a time and keeps the checked
 * tracks per page in selectedTracksByPage. The download button passes the union of all pages to
 * GetDownloadAllAlbum, then closes the screen. Page changes go through loadTrackPage and
 * AlbumInfoCallback back into setTracks, which also recomputes the select-all box. Track download
 * states are refreshed on a private HandlerThread created in onAttach and pushed to the list on
 * the main thread. Between onResume and onPause a broadcast receiver updates single rows as
 * downloads complete or are deleted, and the nested adapter draws each row from its track's state
 * and current-page selection.
 */
package com.lannorix.fm.modules.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.TrackRangeHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.task.GetDownloadAllAlbum;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.util.TabViewUtil;
import com.lannorix.fm.common.util.dialog.MessageDialog;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.common.widget.RoundProgressBar;
import com.lannorix.fm.fragment.AbstractBaseFragment;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * 专辑节目批量下载Fragment
 */
public class DownloadTracksFragment extends AbstractBaseFragment implements View.OnClickListener {

    RecyclerView trackList;
    RecyclerView pageIndexList;
    TrackListAdapter trackAdapter;
    TrackIndexAdapter pageIndexAdapter;
    private TextView selectTracksButton;
    TextView selectTracksTip;
    Album album;
    int sortType = 0;
    /**
     * 各页已选中的节目，key 为页码
     */
    ArrayMap<Integer, HashSet<Track>> selectedTracksByPage = new ArrayMap<>();
    private CheckBox selectAllCheckBox;
    private TextView downloadNowButton;
    private AppSettings storageConfig;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Obtained at construction from the application instance, so it exists before any view is
     * built; the adapter reads its task list and UpdateTracksStateRunnable uses it off the main
     * thread.
     */
    DownloadManager downloadManager = DownloadService.getManager(LannoRixApplication.getInstance());
    private ViewGroup selectAllLayout;
    private View rootView2;
    private TextView titleView;
    private ImageView naviBackView;
    View statusBarBackground;
    private UpdateUiReceiver updateReceiver = new UpdateUiReceiver();
    /**
     * A single shared instance, so setSelectAllChecked can detach and reattach exactly this
     * listener.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new DownloadCheckedChangeListener(this);
    /**
     * One runnable instance lets refreshTrackStates drop a pending run with removeCallbacks before
     * posting again.
     */
    private Runnable updateTracksRunnable = new UpdateTracksStateRunnable(this);

    /**
     * 加载指定页的节目
     */
    static void loadTrackPage(DownloadTracksFragment fragment, int page) {
        // Requests the page in the album's stored sortType order; the callback carries the page
        // number, and the album's current page changes only when the request succeeds.
        ApiClientProvider.createClient().requestAlbumTracks(fragment.getContext(), fragment.album.getId(), page, fragment.sortType, new AlbumInfoCallback(fragment, page));
    }

    /**
     * Static bridge that lets AlbumInfoCallback reach the private setTracks.
     */
    static void showTracks(DownloadTracksFragment fragment, List<Track> tracks) {
        fragment.setTracks(tracks);
    }

    /**
     * 显示已选节目数、总大小及剩余空间
     */
    static void updateSelectedTracksTip(DownloadTracksFragment fragment) {
        // Counts the union of all pages, so tracks picked on other pages are included in the tip.
        Set<Track> selectedTracks = fragment.getSelectedTracks();
        int trackNum = selectedTracks.size();
        long bitCount = 0L;
        for (Track track : selectedTracks) {
            // Sizes are summed as getFileSize32kbits returns them; tracks of 1000 and 2500 give
            // 3500 before formatSize renders the total.
            bitCount = StringUtil.toLong(Long.valueOf(track.getFileSize32kbits())) + bitCount;
        }
        String downloadSize = FileSizeUtil.formatSize(bitCount);
        // 获取当前存储的剩余空间
        long availableBytes;
        // Free space is measured on the secondary storage path only when external storage is
        // enabled and a card with space exists; otherwise it is measured on the external storage
        // root.
        if (AppSettings.isExternalStorageEnabled() && AppSettings.hasSdCardWithSpace()) {
            AppSettings storageConfig = AppSettings.getInstance();
            String path = storageConfig.getSecondaryStoragePath();
            availableBytes = FileSizeUtil.availableBytes(new File(path).getAbsoluteFile());
        } else {
            // 内存
            availableBytes = FileSizeUtil.availableBytes(new File(AppSettings.getExternalStorageRoot()).getAbsoluteFile());
        }
        fragment.selectTracksTip.setText("共" + trackNum + "集，大小" + downloadSize + "，剩余空间"
                + FileSizeUtil.formatSize(availableBytes));
        fragment.selectTracksTip.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the fragment is inactive or has no activity, so delayed callers such as
     * PopBackRunnable can run after the screen is gone.
     */
    static void popBackStack(DownloadTracksFragment fragment) {
        if (fragment.isActive()) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * 创建实例
     * @param album 指定创建哪个专辑
     * @return Fragment 实例
     */
    public static DownloadTracksFragment newInstance(Album album) {
        DownloadTracksFragment downloadTracksFragment = new DownloadTracksFragment();
        Bundle args = new Bundle();
        // The clone is stored when clone() returns one; a null clone falls back to the caller's
        // album object.
        Album cloneAlbum = album.clone();
        args.putSerializable("album", cloneAlbum != null ? cloneAlbum : album);
        downloadTracksFragment.setArguments(args);

        return downloadTracksFragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album_download_tracks;
    }

    @Override
    protected final void initViews() {
        selectTracksButton = (TextView) findViewById(R.id.selectTracks);
        pageIndexList = (RecyclerView) findViewById(R.id.trackPageIndexes);
        trackList = (RecyclerView) findViewById(R.id.tracks);
        selectTracksTip = (TextView) findViewById(R.id.selectTracksTip);
        selectAllCheckBox = ((CheckBox) findViewById(R.id.selectAll));
        downloadNowButton = (TextView) findViewById(R.id.downloadNow);
        selectAllLayout = (ViewGroup) findViewById(R.id.selectAllLayout);
        rootView2 = findViewById(R.id.root);
        titleView = (TextView) findViewById(R.id.title);
        naviBackView = (ImageView) findViewById(R.id.naviBack);
        statusBarBackground = findViewById(R.id.statusBarBackGround);
    }

    @Override
    protected final void initData() {
        // 状态栏占位视图的高度设为状态栏高度
        if (DisplayUtil.isKitKatOrLater()) {
            int statusBarHeight = DisplayUtil.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = statusBarBackground.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarBackground.setLayoutParams(layoutParams);
        }
        naviBackView.setOnClickListener(new NavBackClickListener(this));
        titleView.setText("批量下载");
        // The album argument is written by newInstance; without it album stays null and all the
        // list, selection and button setup below is skipped.
        if (getArguments() != null && getArguments().containsKey("album")) {
            album = (Album) getArguments().getSerializable("album");
        }

        if(album != null){
            sortType = album.getSortType();
            // With more than one page, one range label and one empty selection set are created per
            // page; set keys are one-based to match getCurrentPage, so totalPage 3 gives keys 1, 2
            // and 3 against item indexes 0 to 2.
            if (album.getTotalPage() > 1) {
                ArrayList<String> itemNames = new ArrayList<>();

                for (int i = 0; i < album.getTotalPage(); i++) {
                    itemNames.add(TrackRangeHelper.formatTrackRange(album, i));

                    selectedTracksByPage.put(i + 1, new LinkedHashSet<Track>());
                }

                pageIndexList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                pageIndexAdapter = new TrackIndexAdapter(itemNames, new PageIndexClickListener(this));

                pageIndexList.setAdapter(pageIndexAdapter);
                // Page items are indexed from zero, hence the minus one.
                pageIndexAdapter.setSelectedIndex(album.getCurrentPage() - 1);
                // Only multi-page albums wire the button that toggles the page strip.
                selectTracksButton.setOnClickListener(this);
            } else {
                // A single-page album still gets a set under key 1, and its button loses its
                // drawables and shows the total episode count.
                selectedTracksByPage.put(1, new LinkedHashSet<Track>());
                selectTracksButton.setCompoundDrawables(null,null,null,null);
                selectTracksButton.setText("共" + album.getTrackCount() + "集");
            }
            trackList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            trackAdapter= new TrackListAdapter(this, new TrackCheckedChangeListener(this));
            trackList.setAdapter(trackAdapter);
            // Shows the tracks the album already holds, so the first page appears without a
            // network request.
            setTracks(album.getTrackList());

            selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);

            selectAllLayout.setOnClickListener(this);
            downloadNowButton.setOnClickListener(this);
        }
        storageConfig = AppSettings.getInstance();
    }

    private HashSet<Track> getCurrentPageTracks() {
        // Returns null when no set was created under the current page number; isTrackSelected
        // guards for that.
        return selectedTracksByPage.get(album.getCurrentPage());
    }

    /**
     * Replaces the album's track list and rebinds the adapter. Select-all is checked only when the
     * list is non-empty and every track is in the current page's set, so an empty or null list
     * leaves it unchecked. It ends by scheduling a background state refresh, which needs the
     * handler created in onAttach.
     */
    private void setTracks(List<Track> tracks) {
        if (album != null) {
            album.setTrackList(tracks);
            trackAdapter.setItems(album.getTrackList());
            boolean selected = false;
            if (!DisplayUtil.isListEmpty(tracks)) {
                selected = true;
                for (Track track: tracks) {
                    if (! isTrackSelected(track)) {
                        selected = false;
                        break;
                    }
                }
            }

            setSelectAllChecked(selected);
            refreshTrackStates();
        }

    }

    private boolean isTrackSelected(Track track) {
        return getCurrentPageTracks() != null && getCurrentPageTracks().contains(track);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectTracks:
                // Registered only for multi-page albums; shows or hides the page strip.
                pageIndexList.setVisibility(pageIndexList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.selectAllLayout:
                // Routes the row tap through the checkbox, so its checked-change listener runs
                // just as for a direct tap.
                selectAllCheckBox.performClick();
                break;
            case R.id.downloadNow:
                boolean empty = getSelectedTracks().size() == 0;
                if (!empty) {
                    // When TrackRangeHelper.isPlayerBusy() is true the download starts at once;
                    // otherwise a dialog asks first, and its confirm path allows mobile downloads
                    // before downloading.
                    if (TrackRangeHelper.isPlayerBusy()) {
                        downloadSelectedTracks();
                    } else {
                        MessageDialog.showOperationSpecial(v.getContext(), R.string.setting_gprs_save_close_tip_string,
                                R.string.exit_confirm, R.string.exit_cancel, R.drawable.network_xhdpi, new ConfirmDownloadListener(this), new CancelDownloadListener(this));
                    }
                } else {
                    if (isActive()) {
                        ToastUtils.showToast(getContext(), "请选择需下载节目");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Queues the selection, marks the matching visible rows as state 2, clears every page's
     * selection and leaves the screen after 500 ms.
     */
    final void downloadSelectedTracks() {
        if (album != null) {
            // The clone carries the selection as its track list, so the fragment's own album keeps
            // the page being displayed.
            Album copy = album.clone();
            copy.setTrackList(new ArrayList<Track>(getSelectedTracks()));
            // Each call creates a new cached thread pool for this task.
            new GetDownloadAllAlbum(getActivity()).executeOnExecutor(Executors.newCachedThreadPool(), copy);
        }
        // Rows are matched by id; selected tracks from other pages have no row in the adapter and
        // change nothing here.
        for (Track bTract : getSelectedTracks()) {
            for (Track tTrack : (List<Track>) trackAdapter.getItems()) {
                if (bTract.getId() == tTrack.getId()) {
                    tTrack.setState(2);
                }
            }
        }
        // Must run after both getSelectedTracks calls above, because those rebuild the selection
        // from these page sets.
        for (HashSet<Track> tracks : selectedTracksByPage.values()) {
            tracks.clear();
        }

        // Unchecking through setChecked fires checkedChangeListener; otherwise the list is redrawn
        // directly so the new states and cleared boxes show.
        if (selectAllCheckBox.isChecked()) {
            selectAllCheckBox.setChecked(false);
        } else {
            trackAdapter.notifyDataSetChanged();
        }
        // Posted to the root view's queue, so the pop happens 500 ms later; popBackStack re-checks
        // that the fragment is still active.
        rootView2.postDelayed(new PopBackRunnable(this), 500);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The player bar is hidden while this screen is resumed and shown again in onPause.
        if (getActivity() instanceof BasePlayerActivity) {
            ((BasePlayerActivity) getActivity()).hidePlayer();
        }
        // Refreshes states that may have changed while paused, then listens for download
        // broadcasts until onPause.
        refreshTrackStates();
        IntentFilter downloadIntentFilter = new IntentFilter(UpdateUiReceiver.ACTION_UPDATE_UI);
        getActivity().registerReceiver(updateReceiver, downloadIntentFilter);
        Logger.logJoined(new String[]{tag, "onResume"});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(updateReceiver);
        if (getActivity() instanceof BasePlayerActivity) {
            ((BasePlayerActivity) getActivity()).showPlayer();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new thread is started on each attach, and the state refreshes posted to it run off the
        // main thread.
        handlerThread = new HandlerThread(tag);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Quitting stops the looper, so runnables posted afterwards are not run.
        handlerThread.quit();
    }

    void refreshTrackStates() {
        // Removing first collapses a burst of refresh requests into at most one pending run.
        handler.removeCallbacks(updateTracksRunnable);
        handler.post(updateTracksRunnable);
    }

    /**
     * Detaching the listener first keeps this programmatic change from being handled like a user
     * tap on select-all.
     */
    final void setSelectAllChecked(boolean checked) {
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(checked);
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    final Set<Track> getSelectedTracks() {
        // Builds a new set on every call, so a track present in several pages counts once under
        // Track's equals and hashCode, and callers may change the result freely.
        Set<Track> selectedTracks = new HashSet<>();
        for (HashSet<Track> tracks : selectedTracksByPage.values()) {
            selectedTracks.addAll(tracks);
        }
        return selectedTracks;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Loaded from nextAnim for both directions; only the enter case attaches the status-bar
        // fade.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        if (enter) {
            animation.setAnimationListener(new FragmentAnimationListener(this));
        } else {
            // On exit, the status bar background is set fully transparent.
            statusBarBackground.setBackgroundColor(Color.TRANSPARENT);
        }
        return animation;
    }

    /**
     *  广播接收器，下载状态变化时更新UI
     */
    private final class UpdateUiReceiver extends BroadcastReceiver {
        /**
         * 广播标识
         */
        public static final String ACTION_UPDATE_UI = "com.lannorix.fm.download.DownloadService.UpdateUi";

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Other actions are ignored, and so is a broadcast with no type, which reads as -1 and
            // falls to default.
            if (intent != null && ACTION_UPDATE_UI.equals(intent.getAction())) {
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    /**
                     * 完成一个下载
                     */
                    case 1:
                        // Type 1: if the album ids match, the track is found by indexOf in the
                        // shown list and set to state 3; tracks not on the shown page are ignored.
                        Album album1 = (Album) intent.getSerializableExtra("data_album");
                        Track track1 = (Track) intent.getSerializableExtra("data_track");
                        if (album1.getId() == album.getId()) {
                            int id = album.getTrackList().indexOf(track1);
                            if (id >= 0) {
                                Track tmpTrack = album.getTrackList().get(id);
                                if (tmpTrack != null) {
                                    tmpTrack.setState(3);
                                    trackAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    /**
                     * 删除下载任务成功
                     */
                    case 4:
                        // Type 4 does the same lookup, with null checks on both extras, then
                        // returns the track to state 1 and shows a toast confirming the deletion.
                        Album album2 = (Album) intent.getSerializableExtra("data_album");
                        Track track2 = (Track) intent.getSerializableExtra("data_track");
                        if (album2 != null && track2 != null) {
                            if (album2.getId() == album.getId()) {
                                int id = album.getTrackList().indexOf(track2);
                                if (id >= 0) {
                                    Track tempTrack = album.getTrackList().get(id);
                                    if (tempTrack != null) {
                                        tempTrack.setState(1);
                                        trackAdapter.notifyDataSetChanged();
                                        ToastUtils.showToast(trackList.getContext(), "删除下载任务成功");
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Draws Track rows according to their state, holds the fragment weakly, and reads the
     * selection through isTrackSelected.
     */
    public static final class TrackListAdapter extends HeaderAdapter {

        private CompoundButton.OnCheckedChangeListener checkListener;
        private List<DownloadTask> downloadTasks;
        private WeakReference<DownloadTracksFragment> fragmentRef;

        public TrackListAdapter(DownloadTracksFragment fragment, CompoundButton.OnCheckedChangeListener checkListener) {
            this.checkListener = checkListener;
            fragmentRef = new WeakReference<>(fragment);
            // downloadTasks is captured once here from the fragment's download manager.
            if (fragmentRef.get() != null) {
                downloadTasks = fragmentRef.get().downloadManager.getDownloadTaskList();
            }
        }

        @Override
        public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new TrackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_download_track, parent, false));
        }

        public final class TrackViewHolder extends RecyclerView.ViewHolder {
            private ViewGroup itemHost;
            public TextView titleView;
            public TextView playTimesView;
            public TextView durationView;
            public TextView updateTimeView;
            public CheckBox selectBox;
            public RoundProgressBar progressBar;
            public TrackViewHolder(View itemView) {
                super(itemView);
                itemHost = (ViewGroup) itemView.findViewById(R.id.download_track_item_host);
                titleView = ((TextView) itemView.findViewById(R.id.trackTitle));
                playTimesView = ((TextView) itemView.findViewById(R.id.trackPlaytimes));
                durationView = (TextView) itemView.findViewById(R.id.trackDuration);
                updateTimeView = (TextView) itemView.findViewById(R.id.trackUpdateTime);
                selectBox = (CheckBox) itemView.findViewById(R.id.selectTrack);
                // The play-count and duration icons are attached once per holder rather than on
                // every bind.
                TabViewUtil.setCompoundDrawable(playTimesView, playTimesView.getContext().getResources().getDrawable(R.drawable.ic_track_play_time));
                TabViewUtil.setCompoundDrawable(durationView, durationView.getContext().getResources().getDrawable(R.drawable.ic_track_time));
                progressBar = (RoundProgressBar) itemView.findViewById(R.id.roundProgressBar);
            }
        }

        @Override
        public final void bindItem(RecyclerView.ViewHolder viewHolder, int position, Object item) {
            Track track = (Track) item;
            TrackViewHolder trackHolder = (TrackViewHolder) viewHolder;
            trackHolder.titleView.setText(track.getTitle());
            trackHolder.playTimesView.setText(StringUtil.formatCount(track.getPlayCount()));
            trackHolder.durationView.setText(track.getDuration());
            trackHolder.updateTimeView.setText(track.getUpdateTime());
            trackHolder.progressBar.setTrack(track);
            // A new listener on each bind ties the progress control to this row's track.
            trackHolder.progressBar.setOnClickListener(new DownloadTrackClickListener(this,trackHolder,track));

            // 这里如果不将 OnCheckedChangeListener 置空，回收的时候将可能造成不必要的 check。
            trackHolder.selectBox.setTag(position);
            // The tag set above is the position that TrackCheckedChangeListener uses as the index
            // into the album's track list.
            trackHolder.selectBox.setOnCheckedChangeListener(null);
            trackHolder.selectBox.setOnClickListener(null);
            // Row taps go to DownloadButtonClickListener whatever the track's state.
            trackHolder.itemHost.setOnClickListener(new DownloadButtonClickListener(this,trackHolder));

            if (track.isDownloadable()) {  // 可下载

                // States 2 and 4 both hide the box and show the progress control, while state 3
                // shows a completed icon in place of the checkbox.
                switch (track.getState()) {

                    case 3:
                        // 下载完成
                        trackHolder.selectBox.setBackgroundResource(R.drawable.ic_album_item_download_complete);
                        trackHolder.selectBox.setVisibility(View.VISIBLE);
                        trackHolder.progressBar.setVisibility(View.GONE);
                        break;
                    case 4:
                        trackHolder.selectBox.setVisibility(View.INVISIBLE);
                        trackHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // 已加入下载
                        trackHolder.selectBox.setVisibility(View.INVISIBLE);
                        trackHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // 未下载
                        DownloadTracksFragment fragment = fragmentRef.get();
                        trackHolder.selectBox.setBackgroundResource(R.drawable.sel_checkbox_list_item);
                        if (fragment != null && fragment.isTrackSelected(track)) {
                            trackHolder.selectBox.setChecked(true);
                        } else {
                            trackHolder.selectBox.setChecked(false);
                        }
                        trackHolder.selectBox.setVisibility(View.VISIBLE);
                        trackHolder.selectBox.setOnCheckedChangeListener(checkListener);
                        trackHolder.progressBar.setVisibility(View.GONE);
                        break;
                }
            } else {  // 不可下载
                // A track that can't be downloaded shows a blocked icon and gets a click listener
                // but never the checked-change listener, so it cannot join the selection.
                trackHolder.selectBox.setBackgroundResource(R.drawable.noallow_ico);
                trackHolder.selectBox.setOnClickListener(new NotDownloadableClickListener(this,trackHolder));
                trackHolder.selectBox.setVisibility(View.VISIBLE);
                trackHolder.progressBar.setVisibility(View.GONE);
            }

        }
    }
}
