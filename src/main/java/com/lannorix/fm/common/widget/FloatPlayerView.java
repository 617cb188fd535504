/*
 * Builds a floating player panel from a layout and registers it with the player engine and the
 * application. Playback callbacks update the seek bar, time texts, titles, album image and
 * play/pause icon, and user drags on the seek bar go back out as seekTo calls. The constructor
 * also starts a background thread that follows logcat for a HOME intent and, on a match, posts to
 * FloatPlayerHomeHandler on the constructing thread. closeWindow, reached through BACK, removes
 * the listener, swaps the overlays and stops that thread through the shared volatile flag and
 * process field.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerCallback;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.MemoryOverlayManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 悬浮播放器
 * 
 */
public final class FloatPlayerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, PlayerCallback {
	/**
	 * Kept for the MemoryOverlayManager calls in closeWindow and FloatPlayerHomeHandler, and for
	 * stats events.
	 */
	Context context;

	/**
	 * 记录大悬浮窗的宽度
	 */
	public static int windowWidth;

	/**
	 * 记录大悬浮窗的高度
	 */
	public static int windowHeight;
	/** 检测到返回桌面后关闭大悬浮窗 */
	private Handler homeHandler = new FloatPlayerHomeHandler(this);

	/** 大悬浮窗上按钮点击 */
	private android.view.View.OnClickListener clickListener = new FloatWindowClickListener(this);

	/** 大悬浮窗进度 */
	private SeekBar progressBar;

	/** 大悬浮窗设置 按钮 */
	private ImageButton settingButton;

	/** 专辑图片 */
	private ImageView albumImage;

	/** 大悬浮窗 当前时间 */
	private TextView currentTimeText;

	/** 大悬浮窗 总时间 */
	private TextView totalTimeText;

	/** 专辑名称 */
	private TextView albumTitle;

	/** 声音名称 */
	private TextView trackTitle;

	/** 下一首 */
	private ImageButton nextButton;

	/** 上一首 */
	private ImageButton prevButton;

	/** 暂停播放 按钮 */
	ImageButton playPauseButton;

	/**
	 * Cleared once a HOME line is seen or the window closes. While it stays true, the watcher
	 * keeps relaunching logcat.
	 */
	private volatile boolean watchingHome = true;

	/** The logcat process the watcher is currently reading. */
	private volatile Process watcherProcess;

	private LannoRixApplication app;

	/**
	 * May be null; every method here that touches it checks for null first.
	 */
	PlayerEngine player;

	public FloatPlayerView(Context context) {
		super(context);
		this.context = context;

		app = LannoRixApplication.getInstance();
		player = app.getPlayerControl();

		// Inflating with this as the root puts the layout's views under this LinearLayout, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.activity_float_setting, this);
		View view = findViewById(R.id.big_window_layout);

		// Taken from the inflated layout's declared size; being static, the most recently
		// constructed view overwrites them for every reader.
		windowWidth = view.getLayoutParams().width;
		windowHeight = view.getLayoutParams().height;

		progressBar = (SeekBar) findViewById(R.id.progress_bar);
		settingButton = (ImageButton) findViewById(R.id.setting_button);
		albumImage = (ImageView) findViewById(R.id.album_image);
		currentTimeText = (TextView) findViewById(R.id.startText);
		totalTimeText = (TextView) findViewById(R.id.endText);
		albumTitle = (TextView) findViewById(R.id.album_title);
		trackTitle = (TextView) findViewById(R.id.track_title);
		nextButton = (ImageButton) findViewById(R.id.dt_win_next);
		prevButton = (ImageButton) findViewById(R.id.dt_win_play_pre);
		playPauseButton = (ImageButton) findViewById(R.id.dt_win_play_pause);

		findViewById(R.id.top_layout).setOnClickListener(clickListener);
		findViewById(R.id.bottom_layout).setOnClickListener(clickListener);
		albumImage.setOnClickListener(clickListener);
		progressBar.setOnSeekBarChangeListener(this);

		nextButton.setOnClickListener(clickListener);
		prevButton.setOnClickListener(clickListener);
		playPauseButton.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);

		// Player callbacks reach this view only when an engine exists; the application-level
		// listener at the end is registered either way.
		if (player != null) {
			player.setCallback(this);
		}
		refreshViews();

		// Lets the view take focus so onKeyDown can receive BACK.
		setFocusableInTouchMode(true);

		if (player != null && player.isPlaying()) {
			playPauseButton.setImageResource(R.drawable.ic_float_pause_normal);
		} else {
			playPauseButton.setImageResource(R.drawable.ic_float_play_normal);
		}
		// 启动 监听返回桌面的线程
		new HomeKeyWatcher().start();

		// Stays registered until closeWindow removes it.
		LannoRixApplication.getInstance().addPlayerListener(this);
	}

	/**
	 * 关闭大悬浮窗
	 */
	final void closeWindow() {
		LannoRixApplication.getInstance().removePlayerListener(this);
		MemoryOverlayManager.hideLoadingOverlay(context);
		MemoryOverlayManager.showMemoryOverlay(context);
		// The flag is cleared before the process is destroyed, so when the dead stream ends the
		// read loop, the outer loop sees false and stops instead of relaunching logcat.
		watchingHome = false;
		// Reads the volatile field once so the null check and destroy act on the same process.
		Process p = watcherProcess;
		if (p != null) {
			p.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK closes the window and is consumed; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			closeWindow();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPlaybackError(Track track, int extra, int what) {

	}

	@Override
	public void onTrackStopped(Track track) {
		// A stop resets the bar and the elapsed time but leaves the total time and titles as they
		// were.
		playPauseButton.setImageResource(R.drawable.ic_float_play_normal);
		progressBar.setProgress(0);
		currentTimeText.setText("00:00");
	}

	@Override
	public boolean canPlay() {
		// Used here only to refresh titles, times and image; it answers false each time.
		refreshViews();
		return false;
	}

	@Override
	public void onTrackStarted(Track track) {
		playPauseButton.setImageResource(R.drawable.ic_float_pause_normal);
	}

	@Override
	public void onProgress(Track track, int position) {
		// 百分比
		if (player != null) {
			// The total time comes from the queue's current track, not from the track argument.
			PlayQueue pq = player.getPlaylist();
			Track t = null;
			if (pq != null) {
				t = pq.getCurrentTrack();
			}
			// Stays 1 with no current track and is forced back to 1 for a zero duration, so the
			// division below never divides by zero.
			long duration = 1;
			if (t != null) {
				duration = StringUtil.toSeconds(t.getDuration());
				totalTimeText.setText(t.getDuration());
				if (duration == 0) {
					duration = 1;
				}
			}
			// Integer percent: position 30 with a 120-second duration gives 30*100/120 = 25.
			int progress = Float.valueOf((position * 100 / duration)).intValue();
			progressBar.setProgress(progress);

			currentTimeText.setText(StringUtil.formatTime(position));
		}
	}

	@Override
	public void onTrackPrepared(Track track) {
	}

	@Override
	public void onTrackPaused(Track track) {
		playPauseButton.setImageResource(R.drawable.ic_float_play_normal);
	}

	/**
	 * Pulls titles, times and the album image from the engine's play queue; a missing queue, track
	 * or album leaves the matching views unchanged.
	 */
	private void refreshViews() {
		if (player != null) {
			PlayQueue pq = player.getPlaylist();
			currentTimeText.setText(StringUtil.formatTime(player.getPositionSeconds()));
			Track t = null;
			Album album = null;
			if (pq != null) {
				album = pq.getAlbum();
				t = pq.getCurrentTrack();
			}
			if (t != null) {
				trackTitle.setText(t.getTitle());
				totalTimeText.setText(t.getDuration());
			}
			if (album != null) {
				albumTitle.setText(album.getTitle());
				String url = album.getImageUrl();
				// Falls back to the share image URL when the main one is empty; with both empty no
				// load starts and the old image stays.
				if (StringUtil.isEmpty(url)) {
					url = album.getShareImageUrl();
				}
				StringUtil.isEmpty(url);
				if (!StringUtil.isEmpty(url)) {
					ImageLoader.displayImage(url, // 图片地址
							(ImageView) findViewById(R.id.album_image),
							ImageSizes.getThumbOptions()); // 通用配置参数
				}
			}
		}
	}

	@Override
	public void onTrackSwitched(Track old, Track newTrack) {
		refreshViews();
	}

	@Override
	public void onAlbumChanged(Track old, Album newAlbum) {

	}

	@Override
	public void onBufferingUpdate(Track track, int buffer) {
		if (player != null) {
			// The buffer value goes straight through as the bar's secondary progress.
			progressBar.setSecondaryProgress(buffer);
		}
	}

	@Override
	public void onPreparing() {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek; the setProgress call in onProgress also lands here, with fromUser
		// false, and must not seek.
		if (fromUser && player != null) {
			Track t = null;
			PlayQueue pq = player.getPlaylist();
			if (pq != null) {
				t = pq.getCurrentTrack();
			}
			if (t != null) {
				int duration = StringUtil.toSeconds(t.getDuration());
				if (duration == 0) {
					duration = 1;
				}
				// Turns the percent back into a position as progress/100 × duration × 1000; 50 on
				// a 200-second track gives 50*200*10 = 100000.
				player.seekTo(progress * duration * 10);
				StatHelper.recordEvent(context, StatHelper.PageEvent.FloatWindow, "onProgressChanged");
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onTrackCompleted(Track track) {
	}

	@Override
	public void onPlaylistEmpty() {

	}

	@Override
	public void onEdgeReached(Edge boundary) {
	}

	// 读取 logcat, 检测到返回桌面时通知关闭悬浮窗
	private final class HomeKeyWatcher extends Thread {
		@Override
		public void run() {
			// Each pass starts a fresh logcat, so an exception or end of stream while the flag is
			// still true relaunches it.
			while (watchingHome) {
				Process process = null;
				BufferedReader reader = null;
				try {
					process = Runtime.getRuntime().exec(new String[] { "logcat", "ActivityManager:I *:S" });
					// Published so closeWindow can destroy it, which ends the blocking readLine
					// below.
					watcherProcess = process;
					reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line = null;
					while (watchingHome && (line = reader.readLine()) != null) {
						// Matches the HOME category anywhere after the first character of the
						// line.
						if (line.indexOf("android.intent.category." + "HOME") > 0) {
							watchingHome = false;
							homeHandler.sendMessage(homeHandler.obtainMessage());
							// Clears the log buffer so a watcher started later, which reads the
							// existing buffer first, does not match this same HOME line.
							Runtime.getRuntime().exec("logcat -c");
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every exit, including the return above, so each pass releases its
					// reader and logcat process.
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (process != null) {
						process.destroy();
					}
				}
			}
		}
	}
}
