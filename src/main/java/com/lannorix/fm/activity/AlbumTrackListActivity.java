/*
 * Shows one album's tracks in a zooming list, with a two-page swipeable header (album card and
 * introduction), a podcaster row, page selectors in blocks of 100 tracks, a sort toggle, and a
 * switch between the server's track list and the locally downloaded tracks. The static helpers
 * take the activity as a parameter and read or write its package-private fields directly, and the
 * listener, callback and runnable objects are built with the activity, so those fields are state
 * shared across all of them. Lifecycle order matters: onCreate binds views and reads the launch
 * extras, onResume reads the saved sort order and registers the broadcast receiver that onPause
 * unregisters, and onPostResume starts loading. Server results pass through bindAlbum and
 * onTracksLoaded into tracks and the adapter, while download and playback broadcasts patch track
 * states and localTracks in place.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumPageAdapter;
import com.lannorix.fm.adapters.TrackListAdapter;
import com.lannorix.fm.config.ImageConstants;
import com.lannorix.fm.data.PlaybackHistory;
import com.lannorix.fm.data.StorageConfig;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.share.ShareContent;
import com.lannorix.fm.share.ShareManager;
import com.lannorix.fm.share.ShareManager.SharePlatform;
import com.lannorix.fm.stats.StatsLogger;
import com.lannorix.fm.widget.ChildViewPager;
import com.lannorix.fm.widget.CommonDialog;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.fm.widget.ScrollStateListener;
import com.lannorix.fm.widget.ZoomImageListView;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.player.PlayerManager;
import com.lannorix.lib.util.DensityUtils;
import com.lannorix.lib.util.DownloadPathUtils;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.PlayHelper;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.ViewUtils;
import com.lannorix.statistics.StatisticsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 专辑下的节目列表
 */
public class AlbumTrackListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ZoomImageListView.OnZoomListener {

    /**
     * Supplies the header ViewPager with two fixed pages, firstPage at position 0 and
     * secondPageHead at position 1. Each page view is added to the container when instantiated and
     * removed when destroyed. Because Android's addView throws when a child already has a parent,
     * a page view must be detached before the pager asks for it again.
     */
    private final class HeaderPagerAdapter extends PagerAdapter {
        private HeaderPagerAdapter() {
        }

        /**
         * The byte argument is ignored and only delegates to the private constructor; onCreate
         * builds the adapter through this overload with (byte) 0.
         */
        HeaderPagerAdapter(byte b) {
            this();
        }

        @Override
        public final int getCount() {
            // Fixed at 2 to match the two inflated header layouts and the two dots that
            // updatePageDots draws.
            return 2;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so a plain identity
            // check is enough to match a view to its key.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Only positions 0 and 1 assign a view; getCount of 2 keeps the pager from asking for
            // any other position, which would leave null here.
            View pagerItemView = null;
            if (position == 0) {
                pagerItemView = firstPage;
            }
            if (position == 1) {
                pagerItemView = secondPageHead;
            }
            container.addView(pagerItemView);
            return pagerItemView;
        }
    }

    /**
     * Read from the launch extras, defaulting to 0 when absent; it is set only through
     * startWithCategory.
     */
    private int categoryId;
    private int subCategoryId;

    DTActionBar actionBar;
    LannoRixApplication app;
    DownloadManager downloadManager;

    /** 全部与下载 切换 radiobutton */
    private RadioButton totalRadio, localRadio;
    RadioGroup headerTypeGroup, actionBarTypeGroup;

    /**
     * Starts as a blank Album whose id, title and last-download stamp come from the launch extras.
     * Requests use its id and lastDownloadAt, the subscribe button reads its subscribed flag, and
     * the download dialog reads its count.
     */
    Album currentAlbum = new Album();
    /** 首次 onPostResume */
    private boolean firstResume = true;
    int albumId;
    private String albumTitle;
    ImageView albumBackground;
    ZoomImageListView trackListView;
    TrackListAdapter trackAdapter;
    /**
     * tracks holds the server page and localTracks holds the downloaded tracks of this album. The
     * adapter is pointed at one list or the other depending on the mode, and broadcasts update
     * both.
     */
    ArrayList<Track> tracks = new ArrayList<Track>();
    ArrayList<Track> localTracks = new ArrayList<Track>();

    private TrackUpdateReceiver updateReceiver;
    /**
     * Also run directly, rather than posted, from bindAlbum and from download broadcast type 14.
     */
    Runnable refreshTask = new TrackStateRefreshRunnable(this);
    private Handler handler;
    private ToggleButton sortToggle, headerSortToggle;
    /**
     * Holds 0 or 1 and is toggled in onClick. previousSortState is compared against it in
     * onTracksLoaded, and a mismatch triggers another load. loadTracks sets the two equal again
     * after each request.
     */
    int sortState = 0;
    int previousSortState = sortState;
    int screenHeight;
    ImageView pageExpandIndicator;
    TextView tracksHotText, tracksCountText, introText,
            updateStatusText, downloadMasterText, headerDownloadMaster;
    ImageView updateStatusImage, podcasterAvatar, albumImage;
    TextView podcasterName, trackNumText, newTracksTipNum;
    ToggleButton followToggle;

    TextView albumNameText;
    /**
     * Gates download broadcast types 1 and 6. Broadcast type 14 sets it back to true.
     */
    boolean active = true;

    /** 分页逻辑：以百为单位 */
    int currentPage = 1;
    /** 专辑总页数 */
    int totalPages;
    private GridView pageGrid;
    private AlbumPageAdapter pageAdapter;
    Album displayedAlbum;
    View pageContainer, noNetConnectView, headerDownloadLayout,
            downloadLayout, podcasterInfo, podcasterAnchor, noTracksView,
            noNetView, podcasterVipFlag, pageSubContainer;
    private View shareButton;
    private View headerTracksIndicator;
    View actionBarIndicator;
    View headerView;
    private LayoutInflater inflater;
    LinearLayout horizontalPageContainer;
    /**
     * Holds the horizontal page buttons in page order. Each button's tag is its 1-based page
     * number, which updatePageButtons compares with currentPage.
     */
    private List<Button> pageButtons = new ArrayList<Button>(4);
    Podcaster podcaster = null;
    private LinearLayout firstPage, secondPageHead, dotsLayout;
    private ChildViewPager pager;
    private HeaderPagerAdapter pagerAdapter;
    private TextView addConcernButton;
    String tracksType, tracksTypeExtra;
    ProgressBarText progressBar, headerProgressBar;
    private Context context;
    ImageLoader.DisplayOptions avatarImageOptions, trackImageOptions;

    PlayerManager dataManager;
    /** 页卡改变监听器 */
    private ViewPager.OnPageChangeListener pageChangeListener = new HeaderPageChangeListener(this);

    AbsListView.OnScrollListener scrollListener = new HeaderScrollListener(this);
    /** 滚动条监听器 */
    private ScrollStateListener trackScrollListener = new TrackListScrollStateListener(this, scrollListener);

    View.OnClickListener downloadClickListener = new DownloadPageClickListener(this);
    /** 本地下载点击 */
    private View.OnClickListener localDownloadClickListener = new LocalDownloadClickListener(this);
    /**
     * Installed only on headerTypeGroup by bindListeners. The action-bar copy of the group gets a
     * null listener.
     */
    RadioGroup.OnCheckedChangeListener tracksTypeCheckListener = new TracksTypeCheckedListener(this);

    /**
     * Registered in onResume and unregistered in onPause, so list updates from playback and
     * downloads arrive only while the screen is resumed.
     */
    private final class TrackUpdateReceiver extends BroadcastReceiver {
        private TrackUpdateReceiver() {
        }

        TrackUpdateReceiver(byte b) {
            this();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The playing-item branch copies the stored playback position onto the matching listed
            // track. It redraws the list even when no id arrived or no track matched.
            if (intent.getAction().equals("com.lannorix.fm.playing.item")) {
                // Defaults to -1, so a missing extra skips the search.
                int trackId = intent.getIntExtra("data_track_id", -1);
                if (trackId >= 0) {
                    // The search stops at the first track with a matching id. History seconds are
                    // copied only when PlaybackHistory has a record, so a track without history
                    // keeps its old value.
                    Iterator<Track> it = tracks.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Track track = it.next();
                        if (track.getId() == trackId) {
                            Track history = PlaybackHistory.getInstance().getTrackHistory(trackId);
                            if (history != null) {
                                track.setHistorySeconds(history.getHistorySeconds());
                            }
                            break;
                        }
                    }
                }
                trackAdapter.notifyDataSetChanged();
            } else if (intent != null && "com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
                // Download UI updates are told apart by the int "type" extra. Types 1, 6, 8 and 14
                // are handled, and any other type is ignored.
                switch (intent.getIntExtra("type", -1)) {
                    case 1: {
                        if (active) {
                            Album newAlbum = (Album) intent.getSerializableExtra("data_album");
                            final Track newTrack = (Track) intent.getSerializableExtra("data_track");
                            // Only broadcasts for the album on screen are handled, compared by id
                            // against albumId from the launch extras.
                            if (newAlbum.getId() == albumId) {
                                // indexOf uses Track.equals, so whether the serialized copy from
                                // the broadcast finds the listed instance depends on how tracks
                                // compare. A match is set to state 3 on the listed object itself.
                                int indexTrack = tracks.indexOf(newTrack);
                                if (indexTrack >= 0) {
                                    final Track listedTrack = tracks.get(indexTrack);
                                    if (listedTrack != null) {
                                        listedTrack.setState(3);
                                        trackAdapter.notifyDataSetChanged();
                                    }
                                }
                                //如果下载的任务中包含当前界面的专辑, 就加到列表里面，去重
                                if (localTracks.indexOf(newTrack) < 0) {//本地不存在
                                    // Locks the same list that sortLocalTracks locks, so the add
                                    // and the re-sort happen as one step relative to other sorts.
                                    synchronized (localTracks) {
                                        localTracks.add(newTrack);
                                        noTracksView.setVisibility(View.GONE);
                                        //按照顺序  重新插入到本地列表中
                                        sortLocalTracks();
                                        trackAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        }
                    }
                        break;
                    case 6: {
                        if (active) {
                            Album newAlbum = (Album) intent.getSerializableExtra("data_album");
                            final Track newTrack = (Track) intent.getSerializableExtra("data_track");
                            if (newAlbum.getId() == albumId) {
                                // Only the one matching listed track moves to state 2. Tracks that
                                // appear only in localTracks are left alone.
                                int indexTrack = tracks.indexOf(newTrack);
                                if (indexTrack >= 0) {
                                    Track listedTrack = tracks.get(indexTrack);
                                    listedTrack.setState(2);
                                    trackAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                        break;
                    case 8: {
                        Album newAlbum = (Album) intent.getSerializableExtra("data_album");
                        if (newAlbum.getId() == albumId) {
                            // Every track on the current page is set to state 2, not just one.
                            // Unlike types 1 and 6, this case is not gated on active.
                            for (Iterator<Track> it = tracks.iterator(); it.hasNext(); ) {
                                Track listedTrack = it.next();
                                listedTrack.setState(2);
                            }
                            trackAdapter.notifyDataSetChanged();
                        }
                    }
                        break;
                    case 14: {
                        // Runs refreshTask on the receiver's thread right away instead of posting
                        // it through handler.
                        active = true;
                        refreshTask.run();
                    }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /** 弹出下载当前页的确认框 */
    static void showDownloadPageDialog(AlbumTrackListActivity activity) {
        // Defaults to a full page of 100 and is only reduced on or past the last page. For an
        // album of 250 tracks in 3 pages, pages 1 and 2 give 100, page 3 gives 250 % 100 = 50, and
        // a page number past totalPages gives 0. An exact multiple, such as 300 tracks on page 3,
        // keeps 100.
        int count = 100;
        if (activity.currentAlbum != null) {
            if (activity.currentPage >= activity.totalPages) {
                if (activity.currentPage == activity.totalPages) {
                    if (activity.currentAlbum.getCount() % 100 != 0) {
                        count = activity.currentAlbum.getCount() % 100;
                    }
                } else {
                    count = 0;
                }
            }
            // The computed count both fills the message's format slot and is passed to the confirm
            // listener, so the dialog text and the listener use the same number.
            new CommonDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.album_dialog_downloadpage_title))
                    .setMessage(String.format(activity.getString(R.string.album_dialog_downloadpage_content),
                            count))
                    .setPositiveListener(new DownloadPageConfirmListener(activity, count)).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.album_toast_album_incomplete), Toast.LENGTH_SHORT).show();
        }
    }

    /** 全部节目加载完成后刷新列表 */
    static void onTracksLoaded(AlbumTrackListActivity activity) {
        // An empty result resets the paging to 0 and requests again, once: an empty result with
        // the paging already reset shows the no-tracks view. A changed sort order also reloads.
        // Only an unchanged, non-empty result restores the scroll position.
        if (activity.tracks.isEmpty()) {
            // Records whether the album's page was non-zero before it is zeroed. Because of this
            // flag, a second empty response, which arrives with the page already 0, shows the
            // empty view instead of requesting again.
            boolean again = activity.currentAlbum.getCurrentPage() != 0;
            activity.currentAlbum.setTotalPage(0);
            activity.currentAlbum.setCurrentPage(0);
            if (again)
                activity.loadTracks();
        } else if (activity.previousSortState != activity.sortState) {
            activity.loadTracks();
        } else {
            activity.trackListView.post(new RestoreListPositionRunnable(activity));
        }
        // The adapter is pointed at tracks on every path, including the two paths that start
        // another load, so the current result stays on screen in the meantime. This also switches
        // the adapter away from localTracks.
        activity.trackAdapter.setTracks(activity.tracks);
        activity.noTracksView.setVisibility(activity.tracks.isEmpty() ? View.VISIBLE : View.GONE);
        activity.bindPages(activity.currentAlbum);
        // Puts back the page-download listener on both download buttons, because loadLocalTracks
        // swaps in the local-download listener when the local list is shown.
        activity.headerDownloadMaster.setOnClickListener(activity.downloadClickListener);
        activity.downloadMasterText.setOnClickListener(activity.downloadClickListener);
    }

    static void stopLoading(AlbumTrackListActivity activity, View view) {
        ViewUtils.setLoading(activity, view, false);
    }

    static void requestFollowPodcaster(AlbumTrackListActivity activity, CompoundButton button) {
        activity.followPodcaster(button);
    }

    /** 通过下载服务下载单个节目 */
    static void downloadTrack(AlbumTrackListActivity activity, Track track, Album album) {
        // Does nothing when either argument is null. Otherwise it asks DownloadService to queue
        // the track with type 6 and the album and track as serialized extras, then confirms with a
        // toast.
        if (track != null && album != null) {
            Intent intent = new Intent(activity, DownloadService.class);
            intent.setAction("duotinfm.download.service.action");
            intent.putExtra("type", 6);
            intent.putExtra("data_album", album);
            intent.putExtra("data_track", track);
            activity.startService(intent);
            ToastUtils.show(activity, activity.getString(R.string.public_download_toast_had_queued));
            // Logs the current page, the track's index in tracks (-1 if it is not listed) and the
            // "undownloaded" tag.
            List<String> logData = new ArrayList<String>();
            logData.add("" + activity.currentPage);
            logData.add(String.valueOf(activity.tracks.indexOf(track)));
            logData.add("undownloaded");
            StatisticsAgent.onEvent(activity, "album downloaded page", "download", logData);
        }
    }

    static void requestRefreshTracks(AlbumTrackListActivity activity, boolean forceCurrent) {
        activity.refreshTracks(forceCurrent);
    }

    /** 下载目录剩余空间是否不足 50MB */
    static boolean isStorageSpaceLow() {
        boolean low = true;
        StorageConfig.getInstance();
        // Checks the external download directory only when external storage is both selected and
        // mounted. In every other case it checks the default download directory.
        if (StorageConfig.isExternalStorageSelected() && StorageConfig.isExternalStorageMounted()) {
            StorageConfig.getInstance();
            String path = StorageConfig.getExternalDownloadDir();
            // The limit of 52428800 bytes is 50 × 1024 × 1024 and is inclusive, so exactly 50 MB
            // free still counts as low.
            if (FileUtils.getAvailableSpace(new File(path).getAbsoluteFile()) <= 52428800L) {
                return low;
            }
        } else if (FileUtils.getAvailableSpace(new File(StorageConfig.getDefaultDownloadDir()).getAbsoluteFile()) <= 52428800L) {
            return low;
        }
        return false;
    }

    static void unfollowPodcaster(AlbumTrackListActivity activity, CompoundButton button) {
        // Does nothing when no podcaster has been bound yet. Otherwise the button shows a loading
        // state and is disabled here; UnfollowPodcasterCallback receives the button.
        if (activity.podcaster != null) {
            ViewUtils.setLoading(activity, button, true);
            button.setEnabled(false);
            ApiClient.getInstance().unfollowPodcaster(activity, activity.podcaster.getId(),
                    new UnfollowPodcasterCallback(activity, button));
        }
    }

    /** 显示专辑与主播信息 */
    static void bindAlbum(AlbumTrackListActivity activity, Album album) {
        // With a podcaster, its avatar, VIP flag, name and follow state are shown, and it is kept
        // in the podcaster field for the follow and unfollow calls. Without one, the row is hidden
        // and the anchor's bottom margin is zeroed.
        Podcaster podcaster = album.getPodcaster();
        if (podcaster != null) {
            activity.podcaster = podcaster;
            String avatarUrl = podcaster.getImageUrl();
            if (!StringUtil.isEmpty(avatarUrl)) {
                ImageLoader.displayImage(avatarUrl, activity.podcasterAvatar, activity.avatarImageOptions,
                        new ImageLoader.ImageDisplayConfig(true));
            }
            activity.podcasterVipFlag.setVisibility(podcaster.isVip() ? View.VISIBLE : View.GONE);
            activity.podcasterName.setText(podcaster.getRealName());
            activity.podcasterInfo.setVisibility(View.VISIBLE);
            activity.followToggle.setChecked(podcaster.isFollowed());
            // Selecting the name is what lets a TextView set to marquee ellipsizing scroll its
            // text.
            activity.podcasterName.setSelected(true);
        } else {
            activity.podcasterInfo.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.podcasterAnchor.getLayoutParams();
            layoutParams.bottomMargin = 0;
            activity.podcasterAnchor.setLayoutParams(layoutParams);
            activity.podcasterAnchor.requestLayout();
        }
        activity.actionBar.setTitle(album.getSubCategoryTitle());
        activity.albumNameText.setText(album.getTitle());
        activity.tracksCountText.setText(String.valueOf(album.getCount()));
        activity.tracksHotText.setText(StringUtil.formatCount(album.getPlayTimes()));
        activity.introText.setText(album.getDescription());
        // totalPages and currentPage are copied from the album before bindPages runs below, and
        // bindPages then reads currentPage back from the album.
        activity.totalPages = album.getTotalPage();
        activity.currentPage = album.getCurrentPage();
        String imageUrl = album.getImageUrl();
        String tagImageUrl = album.getTagImageUrl();
        // The tag image is loaded only inside this branch, so an album with a tag image but no
        // cover URL shows neither image.
        if (!StringUtil.isEmpty(imageUrl)) {
            ImageLoader.ImageDisplayConfig backgroundExtra = new ImageLoader.ImageDisplayConfig();
            // Only the background copy of the cover is blurred, with radius 25; albumImage shows
            // it unblurred with the same options.
            backgroundExtra.blurRadius = 25;
            ImageLoader.displayImage(album.getImageUrl(), activity.albumImage, activity.trackImageOptions);
            ImageLoader.displayImage(album.getImageUrl(), activity.albumBackground, activity.trackImageOptions, backgroundExtra);
            if (!TextUtils.isEmpty(tagImageUrl)) {
                ImageLoader.displayImage(tagImageUrl, activity.updateStatusImage, activity.trackImageOptions);
            }
        }
        // Updated status 2 selects the finish-time label; every other value selects the
        // last-update label. Both append getLastUpdatedTime.
        if (album.getUpdatedStatus() == 2) {
            String statusText = "完结时间: " + album.getLastUpdatedTime();
            activity.updateStatusText.setText(statusText);
        } else {
            String statusText = "上次更新: " + album.getLastUpdatedTime();
            activity.updateStatusText.setText(statusText);
        }
        activity.updateSubscribeButton();
        // The page bar is only built in total mode. In local mode the page container stays hidden
        // by loadLocalTracks.
        if ("album_tracks_total".equals(activity.tracksType)) {
            activity.bindPages(album);
        }
        // Replaces the list contents in place rather than swapping the list, so the adapter built
        // on tracks in onCreate keeps seeing the new items.
        activity.tracks.clear();
        activity.tracks.addAll(album.getTrackList());
        // Runs the state-refresh task at once, before the redraw on the next line, so the first
        // draw already has refreshed track states.
        activity.refreshTask.run();
        activity.trackAdapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
        activity.trackListView.restoreZoomImage();
        int newContentNum = album.getNewContentNum();
        if (newContentNum > 0) {
            // Caps the badge text at "99+", so 150 new tracks show "99+" and 12 show "12". Zero or
            // a negative count hides the badge.
            String numText = newContentNum > 99 ? "99+" : String.valueOf(newContentNum);
            activity.newTracksTipNum.setVisibility(View.VISIBLE);
            activity.newTracksTipNum.setText(numText);
        } else {
            activity.newTracksTipNum.setVisibility(View.GONE);
        }
        activity.progressBar.setVisibility(View.GONE);
    }

    /** 把本地播放进度填入专辑节目 */
    static void applyPlayHistory(AlbumTrackListActivity activity, Album album) {
        // Does nothing for a null album or track list. Each album track is looked up in this
        // album's stored history with indexOf, which uses Track.equals, and takes the stored
        // seconds when it is found.
        if (album != null && album.getTrackList() != null) {
            List<Track> history = PlaybackHistory.getInstance().getAlbumHistory(activity.albumId);
            for (Track track : album.getTrackList()) {
                int index = history.indexOf(track);
                if (index >= 0) {
                    track.setHistorySeconds(history.get(index).getHistorySeconds());
                }
            }
        }
    }

    /** 显示无网络提示 */
    static void showNoNetwork(AlbumTrackListActivity activity) {
        // INVISIBLE keeps the list's layout space while the no-network view covers it. The page
        // bar and loading text are removed.
        activity.trackListView.setVisibility(View.INVISIBLE);
        activity.noNetConnectView.setVisibility(View.VISIBLE);
        activity.pageContainer.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }

    /** 打开专辑全部节目列表，并带上分类信息 */
    public static void startWithCategory(Context context, Album album, int categoryId, int subCategoryId) {
        Intent intent = new Intent(context, AlbumTrackListActivity.class);
        if (album != null) {
            intent.putExtra("extra_data_album_id", album.getId());
            intent.putExtra("extra_data_album_title", album.getSubCategoryTitle());
            intent.putExtra("extra_data_category_id", categoryId);
            intent.putExtra("extra_data_sub_category_id", subCategoryId);
            intent.putExtra("extra_last_download", album.getLastDownloadAt());
            intent.putExtra("extra_album_tracks_type", "album_tracks_total");

        }
        context.startActivity(intent);
    }

    /** 本地节目列表 */
    public static void startLocalTracks(Context context, Album album) {
        Intent intent = new Intent(context, AlbumTrackListActivity.class);
        if (album != null) {
            intent.putExtra("extra_data_album_id", album.getId());
            intent.putExtra("extra_data_album_title", album.getSubCategoryTitle());
            intent.putExtra("extra_album_tracks_type", "album_tracks_local");
            intent.putExtra("extra_last_download", album.getLastDownloadAt());
        }
        context.startActivity(intent);
    }

    /** 全部节目列表 */
    public static void startTotalTracks(Context context, Album album) {
        Intent intent = new Intent(context, AlbumTrackListActivity.class);
        if (album != null) {
            intent.putExtra("extra_data_album_id", album.getId());
            intent.putExtra("extra_data_album_title", album.getSubCategoryTitle());
            intent.putExtra("extra_last_download", album.getLastDownloadAt());
            intent.putExtra("extra_album_tracks_type", "album_tracks_total");
        }
        context.startActivity(intent);
    }


    /**
     * Uses request code 9834 for the result. Unlike the other starters it passes no last-download
     * extra, so currentAlbum's lastDownloadAt stays unset on a fresh launch.
     */
    public static void startForResult(Activity activity, Album album) {
        Intent intent = new Intent(activity, AlbumTrackListActivity.class);
        if (album != null) {
            intent.putExtra("extra_data_album_id", album.getId());
            intent.putExtra("extra_data_album_title", album.getSubCategoryTitle());
            intent.putExtra("extra_album_tracks_type", "album_tracks_total");
        }
        activity.startActivityForResult(intent, 9834);
    }


    private void readIntentExtras() {
        final Intent i = getIntent();
        if (i != null) {
            albumId = i.getIntExtra("extra_data_album_id", 0);
            albumTitle = i.getStringExtra("extra_data_album_title");
            categoryId = i.getIntExtra("extra_data_category_id", 0);
            subCategoryId = i.getIntExtra("extra_data_sub_category_id", 0);

            tracksTypeExtra = i.getStringExtra("extra_album_tracks_type");
            // Only overwrites lastDownloadAt when the extra is present. On onNewIntent without it,
            // the value from the earlier intent survives on currentAlbum.
            if (i.hasExtra("extra_last_download")) {
                String lastDownload = i.getStringExtra("extra_last_download");
                currentAlbum.setLastDownloadAt(lastDownload);
            }
            // An absent or empty type falls back to total mode.
            if (StringUtil.isEmpty(tracksTypeExtra)) {
                tracksTypeExtra = "album_tracks_total";
            }
            tracksType = tracksTypeExtra;
            currentAlbum.setId(albumId);
            currentAlbum.setTitle(albumTitle);

            // Clears the consumed extras from the intent, so a second read of the same intent
            // would get defaults (id 0, null title, total mode). extra_last_download is not
            // removed.
            i.removeExtra("extra_data_album_id");
            i.removeExtra("extra_data_album_title");
            i.removeExtra("extra_data_category_id");
            i.removeExtra("extra_data_sub_category_id");
            i.removeExtra("extra_album_tracks_type");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first because readIntentExtras reads getIntent().
        this.setIntent(intent);
        readIntentExtras();
        // A fresh adapter is built over the same tracks list, which is not cleared here.
        // bindListeners runs again because the adapter's track-action listener belongs to each
        // adapter instance.
        trackAdapter = new TrackListAdapter(this, tracks);
        trackListView.setAdapter(trackAdapter);
        bindListeners();
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // Caches the screen height in pixels on the activity; no line of this class reads it.
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        app = LannoRixApplication.getInstance();
        inflater = LayoutInflater.from(this);
        downloadManager = DownloadService.getDownloadManager(app);
        handler = new Handler();

        trackImageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_track_default, ImageConstants.TRACK_DISPLAY);
        avatarImageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_podcaster_default_avatar, ImageConstants.AVATAR_DISPLAY);

        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_album);

        dataManager = app.getPlayerManager();
        // Both page layouts are inflated without a parent so that HeaderPagerAdapter can add them
        // to the pager later.
        firstPage = (LinearLayout) inflater.inflate(R.layout.activity_album_head_firstpage, null);
        secondPageHead = (LinearLayout) inflater.inflate(R.layout.activity_album_head_secondpage, null);

        headerView = inflater.inflate(R.layout.header_album_tracks, null);

        actionBarIndicator = inflater.inflate(R.layout.album_tracks_indicator_layout_on_actionbar, null);
        downloadLayout = findViewById(R.id.album_download_layout);

        // These activity-level lookups run before headerView is added to the list at 665, so ids
        // that the header shares (download_master, sort_tracks, album_tracks_type) resolve to the
        // layout's own copies, not the header's.
        actionBar = (DTActionBar) findViewById(R.id.header);
        trackListView = (ZoomImageListView) findViewById(R.id.album_track_list);
        downloadMasterText = (TextView) findViewById(R.id.download_master);
        sortToggle = (ToggleButton) findViewById(R.id.sort_tracks);
        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
        actionBarTypeGroup = (RadioGroup) actionBarIndicator.findViewById(R.id.album_tracks_type);

        pageContainer = findViewById(R.id.page_container);
        pageGrid = (GridView) findViewById(R.id.gridview);
        pageSubContainer = findViewById(R.id.page_sub_container1);
        horizontalPageContainer = (LinearLayout) findViewById(R.id.horizontal_page_container);
        pageExpandIndicator = (ImageView) findViewById(R.id.page_col_exp_indicator);
        trackNumText = (TextView) findViewById(R.id.album_track_num);

        ///获取头部视图的控件

        headerDownloadLayout = headerView.findViewById(R.id.album_download_layout);
        headerTracksIndicator = headerView.findViewById(R.id.album_tracks_indicator);
        albumBackground = (ImageView) headerView.findViewById(R.id.album_info_background);
        dotsLayout = (LinearLayout) headerView.findViewById(R.id.dots_layout);

        // The header has its own download button and sort toggle. Both copies are kept in step:
        // both share listeners and labels, and onClick syncs the two toggles.
        headerDownloadMaster = (TextView) headerView.findViewById(R.id.download_master);
        headerSortToggle = (ToggleButton) headerView.findViewById(R.id.sort_tracks);
        pager = (ChildViewPager) headerView.findViewById(R.id.viewpager);

        addConcernButton = (TextView) firstPage.findViewById(R.id.add_concern);
        albumImage = (ImageView) firstPage.findViewById(R.id.album_image);
        albumNameText = (TextView) firstPage.findViewById(R.id.album_name);
        tracksCountText = (TextView) firstPage.findViewById(R.id.album_tracks_count);
        tracksHotText = (TextView) firstPage.findViewById(R.id.album_tracks_hot);
        shareButton = firstPage.findViewById(R.id.share);
        updateStatusText = (TextView) firstPage.findViewById(R.id.album_update_status);
        updateStatusImage = (ImageView) firstPage.findViewById(R.id.album_image_update_status);

        introText = (TextView) secondPageHead.findViewById(R.id.album_introduction);

        podcasterInfo = headerView.findViewById(R.id.podcaster_info_layout);
        podcasterAvatar = (ImageView) headerView.findViewById(R.id.podcaster_avatar);
        podcasterName = (TextView) headerView.findViewById(R.id.podcaster_name);
        podcasterVipFlag = headerView.findViewById(R.id.podcaster_vip_flag);
        followToggle = (ToggleButton) headerView.findViewById(R.id.follow_podcaster);
        podcasterAnchor = headerView.findViewById(R.id.podcaster_info_anchor);
        headerTypeGroup = (RadioGroup) headerView.findViewById(R.id.album_tracks_type);
        localRadio = (RadioButton) headerTypeGroup.findViewById(R.id.album_tracks_local);
        totalRadio = (RadioButton) headerTypeGroup.findViewById(R.id.album_tracks_total);
        newTracksTipNum = (TextView) headerView.findViewById(R.id.album_new_tracks_tip_num);
        noTracksView = headerView.findViewById(R.id.album_no_tracks);
        noNetView = headerView.findViewById(R.id.no_net);
        headerProgressBar = (ProgressBarText) headerView.findViewById(R.id.progressbar_header);
        //全局的加入一个无网的提示
        noNetConnectView = LayoutInflater.from(this).inflate(R.layout.no_netconnect, null);
        // The no-network view is added as a sibling of the list inside the list's parent. It is
        // only added when that parent is a ViewGroup.
        ViewParent parent = trackListView.getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup)
                ((ViewGroup) trackListView.getParent()).addView(noNetConnectView);
        }

        noNetConnectView.setOnClickListener(new NoNetConnectClickListener(this));

        pagerAdapter = new HeaderPagerAdapter((byte) 0);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);

        // Extras must be read before the adapter and listeners use albumId and tracksType.
        readIntentExtras();
        trackAdapter = new TrackListAdapter(this, tracks);
        // The header is added before setAdapter, which older Android ListView versions require.
        // The zoom view is the header's blurred background.
        trackListView.addHeaderView(headerView);
        trackListView.setZoomImageView(albumBackground);
        trackListView.setAdapter(trackAdapter);
        bindListeners();

        super.onCreate(savedInstanceState);
    }

    /** 绑定监听器 */
    private void bindListeners() {
        // Both sort toggles share the id R.id.sort_tracks and therefore the same onClick case.
        // pageGrid and trackListView share onItemClick, which tells them apart by checking whether
        // the parent is a GridView.
        trackAdapter.setOnTrackActionListener(new TrackItemActionListener(this));
        trackListView.setOnItemClickListener(this);
        trackListView.setOnScrollListener(trackScrollListener);
        headerSortToggle.setOnClickListener(this);
        sortToggle.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        addConcernButton.setOnClickListener(this);
        pageGrid.setOnItemClickListener(this);
        pageExpandIndicator.setOnClickListener(this);
        noNetView.setOnClickListener(new NoNetRetryClickListener(this));
        podcasterInfo.setOnClickListener(new PodcasterInfoClickListener(this));
        followToggle.setOnClickListener(new FollowToggleClickListener(this));
        headerTypeGroup.setOnCheckedChangeListener(tracksTypeCheckListener);
        // Clears any listener on the action-bar radio group, so only the header group's listener
        // reacts to type changes. The action-bar group is only checked programmatically.
        actionBarTypeGroup.setOnCheckedChangeListener(null);
        headerDownloadMaster.setOnClickListener(downloadClickListener);
        downloadMasterText.setOnClickListener(downloadClickListener);

    }

    @Override
    protected void onResume() {
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
        // Reloads the stored sort order and sets both fields equal, so the first onTracksLoaded
        // after resuming does not see a change and reload.
        sortState = PlaybackHistory.getInstance().getSortOrder(albumId);
        previousSortState = sortState;

        actionBar.setCustomView(actionBarIndicator);
        actionBar.setTitle(albumTitle);
        DTActionBar.ActionItem backItem = new DTActionBar.ActionItem(getString(R.string.public_back),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_action_bar_back));
        actionBar.setLeftItem(backItem, new BackClickListener(this));
        // A new logger is attached to the action bar on every resume.
        ActionBarEventLogger trackAndPlayLogger = new ActionBarEventLogger(this.actionBar, "album downloaded page");
        trackAndPlayLogger.attach();

        updatePageDots();

        // A new receiver is created on every resume and is always the one unregistered in the
        // matching onPause.
        updateReceiver = new TrackUpdateReceiver((byte) 0);
        IntentFilter filter = new IntentFilter(
                "com.lannorix.fm.download.DownloadService.UpdateUi");
        filter.addAction("com.lannorix.fm.playing.item");
        registerReceiver(updateReceiver, filter);

        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // On later resumes the local list is cleared first, because loadLocalTracks only refills
        // from the download manager when the list is empty. Then the current page is reloaded.
        if (!firstResume) {//不是第一次加载
            if ("album_tracks_local".equals(tracksType)) {
                localTracks.clear();
                loadLocalTracks();
            }
            refreshTracks(false);
        } else {//第一次加载
            // The first resume asks refreshTracks to center the load on the album's last played
            // track.
            refreshTracks(true);
        }
        //根据界面传递过来的需要显示的类型进行显示。

        if ("album_tracks_local".equals(tracksType)) {
            // Checking a header radio button lets headerTypeGroup report the change to
            // tracksTypeCheckListener when the checked id differs. The action-bar group is checked
            // to match.
            localRadio.setChecked(true);
            actionBarTypeGroup.check(R.id.album_tracks_local);
            trackListView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(android.view.View.INVISIBLE);
        } else {
            totalRadio.setChecked(true);
            actionBarTypeGroup.check(R.id.album_tracks_total);
        }
        firstResume = false;
    }

    @Override
    protected void onPause() {
        unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to ShareManager first. A successful result for request 50001 then
        // retries the follow.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50001 && resultCode == Activity.RESULT_OK) {
            followPodcaster(followToggle);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置专辑订阅状态
     */
    final void updateSubscribeButton() {
        // The label and color follow currentAlbum's flag. The same flag is copied onto the
        // player's playlist album when the player, playlist and album are all non-null.
        if (currentAlbum.isSubscribed()) {
            addConcernButton.setText(R.string.album_has_subcribed);
            addConcernButton.setTextColor(getResources().getColor(R.color.subcribed_color));
            if (dataManager != null && dataManager.getPlayList() != null && dataManager.getPlayList().getAlbum() != null) {
                dataManager.getPlayList().getAlbum().setSubscribed(true);
            }
        } else {
            addConcernButton.setText(R.string.album_no_subcribe);
            addConcernButton.setTextColor(Color.WHITE);
            if (dataManager != null && dataManager.getPlayList() != null && dataManager.getPlayList().getAlbum() != null) {
                dataManager.getPlayList().getAlbum().setSubscribed(false);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // alreadyLogined is set true on the not-logged-in path, where it selects the
        // ConcernAddNotLogin log name. logName stays null for the other cases.
        boolean alreadyLogined = false;
        String logName = null;
        switch (view.getId()) {
            case R.id.page_col_exp_indicator:
                StatsLogger.log(this, StatsLogger.PageName.AlbumTrackListPage, "ShowAllPages");
                // The grid container and the horizontal button row switch in opposite directions.
                // The grid slides by its own measured height, down to hide and up to show, while
                // the button row fades out or back in.
                if (pageSubContainer.getVisibility() == View.VISIBLE) {
                    // The measured height is the slide distance, so the container moves exactly
                    // one height away from its resting spot.
                    int height = ViewUtils.measureHeight(pageSubContainer);
                    ValueAnimator slideAnimator = ObjectAnimator.ofFloat(pageSubContainer, "translationY", new float[]{0.0F, height});
                    slideAnimator.setInterpolator(new AccelerateInterpolator());
                    slideAnimator.setDuration(getResources().getInteger(R.integer.animation_time_short));
                    slideAnimator.addListener(new PageSubContainerHideListener(this));
                    slideAnimator.start();
                } else {
                    int height = ViewUtils.measureHeight(pageSubContainer);
                    ValueAnimator slideAnimator = ObjectAnimator.ofFloat(pageSubContainer, "translationY", new float[]{height, 0.0F});
                    slideAnimator.setInterpolator(new AccelerateInterpolator());
                    slideAnimator.setDuration(getResources().getInteger(R.integer.animation_time_short));
                    slideAnimator.addListener(new PageSubContainerShowListener(this));
                    slideAnimator.start();
                }

                if (horizontalPageContainer.getVisibility() == View.VISIBLE) {
                    ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(horizontalPageContainer, "alpha", new float[]{1.0F, 0.0F});
                    fadeAnimator.setInterpolator(new AccelerateInterpolator());
                    fadeAnimator.setDuration(getResources().getInteger(R.integer.animation_time_short));
                    fadeAnimator.addListener(new PageButtonsHideListener(this));
                    fadeAnimator.start();
                } else {
                    ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(horizontalPageContainer, "alpha", new float[]{0.0F, 1.0F});
                    fadeAnimator.setInterpolator(new AccelerateInterpolator());
                    fadeAnimator.setDuration(getResources().getInteger(R.integer.animation_time_short));
                    fadeAnimator.addListener(new PageButtonsShowListener(this));
                    fadeAnimator.start();
                }
                break;
            case R.id.add_concern://订阅
                //判断是否登录
                if (!app.isLoggedIn()) {
                    alreadyLogined = true;
                    LoginGuideActivity.start(this, 2);
                } else {
                    if (currentAlbum.isSubscribed()) {
                        logName = "ConcernDel";
                        StatisticsAgent.onEvent(this, "album downloaded page", "unsubcribe", null);
                        // Unsubscribing uses currentAlbum's id and subscribing uses albumId. Both
                        // hold the launch album id, because readIntentExtras copies albumId into
                        // currentAlbum.
                        ApiClient.getInstance().unsubscribeAlbum(this, currentAlbum != null ? currentAlbum.getId() : 0L,
                                new UnsubscribeAlbumCallback(this));
                    } else {
                        logName = "ConcernAdd";
                        StatisticsAgent.onEvent(this, "album downloaded page", "subcribe", null);
                        ApiClient.getInstance().subscribeAlbum(this, albumId, new SubscribeAlbumCallback(this));
                    }
                }
                StatsLogger.log(this, StatsLogger.PageName.AlbumTrackListPage, alreadyLogined ? "ConcernAddNotLogin" : logName);
                break;
            case R.id.share://分享  分享封面图和首集碎片
                StatsLogger.log(this, StatsLogger.PageName.AlbumTrackListPage, "ShareAlbum");
                StatisticsAgent.onEvent(this, "album downloaded page", "share", null);

                // The first listed track represents the album in the share. With an empty list
                // only the title and cover are shared.
                Track tempTrack = (tracks == null || tracks.isEmpty()) ? null : tracks.get(0);
                Album shareAlbum = currentAlbum;

                // Six share targets are offered in this fixed order.
                ArrayList<SharePlatform> sharePlatfroms = new ArrayList<SharePlatform>();
                sharePlatfroms.add(SharePlatform.SINA_WEIBO);

                sharePlatfroms.add(SharePlatform.WEIXIN_FRIEND);
                sharePlatfroms.add(SharePlatform.WEIXIN_TIMELINE);
                sharePlatfroms.add(SharePlatform.TENCENT_QQ);
                sharePlatfroms.add(SharePlatform.TENCENT_QZONE);
                sharePlatfroms.add(SharePlatform.ANDROID_SHARE);

                ShareContent shareContent = new ShareContent();
                String albumName = "";
                if (shareAlbum != null) {
                    shareContent.setTitle(shareAlbum.getTitle());
                    String coverPath = shareAlbum.getImageUrl();
                    albumName = shareAlbum.getTitle();
                    if (!StringUtil.isEmpty(coverPath)) {
                        shareContent.setImageUrl(coverPath);
                        // remove takes the bitmap out of the memory cache, so the image loader has
                        // to load the cover again next time it is displayed. A mutable copy goes
                        // into the share content.
                        Bitmap coverBimap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().remove(coverPath);
                        if (coverBimap != null) {//内存中已有
                            shareContent.setImage(coverBimap.copy(coverBimap.getConfig(), true));
                        } else {
                            // Falls back to the disk cache by URL. When neither cache has the
                            // cover, only the image URL is shared.
                            File coverFile = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(coverPath);//通过url获取
                            if (coverFile != null) {
                                shareContent.setImage(BitmapFactory.decodeFile(coverFile.getAbsolutePath()));
                            }

                        }
                    }
                }

                // The description, target URL, audio URL and text are only set when a first track
                // exists. The album id comes from currentAlbum when it is set, otherwise from the
                // track.
                if (tempTrack != null) {
                    shareContent.setDescription(tempTrack.getTitle());
                    String trackUrl = "http://www.radio.example/play/index/album_id/" + ((shareAlbum != null) ? shareAlbum.getId() : tempTrack.getAlbumId());
                    shareContent.setTargetUrl(trackUrl);
                    shareContent.setMusicUrl(tempTrack.getTrackUrl32kbits());
                    shareContent.setContentType(ShareContent.ShareContentType.audio);
                    shareContent.setText("♩♪♫♬ 我正在收听专辑 #" + (albumName == null ? "" : albumName) + "# 点击收听：" + "http://www.radio.example/play/index/album_id/" + ((shareAlbum != null) ? shareAlbum.getId() : tempTrack.getAlbumId()) + " (来自 @示例电台 #示例电台#)");
                }

                ShareManager.getInstance().share(this, sharePlatfroms, shareContent, shareAlbum, tempTrack);
                break;
            case R.id.sort_tracks: //排序用到

                previousSortState = sortState;
                // Flips between 0 and 1. For example, sortState 0 becomes 1, and both toggles
                // become checked.
                sortState = sortState == 1 ? 0 : 1;
                headerSortToggle.setChecked(sortState == 1);
                sortToggle.setChecked(headerSortToggle.isChecked());

                // The order is saved per album, so onResume and refreshTracks read it back later.
                PlaybackHistory.getInstance().setSortOrder(currentAlbum.getId(), sortState);

                boolean sort_by_local = false;
                // The local list is re-sorted in both modes. Local mode only redraws, while total
                // mode asks the server again, because the server list is sorted on the server.
                sortLocalTracks();
                if ("album_tracks_local".equals(tracksType)) {
                    sort_by_local = true;
                    ArrayList<String> logData = new ArrayList<String>();
                    logData.add("downloaded");
                    StatisticsAgent.onEvent(view.getContext(), "album downloaded page", "sorting", logData);
                    trackAdapter.notifyDataSetChanged();
                } else {
                    ArrayList<String> logData = new ArrayList<String>();
                    logData.add("undownloaded");
                    StatisticsAgent.onEvent(view.getContext(), "album downloaded page", "sorting", logData);
                    loadTracks();
                    sort_by_local = false;
                }

                // The second argument is 1 in local mode and 0 in total mode; it reflects the list
                // type, not the new sort order.
                PlayHelper.onSortChanged(currentAlbum.getId(), sort_by_local ? 1 : 0);

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions are 0-based and pages are 1-based, so tapping the third cell loads page
        // 3.
        if (parent instanceof GridView) {//当前页
            currentPage = position + 1;
            refreshTracks(false);
        } else {

            // Removes the header rows from the list position. For example, with one header, list
            // position 1 is adapter item 0. Taps on the header, or beyond the items, are ignored.
            int _position = position - trackListView.getHeaderViewsCount();
            if (_position >= 0 && _position < trackAdapter.getCount()) {
                final Track track = trackAdapter.getTrack(_position);
                if (track != null) {
                    ArrayList<String> logData = new ArrayList<String>();
                    logData.add("" + currentPage);
                    logData.add(String.valueOf(_position));
                    logData.add("album_tracks_local".equals(tracksType) ? "downloaded" : "undownloaded");

                    StatisticsAgent.onEvent(view.getContext(), "album downloaded page", "play", logData);
                    if ("album_tracks_local".equals(tracksType)) {
                        // A downloaded track whose file is gone opens a dialog; its buttons are
                        // handed the track.
                        if (DownloadPathUtils.isFileExists(track)) {
                            PlayHelper.play(this, track, currentAlbum, 1);
                        } else {
                            CommonDialog.Builder dialog = new CommonDialog.Builder(this);
                            dialog.setTitle(R.string.downloaded_album_dialog_disappear_title);
                            dialog.noMessage();
                            dialog.setPositiveText(R.string.downloaded_album_dialog_disappear_positive);
                            dialog.setNegativeText(R.string.downloaded_album_dialog_disappear_negtive);
                            dialog.setPositiveListener(new MissingTrackPositiveListener(this, track))
                                    .setNegativeListener(new MissingTrackNegativeListener(this, track));
                            dialog.show();
                        }

                    } else {
                        // Network types 3 and 2 count as mobile. Playing on a mobile network
                        // without permission for mobile playback needs confirmation first.
                        boolean isMobileNetwork = app.getNetworkType() == 3 || app.getNetworkType() == 2;
                        boolean isMobilePlay = isMobileNetwork && !LannoRixApplication.isMobilePlayAllowed();
                        // Tracks in state 3 play at once with mode 1, as in the local branch, with
                        // no network check.
                        if (track != null && track.getState() == 3) {
                            PlayHelper.play(this, track, currentAlbum, 1);
                        } else if (isMobilePlay) {
                            new CommonDialog.Builder(this).setTitle(getString(R.string.public_hint))
                                    .setMessage(getString(R.string.public_play_dialog_content))
                                    .setPositiveText(getString(R.string.public_play))
                                    .setNegativeText(getString(R.string.public_cancel))
                                    .setPositiveListener(new MobilePlayConfirmListener(this, track))//点击播放按钮的时候继续
                                    .show();

                        } else {
                            PlayHelper.play(this, track, currentAlbum, 0);
                        }
                    }
                }
            }
        }
    }

    private void refreshTracks(boolean forceCurrent) {
        // Reloads the stored sort order before any request, so the request uses the order saved
        // for this album.
        sortState = PlaybackHistory.getInstance().getSortOrder(albumId);

        //第一次需要执行
        if (forceCurrent) {
            Track currentTrack = PlaybackHistory.getInstance().getLastPlayedTrack(albumId);
            if (currentTrack != null) {
                // The album is loaded around the last played track when one is stored. Otherwise
                // the current page is loaded normally.
                ApiClient.getInstance().loadAlbumByTrack(this,
                        currentAlbum.getId(), currentTrack.getId(), sortState, new TracksAroundTrackCallback(this));
            } else {
                loadTracks();
            }
        } else {
            loadTracks();
        }
    }

    final void loadTracks() {
        noNetView.setVisibility(View.GONE);

        //只有都没有加载的时候才需要刷新
        if (actionBarTypeGroup.getCheckedRadioButtonId() == R.id.album_tracks_total && tracks.isEmpty()) {
            trackListView.post(new ShowLoadingRunnable(this));
        }

        // Requests currentPage of the album with the current sort order and last-download stamp;
        // AlbumTracksCallback handles the reply.
        ApiClient.getInstance().loadAlbumTracks(this, currentAlbum.getId(), currentPage, sortState, currentAlbum.getLastDownloadAt(), new AlbumTracksCallback(this));

        // Marks the requested order as the current one, so onTracksLoaded only reloads if
        // sortState changes again before the reply arrives.
        previousSortState = sortState;
    }

    private void followPodcaster(CompoundButton button) {
        // Same pattern as unfollowPodcaster: does nothing without a podcaster, and disables the
        // button with a loading state until FollowPodcasterCallback runs.
        if (podcaster != null) {
            ViewUtils.setLoading(this, button, true);
            button.setEnabled(false);
            ApiClient.getInstance().followPodcaster(this, podcaster.getId(), new FollowPodcasterCallback(this, button));
        }
    }

    /** 更新圆点 */
    final void updatePageDots() {
        // All dots are rebuilt on every call, two to match the pager's pages. The dot at the
        // pager's current item uses the selected drawable, and each dot has a 10dp right margin.
        int index = pager.getCurrentItem();
        dotsLayout.removeAllViews();

        for (int i = 0; i < 2; i++) {
            ImageView imgView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DensityUtils.dpToPx(10.0F), 0);
            imgView.setLayoutParams(params);
            if (i == index) {
                imgView.setImageResource(R.drawable.ic_album_dot_selected);
            } else {
                imgView.setImageResource(R.drawable.ic_album_dot_unselected);
            }
            dotsLayout.addView(imgView);
        }
    }


    final void loadLocalTracks() {
        // Only fills from the download manager when the list is empty, so callers that want a
        // reload clear it first. An album that is not among the downloaded albums leaves the list
        // empty.
        if (localTracks.isEmpty()) {
            List<Album> localAlbums = downloadManager.getDownloadedAlbums();
            // Locks the download manager's album list while it is searched and copied from.
            // indexOf finds this album through Album.equals.
            synchronized (localAlbums) {
                int currentAlbumIndex = localAlbums.indexOf(currentAlbum);
                if (currentAlbumIndex >= 0) {
                    Album downloadingAlbum = localAlbums.get(currentAlbumIndex);
                    List<Track> localTracksList = downloadingAlbum.getTrackList();
                    if (localTracksList != null && !localTracksList.isEmpty()) {
                        localTracks.addAll(localTracksList);
                    }
                }

            }
        }
        sortLocalTracks();
        // The adapter is switched to localTracks, so later broadcast changes to localTracks are
        // drawn directly.
        trackAdapter.setTracks(localTracks);
        if (localTracks.isEmpty()) {
            trackListView.post(new LocalTracksEmptyRunnable(this));
        } else {
            trackListView.post(new LocalTracksShownRunnable(this));
        }

        // Both download buttons are relabelled for download management and get the local listener;
        // onTracksLoaded puts back the page-download listener.
        headerDownloadMaster.setText(R.string.download_manager_tracks);

        downloadMasterText.setText(R.string.download_manager_tracks);
        headerDownloadMaster.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_edit, 0, 0, 0);
        downloadMasterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_edit, 0, 0, 0);
        headerDownloadMaster.setOnClickListener(localDownloadClickListener);
        downloadMasterText.setOnClickListener(localDownloadClickListener);
        pageContainer.setVisibility(View.GONE);
    }

    private void sortLocalTracks() {
        // Sorts in place under the list's lock, the same lock that the broadcast receiver's add
        // uses, with a comparator built from the activity.
        synchronized (localTracks) {
            Collections.sort(localTracks, new LocalTrackComparator(this));
        }
    }

    //===========分页相关  开始==========

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The zoom image is measured once the window has focus, when the header has been laid out.
        if (hasFocus) {
            trackListView.measureZoomImage();
        }
    }

    private void bindPages(Album album) {
        if (album != null) {
            // The selectors are rebuilt only for a different album, as judged by Album.equals; the
            // same album just moves the highlight. The first call always rebuilds, because
            // displayedAlbum starts null, so pageAdapter is set before the else branch can use it.
            if (!album.equals(displayedAlbum)) {
                trackNumText.setText(String.format(getString(R.string.album_page_info), album.getTotalPage(),
                        album.getCount()));
                displayedAlbum = album;
                // Takes the page from the album, replacing any page that was chosen in the grid.
                currentPage = displayedAlbum.getCurrentPage();
                if (pageAdapter == null) {
                    pageAdapter = new AlbumPageAdapter(this, album.getCurrentPage(),
                            album, R.layout.grid_item_album_page);
                    pageGrid.setAdapter(pageAdapter);
                } else {
                    pageAdapter.setAlbum(album);
                }

                pageButtons.clear();
                horizontalPageContainer.removeAllViews();
                for (int i = 0; i < album.getTotalPage(); i++) {
                    Button pageText = new Button(this);
                    // The labels cover blocks of 100, and the last block ends at the track count.
                    // For 250 tracks in 3 pages the labels are 1-100, 101-200 and 201-250.
                    String text = (i * 100 + 1) + "-"
                            + (i < album.getTotalPage() - 1 ? (i + 1)
                            * 100 : album.getCount());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    pageText.setLayoutParams(params);
                    pageText.setPadding(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F), 0);
                    pageText.setText(text);
                    pageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_h4));
                    pageText.setBackgroundResource(R.color.transparent);

                    // The 1-based page number is stored as the tag, which updatePageButtons
                    // compares with currentPage.
                    pageText.setTag(i + 1);
                    pageText.setOnClickListener(new PageButtonClickListener(this));

                    // A divider follows every button, including the last one.
                    ImageView imageView = new ImageView(this);
                    params = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.common_vertical_divider_width),
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    int margin = DensityUtils.dpToPx(10.0F);
                    params.setMargins(0, margin, 0, margin);
                    imageView.setLayoutParams(params);
                    imageView.setBackgroundResource(R.drawable.shp_div_pages);
                    horizontalPageContainer.addView(pageText);
                    horizontalPageContainer.addView(imageView);
                    pageButtons.add(pageText);
                }

                updatePageButtons(album);
            } else {
                pageAdapter.setCurrentPage(album.getCurrentPage());
                updatePageButtons(album);
            }

            // displayedAlbum is non-null here on both branches. One page or fewer hides the page
            // bar.
            if (displayedAlbum.getTotalPage() <= 1) {
                pageContainer.setVisibility(View.GONE);
            }
        }
    }

    /** 更新分页按钮 */
    final void updatePageButtons(Album album) {
        // Highlights the button whose tag equals currentPage and copies its range label into both
        // download buttons. For page 2 of 250 tracks they read the download-all text with 101-200.
        // When no button matches, the download labels keep their previous text.
        if (pageButtons != null) {
            for (Button text : pageButtons) {
                Integer page = (Integer) text.getTag();
                if (page != null && album != null && page.intValue() == currentPage) {//当前页
                    String s = text.getText().toString();
                    headerDownloadMaster.setText(String.format(getString(R.string.album_all_download), s));
                    downloadMasterText.setText(String.format(getString(R.string.album_all_download), s));
                    headerDownloadMaster.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_album_down_icon, 0, 0, 0);
                    downloadMasterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_album_down_icon, 0, 0, 0);
                    text.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    text.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                }
            }
        }
    }
    //===========分页相关  结束==========

}
