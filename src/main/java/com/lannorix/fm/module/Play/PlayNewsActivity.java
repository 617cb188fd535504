/*
 * Screen that plays a live news channel passed in the intent. It requests the channel's program
 * list, which LiveDetailCallback turns into an album and starts, and it binds to NewPlayerService
 * to follow playback. The listener and callback classes in this package write the album, track and
 * binder fields. They then call updateTrackInfo or updatePlayPause to redraw the title,
 * background, play button and track-list popup. Binding happens in onResume; onDestroy unbinds and
 * removes the live listener.
 */
package com.lannorix.fm.module.Play;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.BaseActivity;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model2.LiveChannel;

import java.util.ArrayList;

public class PlayNewsActivity extends BaseActivity {

    private TextView titleView;
    private TextView descriptionView;
    private ImageView backgroundView;
    private ImageView playPauseView;

    Album album;
    Track track;
    LiveChannel liveChannel;
    private LiveDetailLoader liveDetailLoader;

    TrackListPopup trackListPopup;

    LannoRixApplication app;

    NewPlayerService.PlayerBinder playerBinder;

    /**
     * Uses the default drawable at tiny size; onCreate sets the loading and fail images again
     * explicitly.
     */
    ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.defult_pic_playlive, 
            ImageSizes.tinySize, 0);

    private AnimationDrawable playingAnimation;

    /**
     * Fills playerBinder, album and track once the service binds, then redraws the screen.
     */
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
    PlayerListener playerListener = new PlayerEventListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_news_new);

        RelativeLayout layoutActionbar = (RelativeLayout) findViewById(R.id.rl_action_bar);

        // With a translucent status bar the content starts under it, so the action bar is pushed
        // down by the status bar height.
        if (DisplayUtil.isKitKatOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutActionbar.getLayoutParams();
            params.setMargins(0, statusBarHeight, 0, 0);
            layoutActionbar.setLayoutParams(params);
        }

        imageOptions.setLoadingImage(R.drawable.defult_pic_playlive);
        imageOptions.setFailImage(R.drawable.defult_pic_playlive);

        // May be null; then no program list is requested and the screen shows only what the bound
        // player reports.
        liveChannel = (LiveChannel) getIntent().getSerializableExtra("news_data");

        // The popup is laid over the whole content view and hidden at once. hide swaps in a no-op
        // item listener and leaves the popup GONE when its slide-out ends.
        trackListPopup = new TrackListPopup(this)
        .setCallback(new TrackListCallback(this));
        trackListPopup.hide();
        addContentView(trackListPopup.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        app = LannoRixApplication.getInstance();

        titleView = (TextView) findViewById(R.id.tvCurTrack);
        descriptionView = (TextView) findViewById(R.id.tvCurTrackDescrip);
        backgroundView = (ImageView) findViewById(R.id.ivBlurBg);
        playPauseView = (ImageView) findViewById(R.id.ivPlayPause);

        findViewById(R.id.ivTrackList).setOnClickListener(new TrackListClickListener(this));

        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));

        playPauseView.setEnabled(true);//使能，变为可用
        playPauseView.setOnClickListener(new PlayPauseClickListener(this));

        findViewById(R.id.ivBackground).setOnClickListener(new BackgroundClickListener(this));

        // This first draw runs before any album, track or binder exists, so the default background
        // shows and the popup list stays empty.
        updateTrackInfo();

        if (liveChannel != null) {
            if (liveChannel != null  && liveDetailLoader == null) {
                liveDetailLoader = new LiveDetailLoader(liveChannel.getId());
            }
            liveDetailLoader.setCallback(new LiveDetailCallback(this));
            liveDetailLoader.load();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent service = new Intent(this, NewPlayerService.class);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the callback keeps a late live-detail response from reaching this destroyed
        // activity.
        if (liveDetailLoader != null) {
            liveDetailLoader.setCallback(null);
        }
        unbindService(serviceConnection);
        if (playerBinder != null) {
            playerBinder.removeLiveListener(playerListener);
        }
    }

    /**
     * Title and description change only when both album and track are set, and an empty
     * description leaves the previous text in place. The background starts as the track's image
     * URL. It is replaced by the background image of the album entry with the same id when one is
     * found.
     */
    final void updateTrackInfo() {
        if (album != null && track != null) {
            titleView.setText(track.getTitle());

            if (!TextUtils.isEmpty(track.getDescription())){
                descriptionView.setText(track.getDescription());
            }
        }

        String bgimg = "";
        if (track != null) {
            bgimg = track.getImageUrl();
            if (album != null) {
                for (Track t : album.getTrackList()) {
                    if (t.getId() == track.getId()) {
                        bgimg = t.getBackground_image();
                        break;
                    }
                }
            }
        }

        if (!StringUtil.isEmpty(bgimg))
            ImageLoader.displayImage(bgimg, backgroundView, imageOptions);
        else backgroundView.setImageResource(R.drawable.defult_pic_playlive);

        // The popup cover uses the same URL as the background, and that URL also serves as its
        // cache key.
        trackListPopup.loadCover(bgimg);

        refreshPopup();
        // updatePlayPause refreshes the popup again, so a track change refreshes it twice.
        updatePlayPause();
    }

    final void updatePlayPause() {
        // Selected only while the binder reports PLAYING; with no binder the state counts as IDLE.
        boolean paused = (playerBinder == null ?
                PlayState.IDLE : playerBinder.getPlayState()) == PlayState.PLAYING;
        playPauseView.setSelected(paused);
        if (playerBinder != null) {
            final int playState = playerBinder.getPlayState();
            if (playState == PlayState.PLAYING) {
                playPauseView.clearAnimation();
                playPauseView.setImageResource(R.drawable.anim_frame_playing_actionbar);
                playingAnimation = (AnimationDrawable) playPauseView.getDrawable();
                playingAnimation.start();
            } else if (playState == PlayState.LOADING) {
                // The spinner starts only if no view animation is running, so repeated LOADING
                // reports do not restart it.
                if (playPauseView.getAnimation() == null) {
                    playPauseView.setImageResource(R.drawable.ic_track_loading);
                    Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                    if (rotateAnimation != null)
                        playPauseView.startAnimation(rotateAnimation);
                }
            } else {
                playPauseView.clearAnimation();
                playPauseView.setImageResource(R.drawable.sel_btn_track_paused);
            }
        }
        refreshPopup();
    }

    private void refreshPopup() {
        // A null album passes null, which setTracks ignores, so the popup keeps its previous list.
        trackListPopup.setTracks(album == null ? null : (ArrayList<Track>) album.getTrackList());
        trackListPopup.setCurrentTrack(track);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the back button, so the screen leaves with this
        // transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
    }
}
