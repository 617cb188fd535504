/*
 * Shows the current track's cover art over a blurred background, an optional ad image, and a
 * fast-seek panel with rewind and forward controls and progress and duration labels. updateTrack
 * picks which image URLs to load, using the track image when present and otherwise the album
 * image, and may ask PlayerApiHelper for ad channel data. Two handlers keep the timing:
 * seekHandler posts hideSeekRunnable 5000 ms after the panel is shown, and adHandler holds one
 * pending AdContainerHider task, which onDestroy clears. adShowing gates ad requests: showAdImage
 * sets it and startAdInfoTimerTask clears it.
 */
package com.lannorix.fm.modules.player;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.module.Play.CoverImageListener;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.CommonUtils;

import java.util.List;

/**
 * Fragment for displaying track information, and album cover.
 */
public class PlayerTrackFragment extends BasePlayerContentFrament implements View.OnClickListener {

    private View rootView;
    private ImageView albumImage;
    private ImageView blurBackground;
    ImageView adImage;
    FrameLayout adContainer;
    RelativeLayout fastSeekLayout;
    private TextView progressText;
    private TextView durationText;
    /**
     * Placeholder and size used when loading the blurred background image.
     */
    private ImageLoader.DisplayOptions blurOptions = new ImageLoader.DisplayOptions(R.drawable.bg_player_track_blur, 125, 125);
    private ImageLoader.DisplayOptions coverOptions = new ImageLoader.DisplayOptions(R.drawable.bg_player_track_blur, 125, 125);
    /**
     * Its cornerRadius is set to 4 dp, converted to pixels, during view creation.
     */
    ImageLoader.ImageDisplayConfig imageConfig = new ImageLoader.ImageDisplayConfig();
    private Album album;
    Track track;
    private String trackImageUrl;
    private String albumImageUrl;
    PlayerTrackListener trackListener;
    private PanelVisibilityListener panelListener;
    private LannoRixApplication app;

    public interface PlayerTrackListener {
        void onRewind();

        void onFastForward();
    }

    public interface PanelVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private PopupWindow popup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = LannoRixApplication.getInstance();
        // Inflated once; if inflation throws an InflateException, rootView stays null, null is
        // returned, and the next call tries again.
        if (rootView == null) {
            try {
                rootView = inflater.inflate(R.layout.fragment_player_track, container, false);
                albumImage = (ImageView) rootView.findViewById(R.id.iv_album);
                blurBackground = (ImageView) rootView.findViewById(R.id.iv_blur_bg);
                adImage = (ImageView) rootView.findViewById(R.id.iv_ad);
                adContainer = (FrameLayout) rootView.findViewById(R.id.fl_ad);
                fastSeekLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fast_seek);
                progressText = (TextView) rootView.findViewById(R.id.tv_progress);
                durationText = (TextView) rootView.findViewById(R.id.tv_duration);

                // The back-15 and seek-30 buttons go to listener classes that hold this fragment.
                rootView.findViewById(R.id.iv_back_15).setOnClickListener(new TrackListenerPrevClickListener(this));

                rootView.findViewById(R.id.iv_seek_30).setOnClickListener(new TrackListenerNextClickListener(this));

                rootView.findViewById(R.id.bg_fast_seek).setOnClickListener(new HideFastSeekClickListener(this));

                getActivity();
                imageConfig.cornerRadius = CommonUtils.dpToPx(4.0F);

                albumImage.setOnClickListener(new FastSeekClickListener(this));

                blurBackground.setOnClickListener(new ShowFastSeekClickListener(this));
            } catch (InflateException e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ad-hide tasks are dropped so none runs after the fragment is destroyed, and any
        // popup is dismissed and released.
        adHandler.removeCallbacksAndMessages(null);
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void onClick(View view) {
    }

    /** Hide fast seek panel and post the delayed ad task at once. */
    public final void resetState() {
        // Hides the panel and reschedules the ad-hide task with zero delay, replacing any pending
        // one.
        hideFastSeek();
        hideAfterDelay(0);
    }

    public final void setSeekLocked(boolean locked) {
        // Only showFastSeek checks this flag; hideFastSeek still works while locked.
        this.seekPanelLocked = locked;
    }

    public final void updateTrack(Album album, Track track) {
        this.album = album;
        this.track = track;
        if (this.track != null) {
            String url = this.track.getImageUrl();
            String albumImageUrl = this.track.getAlbumImageUrl();
            // Images reload only when the track image URL changes; the same URL twice in a row
            // loads nothing.
            if (trackImageUrl == null || !trackImageUrl.equals(url)) {
                this.trackImageUrl = url;
                if (StringUtil.isEmpty(this.trackImageUrl)) {
                    // With no track image, the album image is used for the blur only when it
                    // differs from albumImageUrl, and loadCover still gets the empty track URL.
                    if (this.albumImageUrl == null || !this.albumImageUrl.equals(albumImageUrl)) {
                        this.albumImageUrl = albumImageUrl;
                        loadCover(this.trackImageUrl);
                        loadBlurBackground(this.albumImageUrl);
                    }
                } else {
                    // loadBlurBackground also stores this URL in albumImageUrl, so a later track
                    // with no image compares its album URL against this one and reloads.
                    loadCover(this.trackImageUrl);
                    loadBlurBackground(this.trackImageUrl);
                }
            }
            new StringBuilder("track ").append(this.track.getTitle());
            new StringBuilder("track ").append(this.trackImageUrl);
            // 切换广告图
            if (AdInfo.isNeedAdImage() && track != null && AdInfo.isNeedPlayerConver(track.getId())) {
                if (!adShowing) {
                    PlayerApiHelper.getInstance().getTypeThreeChannels(getContext(), new AdInfoCallback(this));
                }
            }
        }
    }

    public final void loadBlurBackground(String url) {
        albumImageUrl = url;
        // A cached cover bitmap is used right away; otherwise it loads asynchronously through a
        // CoverImageListener given the target view and URL.
        Bitmap bitmap = LannoRixApplication.getInstance().getCachedCover(albumImageUrl);
        if (bitmap != null) {
            blurBackground.setImageBitmap(bitmap);
        } else {
            ImageLoader.loadImage(albumImageUrl, new CoverImageListener(blurBackground, url), blurOptions);
        }
    }

    public final void loadCover(String url) {
        // The thumbnail cache is checked first; a miss loads with thumb options through a
        // CoverLoadListener.
        Bitmap bitmap = LannoRixApplication.getInstance().getCachedThumb(url);
        if (bitmap != null) {
            albumImage.setImageBitmap(bitmap);
        } else {
            ImageLoader.loadImage(url, new CoverLoadListener(this, albumImage, url), ImageSizes.getThumbOptions());
        }
    }

    public final void setDurationText(long duration) {
        // Negative durations show as "00:00".
        if (duration < 0) {
            duration = 0;
        }
        durationText.setText(formatTime(duration));
    }

    public final void setProgressText(long progress) {
        if (progress < 0) {
            progress = 0;
        }
        progressText.setText(formatTime(progress));
    }

    public final void setTrackListener(PlayerTrackListener listener) {
        trackListener = listener;
    }

    public final void clearTrackListener() {
        trackListener = null;
    }

    public final void setPanelListener(PanelVisibilityListener listener) {
        this.panelListener = listener;
    }

    public final void clearPanelListener() {
        this.panelListener = null;
    }

    public final void hideFastSeek() {
        // The pending auto-hide is removed along with hiding, so it cannot fire later.
        seekHandler.removeCallbacks(hideSeekRunnable);
        fastSeekLayout.setVisibility(View.GONE);
    }

    public final void showFastSeek() {
        // While locked, the panel isn't shown and no hide timer starts.
        if (seekPanelLocked) {
            return;
        }
        fastSeekLayout.setVisibility(View.VISIBLE);
        // All pending seekHandler work is cleared and a fresh 5000 ms hide is posted, so each show
        // restarts the countdown.
        seekHandler.removeCallbacksAndMessages(null);
        seekHandler.removeCallbacks(hideSeekRunnable);
        seekHandler.postDelayed(hideSeekRunnable, 5000);
    }

    private Handler seekHandler = new Handler();
    private boolean adShown = false;
    private Handler adHandler = new Handler();
    /**
     * True from showAdImage until startAdInfoTimerTask; updateTrack and showAdImage skip ad work
     * while it is set.
     */
    boolean adShowing = false;
    private boolean seekPanelLocked = false;
    private boolean dismissed = false;
    private Runnable hideSeekRunnable = new FastSeekLayoutHider(this);

    /**
     * Same mm:ss formatting as the control panel; 59999 ms gives "00:59" because partial seconds
     * are dropped.
     */
    private static String formatTime(long time) {
        long totalSeconds = time / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    final void hideAfterDelay(int i) {
        // Only one ad-hide task is ever pending; the argument is in seconds, so 5 waits 5000 ms
        // and 0 runs on the next message loop.
        adHandler.removeCallbacksAndMessages(null);
        adHandler.postDelayed(new AdContainerHider(this), i * 1000);
    }

    /** The ad container is hidden again: a later track may request the next ad. */
    final void startAdInfoTimerTask() {
        adShowing = false;
    }

    /** Load the first ad image once and remember the track it was shown for. */
    final void showAdImage(AdInfo info) {
        // The guard means only the first call loads an image until adShowing is cleared; the track
        // id is saved in a static field on AdInfo.
        if (!adShowing) {
            if (track != null) {
                AdInfo.lastShowAdTrackId = track.getId();
            }
            adShowing = true;
            int showDuration = info.getShowDuration();
            // Stays empty when the ad has no image paths; only the first path is used.
            String imagePath = "";
            List<String> imagePaths = info.getImage_paths();
            if (imagePaths != null && !imagePaths.isEmpty()) {
                imagePath = imagePaths.get(0);
            }
            // An interval of 0 is stored as 1, so AdInfo never keeps a zero interval; 3 is stored
            // as 3.
            if (info.getInterval() == 0) {
                AdInfo.setAdImageInterval(1);
            } else {
                AdInfo.setAdImageInterval(info.getInterval());
            }
            if (info != null) {
                ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
                // AdImageListener receives the ad info and its show duration along with this
                // fragment.
                ImageLoader.displayImage(imagePath, adImage, options, new AdImageListener(this, info, showDuration));
            }
        }
    }

    Handler mainHandler = new Handler();

}
