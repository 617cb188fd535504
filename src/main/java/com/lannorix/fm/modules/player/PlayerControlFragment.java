/*
 * Runs the player's bottom control panel: a progress bar, play-time and duration labels, previous,
 * play-toggle and next buttons, and a sleep-timer popup. Views are inflated and wired once, with
 * clicks and seek-bar changes handed to small listener objects that each hold this fragment. The
 * host pushes state, duration and position in through the public setters, and setDuration should
 * come before updateProgress because the bar percentage is computed against the stored duration.
 * The timer tracker is registered with ExitAppScheduleManager in onResume and removed in onPause,
 * so timer updates reach the panel only between those calls.
 */
package com.lannorix.fm.modules.player;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.common.widget.SmoothSeekBar;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ExitAppScheduleManager;

import java.math.BigDecimal;

/**
 * Player control panel, including progress bar, previous, play toggle and next button.
 */
public class PlayerControlFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so inflation and listener wiring happen once; a later call
     * returns this same view.
     */
    View rootView;
    private SmoothSeekBar progressBar;
    private ImageView previousButton;
    private ImageView pauseButton;
    private ImageView nextButton;
    TextView playTimeText;
    private TextView durationText;
    TextView exitTimeText;
    PlaybackListener listener;
    Album album;
    private Track track;
    long playbackPosition;
    /**
     * Track length in the same unit as positions given to updateProgress, which formatTime treats
     * as milliseconds; setDuration keeps it at zero or above, and zero turns off the percentage
     * calculation.
     */
    long duration;
    private boolean seekLocked;
    // 是否正在进行用户跳播操作
    boolean userSeeking = false;
    Handler handler = new Handler();

    ExitAppScheduleManager exitScheduleManager;
    /**
     * Created with this fragment at field initialisation, then wrapped in scheduleCallback during
     * onCreate.
     */
    private ExitAppScheduleManager.TimerUpdateListener exitScheduleListener = new ExitTimerChangeListener(this);
    /**
     * The same tracker instance is registered in onResume and unregistered in onPause;
     * unregistering a different instance would leave the old one attached.
     */
    private ExitAppScheduleManager.ExitTimerTracker scheduleCallback;

    // 定时退出弹出面板组件
    LinearLayout exitTimeContent;
    TextView autoExitCancelView;
    /**
     * Option last drawn in the highlight colour, remembered so the next showExitTimePopup can set
     * it back to black.
     */
    TextView selectedExitTimeView;
    View exitTimeBackground;
    /**
     * Null until the first showExitTimePopup; once set, exitTimeContent, exitTimeBackground and
     * autoExitCancelView are set too.
     */
    PopupWindow exitTimePopup;

    /**
     * Callbacks the host supplies through setListener; onSeek carries a time value.
     */
    public interface PlaybackListener {
        void onPlay();

        void onSeek(long time);

        void onPrevious();

        void onNext();
    }

    boolean flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker wraps the timer listener so one object can be passed to both
        // registerListener and unregisterListener.
        exitScheduleManager = ExitAppScheduleManager.getInstance();
        scheduleCallback = new ExitAppScheduleManager.ExitTimerTracker(exitScheduleListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExitAppScheduleManager.registerListener(getActivity(), scheduleCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        ExitAppScheduleManager.unregisterListener(getActivity(), scheduleCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_player_control, container, false);
            playTimeText = (TextView) rootView.findViewById(R.id.tv_track_play_time);
            durationText = (TextView) rootView.findViewById(R.id.tv_track_duration);
            exitTimeText = (TextView) rootView.findViewById(R.id.tv_exit_time);
            previousButton = (ImageView) rootView.findViewById(R.id.btn_previous);
            pauseButton = (ImageView) rootView.findViewById(R.id.btn_pause);
            nextButton = (ImageView) rootView.findViewById(R.id.btn_next);
            progressBar = (SmoothSeekBar) rootView.findViewById(R.id.ssb_process);

            rootView.findViewById(R.id.ll_exit_time).setOnClickListener(new TimerClickListener(this));
            rootView.findViewById(R.id.ll_track_list).setOnClickListener(new PlayListClickListener(this));
            previousButton.setOnClickListener(new PreviousClickListener(this));
            pauseButton.setOnClickListener(new PlayToggleClickListener(this));
            nextButton.setOnClickListener(new NextClickListener(this));
            progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        }
        return rootView;
    }

    public final void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Needs onCreateView to have run first, since progressBar is dereferenced here.
     */
    public final void setSeekLocked(boolean locked) {
        this.seekLocked = locked;
        progressBar.setSeekEnabled(!seekLocked);
    }

    /**
     * Called when playing state display has changed.
     */
    @SuppressWarnings("deprecation")
    public final void updatePlayState(int state) {
        // Any running animation is cancelled first, so leaving LOADING for another state stops the
        // spinner before the new image is set.
        if (pauseButton.getAnimation() != null) {
            pauseButton.getAnimation().cancel();
        }
        if (state == PlayState.PLAYING) {
            pauseButton.setImageResource(R.drawable.btn_player_playing);
        } else if (state == PlayState.LOADING) {
            pauseButton.setImageResource(R.drawable.btn_player_loading);
            // Only the LOADING state starts the rotate animation, and only when loadAnimation
            // returns one.
            Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
            if (rotateAnimation != null) {
                pauseButton.startAnimation(rotateAnimation);
            }
        } else {
            pauseButton.setImageResource(R.drawable.btn_player_pause);
        }
    }

    public final void setAlbum(Album album) {
        // A null album is ignored, so openTrackList keeps the last album that was set.
        if (album != null) {
            this.album = album;
        }
    }

    public final void setTrack(Track track) {
        this.track = track;
    }

    public final void resetProgress() {
        progressBar.reset();
    }

    public final void setDuration(long duration) {
        if (duration < 0) {
            duration = 0;
        }
        this.duration = duration;
        durationText.setText(formatTime(duration));
    }

    public final void updateProgress(long time) {
        if (time < 0) {
            time = 0;
        }
        if (!userSeeking) {
            // The fraction is rounded to two decimals and scaled to 0–100; for example time 45300
            // and duration 180000 give 0.2517, rounded to 0.25, so the bar is set to 25.
            if (duration > 0) {
                float progress = (float) time / duration;
                double pro = new BigDecimal(progress).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                progressBar.setProgress((int) (pro * 100));
            } else {
                // With no duration the bar stays at 0, which also keeps the division from
                // producing NaN or infinity, which BigDecimal would reject.
                progressBar.setProgress(0);
            }
            if (track != null) {
                new StringBuilder("updateProgress getDuration ").append(track.getDuration());
            }
            playTimeText.setText(formatTime(time));
        }
    }

    public final void setSecondaryProgress(int progress) {
        progressBar.setSecondaryProgress(progress);
    }

    /** Dismiss exit time popup panel. */
    final void dismissExitTimePopup() {
        // Does nothing unless the popup is showing; the slide-out animation plays first and
        // DismissOnAnimationEndListener gets the animation end.
        if (exitTimePopup != null && exitTimePopup.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom);
            exitTimeContent.startAnimation(animation);
            animation.setAnimationListener(new DismissOnAnimationEndListener(this));
        }
    }

    /**
     * Turns milliseconds into zero-padded mm:ss, truncating fractions of a second; 125000 gives
     * "02:05", and minutes are not capped, so 3725000 gives "62:05".
     */
    public static String formatTime(long time) {
        long totalSeconds = time / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    /** Dismiss the popup and schedule the exit with the chosen option. */
    final void selectExitTime(int index) {
        // The index is passed to the schedule manager together with a source label for this page.
        dismissExitTimePopup();
        exitScheduleManager.selectOption(getActivity(), index, "play page");
    }

    /** Show exit time popup panel and highlight the currently selected option. */
    final void showExitTimePopup() {
        // The popup and its views are built on the first call only; later calls just refresh the
        // highlight and replay the animations.
        if (exitTimePopup == null) {
            View popupView = View.inflate(getActivity(), R.layout.layout_play_time_select, null);
            exitTimeContent = (LinearLayout) popupView.findViewById(R.id.ll_content);
            exitTimeBackground = popupView.findViewById(R.id.view_bg);
            autoExitCancelView = (TextView) popupView.findViewById(R.id.tv_auto_exit_cancel);
            autoExitCancelView.setOnClickListener(new PlayButtonClickListener(this));
            exitTimeBackground.setOnClickListener(new PauseButtonClickListener(this));
            // The seven option views map to indices 0 through 6, one listener class each, and the
            // same order is used by the highlight lookup below.
            popupView.findViewById(R.id.tv_exit_time_1).setOnClickListener(new SleepOption0ClickListener(this));
            popupView.findViewById(R.id.tv_exit_time_2).setOnClickListener(new SleepOption1ClickListener(this));
            popupView.findViewById(R.id.tv_exit_time_3).setOnClickListener(new SleepOption2ClickListener(this));
            popupView.findViewById(R.id.tv_exit_time_4).setOnClickListener(new SleepOption3ClickListener(this));
            popupView.findViewById(R.id.tv_exit_time_5).setOnClickListener(new SleepOption4ClickListener(this));
            popupView.findViewById(R.id.tv_exit_time_6).setOnClickListener(new SleepOption5ClickListener(this));
            popupView.findViewById(R.id.tv_exit_time_7).setOnClickListener(new SleepOption6ClickListener(this));
            exitTimePopup = new PopupWindow(popupView, -1, -1, false);
            exitTimePopup.setContentView(popupView);
            exitTimePopup.setBackgroundDrawable(new BitmapDrawable());
            exitTimePopup.setOutsideTouchable(true);
            exitTimePopup.setFocusable(true);
        }
        // Any index outside 0–6 leaves selected null, so no option is highlighted.
        int selectedIndex = exitScheduleManager.getSelectedIndex();
        TextView selected = null;
        if (selectedIndex == 0) {
            selected = (TextView) exitTimeContent.findViewById(R.id.tv_exit_time_1);
        } else if (selectedIndex == 1) {
            selected = (TextView) exitTimeContent.findViewById(R.id.tv_exit_time_2);
        }
        if (selectedIndex == 2) {
            selected = (TextView) exitTimeContent.findViewById(R.id.tv_exit_time_3);
        }
        if (selectedIndex == 3) {
            selected = (TextView) exitTimeContent.findViewById(R.id.tv_exit_time_4);
        }
        if (selectedIndex == 4) {
            selected = (TextView) exitTimeContent.findViewById(R.id.tv_exit_time_5);
        }
        if (selectedIndex == 5) {
            selected = (TextView) exitTimeContent.findViewById(R.id.tv_exit_time_6);
        }
        if (selectedIndex == 6) {
            selected = (TextView) exitTimeContent.findViewById(R.id.tv_exit_time_7);
        }
        // The previously highlighted option is reset to black only
        // when a different option is found.
        TextView previous = selectedExitTimeView;
        selectedExitTimeView = selected;
        if (selected != null) {
            selected.setTextColor(getResources().getColor(R.color.brightOrange));
            if (previous != null && previous != selected) {
                previous.setTextColor(Color.BLACK);
            }
        }
        // The background fades while the content slides up from the bottom.
        exitTimeBackground.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.popup_background_alpha));
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
        exitTimeContent.startAnimation(animation);
        // Anchored to rootView, so onCreateView must have run before the popup can be shown.
        exitTimePopup.showAtLocation(rootView, 80, 0, 0);
    }

    final void openTrackList() {
        // Passes the last non-null album given to setAlbum, or null if none was ever set.
        PlayerTrackListActivity.start(getActivity(), album);
    }

}
