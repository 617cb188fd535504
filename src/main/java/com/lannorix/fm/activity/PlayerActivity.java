/*
 * Runs the full-screen player screen. onCreate takes the player engine, a cached cover bitmap and
 * the exit scheduler from the application singleton, then puts a PlayFragment into
 * fragment_container; the show methods later swap that container for overlay fragments pushed onto
 * the back stack. Track and album lookups read the engine's playlist, and the getDisplay variants
 * substitute the application's own current item when the album type is 7. Fragments call back into
 * the public methods here, and the schedule and post methods queue helper runnables on a
 * main-thread handler, most of them after a 500 ms delay.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.share.SharePopup;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.fragment.AutoExitFragment;
import com.lannorix.fm.fragment.MoreDetailsFragment;
import com.lannorix.fm.fragment.PlayFragment;
import com.lannorix.fm.fragment.PlayListFragment;
import com.lannorix.fm.fragment.TrackDetailFragment;
import com.lannorix.fm.fragment.TrackPreviewFragment;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ExitAppScheduleManager;
import com.lannorix.lib.util.ToastUtils;

/**
 * 全屏播放界面
 */
public class PlayerActivity extends BaseFragmentActivity {
    /**
     * Shared delay for every postDelayed call below; the boxed Long is unboxed when it is passed
     * as the long argument.
     */
    private static final Long DELAY_MILLIS = 500L;
    /**
     * 加载背景圖對象
     */
    private ImageView backgroundView;
    /**
     * 播放视图
     */
    PlayFragment playFragment;
    /**
     * 播放列表
     */
    private PlayListFragment playListFragment;

    private AutoExitFragment autoExitFragment;
    /**
     * 查看更多
     */
    private MoreDetailsFragment moreDetailsFragment;
    /**
     * 查看节目详情
     */
    private TrackDetailFragment trackDetailFragment;
    /**
     * 查看节目预览
     */
    private TrackPreviewFragment trackPreviewFragment;
    /**
     * 主播信息
     */
    Podcaster podcaster;
    /**
     * 当前节目
     */
    private Track currentTrack;
    /**
     * 前一个节目
     */
    Track previousTrack;
    /**
     * 应用核心
     */
    LannoRixApplication application;
    /**
     * 播放器接口
     */
    private PlayerEngine playerManager;
    /**
     * Handler对象
     */
    private Handler handler = new Handler();
    /**
     * 加载背景图配置
     */
    private ImageLoader.ImageDisplayConfig imageOptions;
    /**
     * 默认节目封面
     */
    private Bitmap defaultAlbumBitmap;
    /**
     * 退出应用计时器
     */
    ExitAppScheduleManager exitScheduleManager;
    /**
     * 加载背景
     */
    Bitmap cachedBitmap;
    String lifeCallbackTag = "LifeCallbackPlayerActivity";

    /**
     * 生成当前节目的举报地址
     *
     * @param activity 播放界面
     * @return 举报地址
     */
    static String buildReportUrl(PlayerActivity activity) {
        // A missing display track is reported as id 0, so the address is still built with user and
        // mobile keys.
        Track track = activity.getDisplayTrack();
        int id = track != null ? track.getId() : 0;
        return "https://www.fmapp.example/content/blame/content_id/" + id + "/user_key/" + LannoRixApplication.getInstance().getUserKey()
                + "/mobile_key/" + AppSettings.getConfigMobileKey();
    }

    /**
     * 生成User-Agent
     *
     * @return User-Agent
     */
    static String buildUserAgent() {
        // Slash-separated app tag, version name, platform, OS release and device model, read fresh
        // on each call.
        return "fmapp/" + LannoRixApplication.getInstance().getVersionName() + "/android/" + Build.VERSION.RELEASE + "/" + Build.MODEL;
    }

    public static void startPlayerActivity(Context context) {
        Intent i = new Intent(context, PlayerActivity.class);
        context.startActivity(i);
        // overridePendingTransition exists only on Activity, so a plain Context, such as a service
        // or the application, starts the screen with the default animation.
        if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left);
		}
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
        // Background config with a blur radius of 25; loadBackgroundImage passes it to every image
        // load.
        imageOptions = new ImageLoader.ImageDisplayConfig(false);
        imageOptions.blurRadius = 25;
		application = LannoRixApplication.getInstance();
        // Read once per creation, so a cover cached by the application wins in onResume and
        // loadBackgroundImage for this whole instance.
        cachedBitmap = application.getCoverBitmap();
        playerManager = application.getPlayerControl();
        // Decoding can throw OutOfMemoryError; it is caught and defaultAlbumBitmap stays null,
        // which later default-image loads must tolerate.
        try {
            defaultAlbumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_play_default_album);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        exitScheduleManager = ExitAppScheduleManager.getInstance();
		backgroundView = (ImageView) findViewById(R.id.background);
		// Layouts without fragment_container get no PlayFragment, and toggleLike relies on
		// playFragment being set here.
		if (findViewById(R.id.fragment_container) != null) {
            if (playFragment == null) {
                playFragment = PlayFragment.newInstance(getIntent().getExtras());
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, playFragment);
			// commitAllowingStateLoss lets the transaction go through even after state has been
			// saved, at the cost of possibly losing it on restore.
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 打开自动退出设置
	 */
	public final void showAutoExit() {
        // The fragment is created once and reused for later openings of the auto-exit panel.
        if (autoExitFragment == null) {
            // 这里也是一个Fragment而已
            this.autoExitFragment = new AutoExitFragment();
        }
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Four animations in order: enter, exit, pop-enter and pop-exit, so the panel slides up on
		// open and slides down when Back pops it.
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom,
				R.anim.fragment_fade_out, R.anim.fragment_fade_in,
				R.anim.slide_out_to_bottom);
		// Replacing rather than adding removes the current fragment, and the named back-stack
		// entry lets Back restore it.
		transaction.replace(R.id.fragment_container, autoExitFragment)
				.addToBackStack("player_auto_exit");

		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 打开更多
	 */
	public final void showMoreDetails() {
        if (moreDetailsFragment == null) {
            this.moreDetailsFragment = new MoreDetailsFragment();
        }
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom,
				R.anim.fragment_fade_out, R.anim.fragment_fade_in,
				R.anim.slide_out_to_bottom);
		// Same overlay pattern as showAutoExit, under its own back-stack name.
		transaction.replace(R.id.fragment_container, moreDetailsFragment)
				.addToBackStack("player_more_details");

		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 加载播放列表
	 */
	public final void showPlayList() {
        if(playListFragment == null) {
            this.playListFragment = new PlayListFragment();
        }
        PlayListFragment fragment = new PlayListFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom,
				R.anim.fragment_fade_out, R.anim.fragment_fade_in,
				R.anim.slide_out_to_bottom);
		// Pushes a PlayListFragment with the shared slide-up and slide-down animations under the
		// name player_playlist.
		transaction.replace(R.id.fragment_container, fragment)
				.addToBackStack("player_playlist");

		transaction.commitAllowingStateLoss();
	}

    /**
     * 加载预览界面
     */
	public final void showTrackPreview() {
        if (trackPreviewFragment == null) {
            this.trackPreviewFragment = new TrackPreviewFragment();
        }
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom,
				R.anim.fragment_fade_out, R.anim.fragment_fade_in,
				R.anim.slide_out_to_bottom);
		// Same overlay pattern as the other show methods, recorded as player_track_preview.
		transaction.replace(R.id.fragment_container, trackPreviewFragment)
        .addToBackStack("player_track_preview");
		transaction.commitAllowingStateLoss();
	}

    /**
     * 加载节目详情
     */
    public final void showTrackDetail() {
        if(trackDetailFragment == null) {
            this.trackDetailFragment = new TrackDetailFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom,
                R.anim.fragment_fade_out, R.anim.fragment_fade_in,
                R.anim.slide_out_to_bottom);
        // A fragment that is already added is only shown, with no new back-stack entry, so
        // repeated taps do not stack duplicate detail pages.
        if (!trackDetailFragment.isAdded()) {
            transaction.replace(R.id.fragment_container, trackDetailFragment)
                    .addToBackStack("player_track_details");
            transaction.commitAllowingStateLoss();
        } else {
            transaction.show(trackDetailFragment);
            transaction.commitAllowingStateLoss();
        }
    }
	
	/**
	 * 加载背景图
	 */
	public final void loadBackgroundImage() {
        Track currentTrack = getDisplayTrack();
		Album currentAlbum = getDisplayAlbum();
		if (currentTrack != null) {
			// Image source fallback: the display album's URL if it is non-empty, otherwise the
			// track's album image URL; the chosen value is written onto the track object itself.
			if (TextUtils.isEmpty(currentTrack.getImageUrl())) {
				if (currentAlbum != null && !TextUtils.isEmpty(currentAlbum.getImageUrl())) {
					currentTrack.setImageUrl(currentAlbum.getImageUrl());
				} else {
					currentTrack.setImageUrl(currentTrack.getAlbumImageUrl());
				}
			}
			// A new fetch happens only when the display track differs from previousTrack;
			// otherwise the cached cover, or failing that the blurred default, is shown.
			if (!currentTrack.equals(previousTrack)) {
                // Load the album image.
                ImageView target = backgroundView;
                if ((null != currentTrack) && (null != target)) {
                    ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions();
                    displayOptions.setLoadingImage(R.drawable.bg_play_default_album);
                    displayOptions.setFailImage(R.drawable.bg_play_default_album);
                    // PlayerCoverImageTarget receives this activity, the background view twice and
                    // the track; the default album drawable is shown while loading and on failure.
                    ImageLoader.loadImage(
                            currentTrack.getImageUrl(),
                            new PlayerCoverImageTarget(this, target, target, currentTrack),
                            displayOptions, imageOptions);
                }
            } else if (cachedBitmap != null) {
                backgroundView.setImageBitmap(cachedBitmap);
            } else {
                // Blurs the bundled default cover into the background; after onDestroy has
                // recycled it, the bitmap passed here is null.
                ImageLoader.loadImage(defaultAlbumBitmap, backgroundView, imageOptions);
            }
		} else {
            // No display track at all also falls back to the blurred default cover.
            ImageLoader.loadImage(defaultAlbumBitmap, backgroundView, imageOptions);
        }
	}

	/**
	 * 获取当前节目的专辑
	 *
	 * @return 当前节目专辑
	 */
	public final Album getCurrentAlbum() {
		// Null when either the engine or its playlist is absent.
		return playerManager == null
				|| playerManager.getPlaylist() == null ? null : playerManager
				.getPlaylist().getAlbum();
	}

    /**
     * 播放器对外获取专辑
     *
     * @return 对外专辑
     */
    public final Album getDisplayAlbum() {
        Album album = getCurrentAlbum();
        // For album type 7 the application's current album replaces the playlist's album; any
        // other type, or a null album, passes through unchanged.
        if (album != null && album.getAlbumType() == 7) {
            return LannoRixApplication.getInstance().getCurrentAlbum();
        }
        return album;
    }

	
	
	/**
	 * 获取当前播放节目
	 *
	 * @return 节目
	 */
	public final Track getCurrentTrack() {
		// Without an engine or playlist the last remembered track is returned, which may be null.
		if (playerManager == null || playerManager.getPlaylist() == null) {
			return currentTrack;
		}
		Track track = playerManager.getPlaylist().getCurrentTrack();
		// An equal track keeps the stored instance; a different or null track replaces it. For
		// example, if the playlist moves from track A to B, the field becomes B, and
		// isCurrentTrackLiked then reads B.
		if (track == null || !track.equals(currentTrack)) {
			currentTrack = track;
		}
		return currentTrack;
	}

    /**
     * 播放器对外获取节目
     *
     * @return 对外节目
     */
    public final Track getDisplayTrack() {
        Track track = getCurrentTrack();
        // Same type-7 substitution as getDisplayAlbum, using the application's current track.
        if (track != null && track.getAlbumType() == 7) {
            return LannoRixApplication.getInstance().getCurrentTrack();
        }
        return track;
    }

	/**
	 * 获取背景图Drawable
	 *
	 * @return 背景图Drawable
	 */
	public final Drawable getBackgroundDrawable() {
		// Returns whatever the background view currently shows, which is null if nothing has been
		// set yet.
		return backgroundView.getDrawable();
	}

	/**
	 * 刷新背景图
	 */
	@Override
	protected void onResume() {
		super.onResume();
        // With a cached cover the background is set directly and no image load runs.
        if (cachedBitmap == null) {
            loadBackgroundImage();
        } else {
            backgroundView.setImageBitmap(cachedBitmap);
        }
	}



	/**
	 * 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The default bitmap is recycled here, so it is usable only between onCreate and
        // onDestroy.
        if (defaultAlbumBitmap != null) {
            defaultAlbumBitmap.recycle();
            defaultAlbumBitmap = null;
        }
	}
	
	/**
	 * 设置主播对象
	 *
	 * @param podcaster 主播对象
	 */
	public final void setPodcaster(Podcaster podcaster) {
		this.podcaster = podcaster;
    }

    /**
     * 获取主播对象
     *
     * @return 主播对象
     */
    public final Podcaster getPodcaster() {
        return podcaster;
    }

	public final boolean isCurrentTrackLiked() {
		// Reads the field as last refreshed by getCurrentTrack rather than asking the playlist, so
		// a track change is only seen after that method runs.
		if (currentTrack == null || !currentTrack.isLike()) {
			return false;
		}

		return true;
	}

    /**
     * 延时执行任务
     *
     * @param r           任务
     * @param delayMillis 延时时间
     */
    private void postDelayed(Runnable r, long delayMillis) {
        // The handler is built at field initialisation while the activity is constructed, so
        // runnables run on that thread's looper.
        handler.postDelayed(r, delayMillis);
    }


    /**
     * Hands a like tap to the play page, which likes or unlikes the displayed track.
     */
    public final void toggleLike(View view) {
        // Requires playFragment, which is set only when onCreate found fragment_container.
        playFragment.onClick(view);
    }

    public final void scheduleUpdate() {
        // Each call queues a separate PlayerCurrentTrackRunnable; earlier ones are not cancelled.
        postDelayed(new PlayerCurrentTrackRunnable(this), DELAY_MILLIS);
    }

    public final void downloadTrack(Track track) {
        if (track != null) {
            Album album = this.getDisplayAlbum();
            // Without a display album, a bare Album carrying only the track's album id is sent to
            // the download service.
            if (album == null) {
                album = new Album();
                album.setId(track.getAlbumId());
            }
            Context context = this;
            Intent intent = new Intent(context, DownloadService.class);
            // The service reads the action, the type code 6 and the album and track extras; the
            // toast only says the item was queued, not that it downloaded.
            intent.setAction("duotinfm.download.service.action");
            intent.putExtra("type", 6);
            intent.putExtra("data_album", album);
            intent.putExtra("data_track", track);
            context.startService(intent);
            // Records a DownloadItem event against the player page for each accepted request.
            StatHelper.recordEvent(context, StatHelper.PageEvent.PlayerPage,
                    "DownloadItem");
            ToastUtils
                    .showToast(
                            this,
                            this.getString(R.string.public_download_toast_had_queued));

        }
    }
    public final void postUpdate() {
        PlayerStatisticsRunnable playerStatisticsRunnable =
                new PlayerStatisticsRunnable(PlayerActivity.this);
        // Unlike the schedule methods, this posts with no delay and runs on the next pass of the
        // looper.
        handler.post(playerStatisticsRunnable);
    }
    public final void scheduleReload() {
        // Posts a PlayerAlbumTrackListRunnable built with this activity after DELAY_MILLIS.
        postDelayed(new PlayerAlbumTrackListRunnable(this), DELAY_MILLIS);
    }

    public final void scheduleCoverRefresh() {
        // Posts a PlayerReportErrorRunnable built with this activity after DELAY_MILLIS.
        postDelayed(new PlayerReportErrorRunnable(this), DELAY_MILLIS);
    }

    public final void scheduleControlsRefresh() {
        // Posts a PlayerPodcastHomeRunnable built with this activity after DELAY_MILLIS.
        postDelayed(new PlayerPodcastHomeRunnable(this), DELAY_MILLIS);
    }

    public final void postIndexUpdate(int index) {
        // The index is captured in the runnable at call time and used when it runs 500 ms later.
        postDelayed(new PlayerPlayPageRunnable(this, index), DELAY_MILLIS);
    }

    public final void postTitleUpdate(String text) {
        // The text is captured in the runnable at call time and applied after the delay.
        postDelayed(new PlayerMessageRunnable(this, text), DELAY_MILLIS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the share popup singleton so its flows get their
        // callbacks.
        SharePopup.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverses the slide used by startPlayerActivity; it must follow super.finish() to apply
        // to this exit.
        overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
