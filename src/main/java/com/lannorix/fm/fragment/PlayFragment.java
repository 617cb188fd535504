/*
 * Drives the now-playing screen hosted by a PlayerActivity. It inflates the player layout once,
 * wires clicks on the transport controls, album, podcaster, like and comment areas, and mirrors
 * the PlayerEngine state in the play button, seek bar and time text. onResume registers the player
 * listener and exit-timer tracker, which onPause removes; when the host's track differs from
 * currentTrack or needRefresh is set, it rebuilds the title, album section and track-detail
 * request. Network calls go through ApiClientProvider clients whose callback objects receive this
 * fragment, and the static helpers take the fragment explicitly and update its package-visible
 * views. Tracks of album type 7 take their track and album from LannoRixApplication rather than
 * the playlist, and have the controls, time display and several actions switched off.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.TrackCommentActivity;
import com.lannorix.fm.adapters.CommentAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.business.newad.NoteAdView;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.player.PlayerCallback;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ExitAppScheduleManager;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.lib.util.ViewUtils;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class PlayFragment extends BaseFragment implements View.OnClickListener
{
    private static final Long zeroId = 0L;
    private LinearLayout playerCtrlLayout;
    LannoRixApplication app;
    PlayerEngine audioPlayer;

    PlayerActivity playerActivity;
    Bitmap albumBitmap;

    boolean isLoaded = false;
    /**
     * Set by onActivityResult for request code 30001 with RESULT_OK; the next onResume then
     * rebuilds the track view even when the track is unchanged, and clears the flag afterwards.
     */
    private boolean needRefresh = false;

    Album album = new Album();
    /**
     * Compared with the host's track in onResume and with the playlist track in updateAlbumCover;
     * a mismatch triggers a rebuild of the track view or a new cover load.
     */
    Track currentTrack;

    private Handler delayHandler = new Handler();

    int counter = 0;

    Handler uiHandler = new Handler();

    Runnable refreshRunnable = new RefreshRunnable(this);

    ImageLoader.DisplayOptions imageOptions;

    private View rootView;

    View playerCommentLayout;
    View commentLayout;
    LinearLayout commentListLayout;
    TextView commentCount;
    View commentActionLayout;
    TextView commentEmptyView;
    CommentAdapter trackCommentAdapter;
    /**
     * Read by showComments. A null or empty list shows the empty hint; otherwise the rows shown
     * come from trackCommentAdapter and only the count comes from this list.
     */
    ResultList<UserComment> commentList;

    DTActionBar actionBar;
    ImageView albumImage;
    private TextView trackTitle;
    TextView trackTime;
    View trackPreview;
    SeekBar seekBar;
    ImageView autoExitButton;
    TextView autoExitTime;

    private View prevTrackButton;
    private View nextTrackButton;

    private View moreDetailsButton;
    ImageView playPauseButton;
    View rewindButton;
    View forwardButton;
    View progressbarText;
    View progressbarTextSecond;

    View podcasterWordLayout;
    View podcasterWords;

    ImageView podcasterAvatar;
    TextView podcasterName;
    View podcasterVipFlag;
    ToggleButton podcasterFollow;

    NoteAdView adView;
    ImageView adImagePlay;
    /**
     * Ad loaded for this page; onStart reports an event for it when the fragment comes back from a
     * stop.
     */
    AdInfo adInfo;

    private ImageView albumImageInfo;
    private TextView albumName;
    private TextView albumPodcasterName;
    private ImageView tagImage;
    private TextView albumTracksCount;
    private TextView albumTracksHot;
    ImageView albumImageConcern;
    private LinearLayout secondLine;

    ImageView playerDetailsLike;

    RelativeLayout playerAlbumInfo;
    View dividerLine2;
    TextView progressText;
    private ScrollView scrollviewInfo;

    Animation likeAnimation;

    /**
     * Added to the application in onResume and removed in onPause, so player events reach this
     * fragment only while it is resumed.
     */
    private PlayerCallback playerListener = new PlayerEventListener(this);

    Runnable progressRunnable = new HideAdRunnable(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new PlaySeekBarListener(this);

    boolean isUserSeeking = false;

    /**
     * Wraps exitAppListener; registered with ExitAppScheduleManager in onResume and unregistered
     * in onPause, in step with playerListener.
     */
    private ExitAppScheduleManager.ExitTimerTracker exitAppTask;

    private ExitAppScheduleManager exitAppScheduleManager;

    private ExitAppScheduleManager.TimerUpdateListener exitAppListener = new ExitTimeUpdateListener(this);

    String tag = "LifeCallbackPlayFragment";

    /**
     * Set in onStop and cleared in onStart and onDestroyView; onStart reads it to tell a return
     * from a stop apart from a first start.
     */
    boolean isStopped = false;

    /**
     * Shows the cover of the playing track, loading it when the track changed.
     */
    static void updateAlbumCover(PlayFragment fragment)
    {
        // The cached bitmap, which starts as the application's default cover set in onCreate, is
        // shown first so the view never stays blank while a new cover loads.
        if (fragment.albumBitmap != null)
        {
            fragment.albumImage.setImageBitmap(fragment.albumBitmap);
        } else
        {
            fragment.albumImage.setImageResource(R.drawable.bg_play_default_album);
        }
        if (fragment.audioPlayer != null && fragment.audioPlayer.getPlaylist() != null)
        {
            Track track = fragment.audioPlayer.getPlaylist().getCurrentTrack();
            if (track != null)
            {
                Album album;
                // For album type 7 the track and album come from the application rather than the
                // playlist and host, so the cover follows the application's current track.
                if (track.getAlbumType() == 7)
                {
                    track = LannoRixApplication.getInstance().getCurrentTrack();
                    album = LannoRixApplication.getInstance().getCurrentAlbum();
                } else
                {
                    album = fragment.playerActivity.getCurrentAlbum();
                }
                if (track != null)
                {
                    // fall back to the album cover when the track has no image
                    if (TextUtils.isEmpty(track.getImageUrl()))
                    {
                        // The chosen URL is written into the Track itself, so later calls find it
                        // non-empty. Example: track URL empty and album URL set gives the album
                        // URL; both empty gives track.getAlbumImageUrl().
                        track.setImageUrl(album != null && !TextUtils.isEmpty(album.getImageUrl()) ? album.getImageUrl()
                                : track.getAlbumImageUrl());
                    }
                    // A load starts only when this track differs from currentTrack by
                    // Track.equals; the listener gets both the target view and the track.
                    if (!track.equals(fragment.currentTrack))
                    {
                        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
                        options.size = ImageSizes.fullWidth;
                        options.setLoadingImage(R.drawable.bg_play_default_album);
                        options.setFailImage(R.drawable.bg_play_default_album);
                        ImageLoader.loadImage(track.getImageUrl(),
                                new AlbumCoverLoadListener(fragment, fragment.albumImage, track), options);
                    }
                }
            }
        }
    }

    /**
     * Fills the comment list, or shows the empty hint when there are no comments.
     */
    static void showComments(PlayFragment fragment)
    {
        if (fragment.commentList != null && !fragment.commentList.isEmpty())
        {
            int totalCount = fragment.commentList.getTotalCount();
            // A total of 0 from the server falls back to the list size. Example: totalCount 0 with
            // 3 loaded comments shows "3"; totalCount 57 shows "57".
            fragment.commentCount.setText(String.valueOf(totalCount == 0 ? fragment.commentList.size() : totalCount));
            fragment.commentListLayout.setVisibility(View.VISIBLE);
            fragment.commentEmptyView.setVisibility(View.GONE);
            // keep the current item views so the adapter can reuse them
            List<View> oldViews = new ArrayList<>(fragment.trackCommentAdapter.getCount());
            for (int i = 0; i < fragment.trackCommentAdapter.getCount(); i++)
            {
                oldViews.add(fragment.commentListLayout.getChildAt(i));
            }
            // The old rows must be detached before they are re-added; addView on a view that still
            // has a parent throws IllegalStateException.
            fragment.commentListLayout.removeAllViews();
            for (int i = 0; i < fragment.trackCommentAdapter.getCount(); i++)
            {
                View convertView = oldViews.get(i);
                View itemView = fragment.trackCommentAdapter.getView(i, convertView, fragment.commentListLayout);
                UserComment comment = (UserComment) fragment.trackCommentAdapter.getItem(i);
                // Each row gets its own listener bound to the comment at that position, replacing
                // whatever listener the reused view held.
                itemView.setOnClickListener(new CommentClickListener(fragment, comment));
                fragment.commentListLayout.addView(itemView);
            }
        } else
        {
            fragment.commentEmptyView.setVisibility(View.VISIBLE);
            fragment.commentEmptyView.setText(R.string.track_comment_no_comment_hint);
            fragment.commentEmptyView.setGravity(Gravity.CENTER);
            fragment.commentEmptyView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_empty_sofa, 0, 0, 0);
            // Routes the hint's click to onClick's comment_empty_view case, which opens the
            // comment screen without a login check; for album type 7 onClick returns first.
            fragment.commentEmptyView.setOnClickListener(fragment);
            fragment.commentListLayout.setVisibility(View.GONE);
            fragment.commentCount.setText("");
        }
    }

    /**
     * Reads the host activity, so it only works while attached; onDetach sets playerActivity to
     * null.
     */
    static Track getPlayingTrack(PlayFragment fragment)
    {
        return fragment.playerActivity.getCurrentTrack();
    }

    /**
     * Uses the fragment's album field, which onResume, refreshAlbumView and the subscribe click
     * refresh from the host.
     */
    static void updateSubscribeButton(PlayFragment fragment)
    {
        if (fragment.album.isSubscribed())
        {
            fragment.albumImageConcern.setImageResource(R.drawable.btn_subscription_yes);
        } else
        {
            fragment.albumImageConcern.setImageResource(R.drawable.btn_subscription_no);
        }
    }

    /**
     * Duration comes from the track's own duration string, falling back to the engine's value when
     * that parses to 0. Example: 300 seconds and position 65 give formatTime(65) + "/" +
     * formatTime(300); when both durations are 0 the text is left as it was.
     */
    static void updateTrackTime(PlayFragment fragment, Track track, int position)
    {
        if (track != null)
        {
            int duration = StringUtil.toSeconds(track.getDuration());
            if (duration == 0)
            {
                duration = fragment.audioPlayer.getDurationSeconds();
            }
            if (track != null)
            {
                // Album type 7 always shows zero time, whatever the position.
                if (track.getAlbumType() == 7)
                {
                    fragment.trackTime.setText("00:00/00:00");
                } else if (duration > 0)
                {
                    fragment.trackTime.setText(StringUtil.formatTime(position) + "/" + StringUtil.formatTime(duration));
                }
            }
        }
    }

    /**
     * Lets code that holds the fragment reach the private showTrackInfo.
     */
    static void displayTrackInfo(PlayFragment fragment, Track track)
    {
        fragment.showTrackInfo(track);
    }

    /**
     * Lets code that holds the fragment reach the private updateLikeButton, which also plays the
     * like animation.
     */
    static void refreshLikeButton(PlayFragment fragment, Track track)
    {
        fragment.updateLikeButton(track);
    }

    /**
     * Asks for ad info with argument 3, where onCreateView's banner request passes 2; the result
     * goes to AdInfoCallback.
     */
    static void loadPlayAd(PlayFragment fragment)
    {
        ApiClientProvider.createClient().getAdInfo(fragment.getActivity(), 3,
                AppInfoHelper.getChannel(fragment.getActivity()), new AdInfoCallback(fragment));
    }

    /**
     * Puts the screen back to its idle look: default cover, empty secondary progress, paused icon
     * with any spinner stopped, seek buttons disabled and the album block hidden.
     */
    static void resetPlayerViews(PlayFragment fragment)
    {
        fragment.albumImage.setImageResource(R.drawable.bg_play_default_album);
        fragment.seekBar.setSecondaryProgress(0);
        fragment.playPauseButton.clearAnimation();
        fragment.playPauseButton.setImageResource(R.drawable.sel_btn_track_paused);
        fragment.rewindButton.setEnabled(false);
        fragment.forwardButton.setEnabled(false);
        fragment.playerAlbumInfo.setVisibility(View.GONE);
    }

    static void updateActivityViews(PlayFragment fragment)
    {
        fragment.playerActivity.loadBackgroundImage();
    }

    /**
     * The bundle is stored as the fragment's arguments, which the framework keeps when it
     * recreates the fragment.
     */
    public static final PlayFragment newInstance(Bundle bundle)
    {
        PlayFragment f = new PlayFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app = LannoRixApplication.getInstance();
        // The application's default cover is shown by updateAlbumCover until a track cover has
        // been loaded.
        albumBitmap = app.getDefaultCover();
        audioPlayer = app.getPlayerControl();
        // Options for round avatar thumbnails.
        imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_avatar_round, ImageSizes.thumbSize, 0);
        exitAppScheduleManager = ExitAppScheduleManager.getInstance();
        // The tracker only forwards timer updates to exitAppListener while registered in onResume.
        exitAppTask = new ExitAppScheduleManager.ExitTimerTracker(exitAppListener);
        // Loaded once and reused by updateLikeButton for every like-state change.
        likeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.play_like);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view tree is inflated once and cached in rootView; when the fragment's view is
        // created again, the same tree and the listeners set below are reused as they are.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_playing, null);
            albumImage = (ImageView) findView(R.id.album_image);
            actionBar = (DTActionBar) findView(R.id.header);
            seekBar = (SeekBar) findView(R.id.player_seekbar);
            autoExitButton = (ImageView) findView(R.id.player_auto_exit);
            autoExitTime = (TextView) findView(R.id.player_auto_exit_time);
            moreDetailsButton = findView(R.id.player_more_details);

            playPauseButton = (ImageView) findView(R.id.player_ctrl_play_pause);
            rewindButton = findView(R.id.player_ctrl_rewind);
            forwardButton = findView(R.id.player_ctrl_forward);

            prevTrackButton = findView(R.id.player_ctrl_prev_track);
            nextTrackButton = findView(R.id.player_ctrl_next_track);

            trackTitle = (TextView) findView(R.id.player_track_title);
            trackTitle.setSelected(true);
            trackTime = (TextView) findView(R.id.player_track_time);
            trackPreview = findView(R.id.player_track_preview);
            progressbarText = findView(R.id.progressbar_text);
            podcasterWordLayout = findView(R.id.podcaster_word_layout);
            podcasterWords = findView(R.id.player_podcaster_words);

            podcasterAvatar = (ImageView) findView(R.id.podcaster_avatar);
            podcasterName = (TextView) findView(R.id.podcaster_name);
            podcasterVipFlag = findView(R.id.podcaster_vip_flag);
            podcasterFollow = (ToggleButton) findView(R.id.podcaster_follow);

            progressbarTextSecond = findView(R.id.progressbar_text_2);
            commentLayout = findView(R.id.comment_layout);
            commentListLayout = (LinearLayout) findView(R.id.comment_list_layout);
            commentActionLayout = findView(R.id.comment_action_layout);
            commentEmptyView = (TextView) findView(R.id.comment_empty_view);
            commentCount = (TextView) findView(R.id.comment_count);

            playerCommentLayout = findView(R.id.player_comment_layout);
            adView = (NoteAdView) findView(R.id.na_ad_play);
            adImagePlay = (ImageView) findView(R.id.iv_ad_play);

            playerCtrlLayout = (LinearLayout) findView(R.id.player_ctrl_layout);

            albumImageInfo = (ImageView) findView(R.id.album_image_info);
            tagImage = (ImageView) findView(R.id.album_image_tag);
            albumName = (TextView) findView(R.id.album_name);

            albumTracksCount = (TextView) findView(R.id.album_tracks_count);
            albumTracksHot = (TextView) findView(R.id.album_tracks_hot);
            albumPodcasterName = (TextView) findView(R.id.album_podcaster_name);
            // Hidden from the start; loadTrackDetail hides it again on each track change.
            podcasterFollow.setVisibility(View.GONE);
            albumImageConcern = (ImageView) findView(R.id.album_image_concer);
            playerDetailsLike = (ImageView) findView(R.id.player_details_like);
            secondLine = (LinearLayout) findView(R.id.second_line);
            dividerLine2 = findView(R.id.divider_line2);
            playerAlbumInfo = (RelativeLayout) findView(R.id.player_album_info);
            progressText = (TextView) findView(R.id.progress_text);
            scrollviewInfo = (ScrollView) findView(R.id.scrollview_info);


            //actionBar setting

            actionBar.setBackgroundResource(R.color.player_background_play_actionbar);
            // Back, share and track-list actions each get their own listener class holding this
            // fragment.
            actionBar.setLeftItem(new DTActionBar.ActionBarItem(getString(R.string.public_back), null), new BackClickListener(this));
            actionBar.addAction(DTActionBar.Position.RIGHT, new DTActionBar.ActionBarItem("", BitmapFactory.decodeResource(getResources(), R.drawable.ic_track_share)),
                    new ShareClickListener(this));
            actionBar.addAction(DTActionBar.Position.RIGHT, new DTActionBar.ActionBarItem("", BitmapFactory.decodeResource(getResources(), R.drawable.ic_player_track_list)), new TrackListClickListener(this));

            seekBar.setOnSeekBarChangeListener(seekBarListener);
            autoExitButton.setOnClickListener(this);
            moreDetailsButton.setOnClickListener(this);

            playPauseButton.setOnClickListener(this);
            rewindButton.setOnClickListener(this);
            forwardButton.setOnClickListener(this);

            prevTrackButton.setOnClickListener(this);
            nextTrackButton.setOnClickListener(this);

            trackPreview.setOnClickListener(this);
            podcasterFollow.setOnClickListener(this);

            commentActionLayout.setOnClickListener(this);
            findView(R.id.comment_more).setOnClickListener(this);

            podcasterAvatar.setOnClickListener(this);
            albumImageConcern.setOnClickListener(this);
            playerAlbumInfo.setOnClickListener(this);
            findView(R.id.podcaster_detail_info).setOnClickListener(this);
            playerDetailsLike.setOnClickListener(this);
            findView(R.id.player_album_info_content).setOnClickListener(this);
            albumImage.setOnClickListener(this);

            // Posted to the view's message queue so the resize runs later, once the image view has
            // been attached and laid out.
            albumImage.post(new PlayerCoverResizeRunnable(this));
            
            Logger.logJoined(new String[]{"getAdInfoStart", Logger.getTimestamp()});
            // The banner ad request runs only when the tree is first inflated, not on every view
            // creation.
            ApiClientProvider.createClient().getAdInfo(this.getActivity(), 2, AppInfoHelper.getChannel(this.getActivity()), new AdBannerCallback(this));

        }

        // A cached rootView may still sit in the container it was attached to last time; it is
        // detached so the framework can add it again without a "child already has a parent" error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
        {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This makes sure that the container activity is a PlayerActivity.
        // If not, it throws an exception
        try
        {
            // Any host other than PlayerActivity fails here, and the exception is rethrown naming
            // that host.
            playerActivity = (PlayerActivity) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must be instance of " + PlayerActivity.class.getName());
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Every method that dereferences playerActivity, including the static helpers, must not
        // run after this point.
        playerActivity = null;
    }

    /**
     * Valid only after onCreateView has set rootView.
     */
    private View findView(int id)
    {
        return rootView.findViewById(id);
    }

    /**
     * Title: setControlsDisabled<br/>
     * Description: disables the control buttons and the seek bar when flag is true,
     * enables them otherwise.
     *
     * @param flag
     */
    public final synchronized void setControlsDisabled(boolean flag)
    {
        // loadTrackDetail passes true exactly for album type 7.
        if (flag)
        {
            // Prev and next stay clickable because setChildrenClickable skips their ids; the seek
            // bar is disabled outright rather than made unclickable.
            setChildrenClickable(false, playerCtrlLayout);
            seekBar.setEnabled(false);
        } else
        {
            setChildrenClickable(true, playerCtrlLayout);
            seekBar.setEnabled(true);
        }
    }

    private void setChildrenClickable(boolean clickable, ViewGroup vpm)
    {
        // Walks the whole subtree. Example: a nested group holding rewind, play and forward has
        // the group and all three changed, while prev and next keep their state but their own
        // children are still visited.
        vpm.setClickable(clickable);
        for (int i = 0; i < vpm.getChildCount(); ++i)
        {
            View v = vpm.getChildAt(i);
            // 如果是上下曲按钮，则不需要进行更新。
            if (!(v.getId() == R.id.player_ctrl_prev_track || v.getId() == R.id.player_ctrl_next_track))
            {
                v.setClickable(clickable);
            }
            if (v instanceof ViewGroup)
            {
                setChildrenClickable(clickable, (ViewGroup) v);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Paired with the removals in onPause, so listeners are never registered twice.
        app.addPlayerListener(playerListener);
        ExitAppScheduleManager.registerListener(getActivity(), exitAppTask);

        secondLine.setVisibility(View.VISIBLE);

        // Secondary progress is either full or empty depending on whether the engine is playing;
        // it carries no real buffering amount.
        if (audioPlayer != null && audioPlayer.isPlaying())
        {
            seekBar.setSecondaryProgress(100);
        } else
        {
            seekBar.setSecondaryProgress(0);
        }

        Track track = playerActivity.getCurrentTrack();

        if (track != null)
        {
            // The track view is rebuilt only when the track changed or needRefresh is set; the
            // flag is cleared last so a rebuild happens once per request.
            if (!track.equals(currentTrack) || needRefresh)
            {
                showTrackInfo(track);
                refreshAlbumView();
                loadTrackDetail();
                needRefresh = false;
            }

            // The album is read again on every resume, even when the track is unchanged, so
            // subscribe state and album details stay current.
            album = playerActivity.getCurrentAlbum();

            if (album != null)
            {
                bindAlbumInfo(album);
                refreshAlbumView();

                // The follow toggle reflects the podcaster of the playlist's album, not of the
                // host's album read above.
                Podcaster podcaster = audioPlayer.getPlaylist().getAlbum().getPodcaster();

                if (podcaster != null)
                {
                    podcasterFollow.setChecked(podcaster.isFollowed());
                }
            }
        }

        // Runs on every resume, whether or not a track is present, so the play button always
        // matches the engine.
        updatePlayButton();
        scrollviewInfo.scrollTo(10,10);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        app.removePlayerListener(playerListener);
        ExitAppScheduleManager.unregisterListener(getActivity(), exitAppTask);
    }

    /**
     * Title: updatePlayButton<br/>
     * Description: to update the button between paused and playing
     */
    final void updatePlayButton()
    {
        // show loading button when player is not able to keep on playing
        if (audioPlayer == null || audioPlayer.getPlaylist() == null || audioPlayer.isPreparing())
        {
            getClass().getName();
            // While the engine is missing, has no playlist or is preparing, the seek buttons are
            // disabled and the play button shows a rotating loading icon.
            rewindButton.setEnabled(false);
            forwardButton.setEnabled(false);
            playPauseButton.setImageResource(R.drawable.ic_track_loading);
            Animation an = AnimationUtils.loadAnimation(playerActivity, R.anim.rotate);
            if (an != null)
            {
                playPauseButton.startAnimation(an);
            }
        } else
        {

            // player is playing
            if (audioPlayer.isPlaying())
            {
                getClass().getName();
                rewindButton.setEnabled(true);
                forwardButton.setEnabled(true);
                // Clearing the animation stops the loading spinner that may have been started
                // above.
                playPauseButton.clearAnimation();
                playPauseButton.setImageResource(R.drawable.sel_btn_track_playing);
            }
            // player is paused
            else
            {
                getClass().getName();
                rewindButton.setEnabled(true);
                forwardButton.setEnabled(true);
                playPauseButton.clearAnimation();
                playPauseButton.setImageResource(R.drawable.sel_btn_track_paused);
            }

        }
    }

    /**
     * Handles clicks on the views of the player page.
     */
    @Override
    public void onClick(View v)
    {

        Track currentTrack = playerActivity.getCurrentTrack();
        // The && binds tighter than ||: a null track blocks every click, while album type 7 blocks
        // only the listed ids. Example: for a type-7 track a tap on the album image still runs
        // showTrackDetail.
        if (currentTrack == null || currentTrack.getAlbumType() == 7
                && (v.getId() == R.id.player_ctrl_play_pause || v.getId() == R.id.player_auto_exit
                || v.getId() == R.id.comment_action_layout
                || v.getId() == R.id.player_details_like
                || v.getId() == R.id.comment_empty_view
                || v.getId() == R.id.comment_more))
        {
            return;
        }


        switch (v.getId())
        {
            case R.id.player_details_like:
                StatisticsAgent.onEvent(v.getContext(),"play page", "like", null);
                // Without a login, the login guide opens with a request code; on RESULT_OK,
                // onActivityResult calls unlikeTrack for 10001 or likeTrack for 10000.
                Track t = playerActivity.getCurrentTrack();
                boolean like = t != null ? t.isLike() : false;
                if (like)
                {
                    if (app.isLoggedIn())
                    {
                        unlikeTrack();
                    } else
                    {
                        LoginGuideActivity.startFromFragment(PlayFragment.this, 10001);
                    }
                } else
                {
                    if (app.isLoggedIn())
                    {
                        likeTrack();
                    } else
                    {
                        LoginGuideActivity.startFromFragment(this, 10000);
                    }
                }
                break;
            case R.id.podcaster_detail_info:
            case R.id.podcaster_avatar:
                // The podcaster page opens only when the playlist album's podcaster has a
                // non-empty avatar URL.
                Podcaster podcaster = audioPlayer.getPlaylist().getAlbum().getPodcaster();
                if (podcaster != null && !StringUtil.isEmpty(podcaster.getImageUrl()))
                {
                    PodcastHomePageActivity.start(playerActivity, podcaster.getId());
                }
                break;
            case R.id.podcaster_follow:
                // The toggle has already flipped its checked state when this runs, so toggleFollow
                // sees the state the user asked for.
                if (app.isLoggedIn())
                {
                    StatisticsAgent.onEvent(v.getContext(),"play page", "follow", null);
                    toggleFollow();
                } else
                {
                    LoginGuideActivity.startFromFragment(this, 50001);
                }

                break;

            case R.id.album_image:
                playerActivity.showTrackDetail();

                break;
            case R.id.player_track_preview:
                playerActivity.showTrackPreview();
                break;
            case R.id.player_auto_exit:
                StatisticsAgent.onEvent(v.getContext(), "play page", "timing", null);
                playerActivity.showAutoExit();
                break;
            case R.id.player_more_details:
                playerActivity.showMoreDetails();
                break;
            // Opens the album's track list, except when there is no album or the track is of album
            // type 7.
            case R.id.player_album_info_content:
                if (playerActivity.getCurrentAlbum() == null)
                    break;
                if (playerActivity.getCurrentTrack().getAlbumType() != 7)
                    AlbumTrackListActivity.startFromList(getActivity(), playerActivity.getCurrentAlbum());
                break;
            case R.id.album_image_concer:
                // The album field is taken from the host first, so the subscribe or unsubscribe
                // call below targets the album on screen.
                album = playerActivity.getCurrentAlbum();
                String action;
                if (!app.isLoggedIn())
                {
                    action = "ConcernAddNotLogin";
                    LoginGuideActivity.startFromFragment(this, 2);
                } else if (album.isSubscribed())
                {
                    action = "ConcernDel";
                    StatisticsAgent.onEvent(this.getActivity(), "album downloaded page", "unsubcribe", null);
                    unsubscribeAlbum();

                } else
                {
                    action = "ConcernAdd";
                    StatisticsAgent.onEvent(this.getActivity(), "album downloaded page", "subcribe", null);
                    subscribeAlbum();
                }
                // The event name records which branch ran, including the not-logged-in one.
                StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.PlayerPage, action);
                break;
            case R.id.comment_more:
                StatisticsAgent.onEvent(v.getContext(),"play page", "more_comments", null);
                if (app.isLoggedIn())
                {
                    TrackCommentActivity.startFromFragment(this, playerActivity.getCurrentTrack(), false);
                } else
                {
                    LoginGuideActivity.startFromFragment(this, 40001);
                }
                break;
            case R.id.comment_empty_view:
                // Unlike the other comment entries, this one opens the comment screen without
                // checking the login.
                TrackCommentActivity.startFromFragment(PlayFragment.this, playerActivity.getCurrentTrack(), false);
                StatisticsAgent.onEvent(v.getContext(),"play page", "write_comments", null);
                break;
            case R.id.comment_action_layout:
                StatisticsAgent.onEvent(v.getContext(),"play page", "write_comments", null);
                if (app.isLoggedIn())
                {
                    TrackCommentActivity.startFromFragment(PlayFragment.this, playerActivity.getCurrentTrack(), true);
                } else
                {
                    LoginGuideActivity.startFromFragment(this, 40002);
                }
                break;
            default:
                // Transport controls are not matched above and fall through to handleControlClick.
                handleControlClick(v);
                break;
        }
    }

    private void toggleFollow()
    {
        Podcaster podcaster = audioPlayer.getPlaylist().getAlbum().getPodcaster();
        if (podcaster != null)
        {
            // The button shows a loading state while the request runs; the podcaster is passed to
            // the callback so the result can be applied to it.
            ViewUtils.setLoading(playerActivity, podcasterFollow, true);
            if (podcasterFollow.isChecked())
            {
                ApiClientProvider.createClient().followPodcaster(playerActivity,
                        podcaster.getId(), new FollowPodcasterCallback(this, podcaster));
            } else
            {
                ApiClientProvider.createClient().unfollowPodcaster(playerActivity,
                        podcaster.getId(), new UnfollowPodcasterCallback(this, podcaster));
            }
        }
    }

    private synchronized void handleControlClick(View v)
    {
        // Calls arriving before onCreate has set audioPlayer are ignored.
        if (v == null || audioPlayer == null)
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.player_ctrl_rewind:
                StatHelper.recordEvent(playerActivity, StatHelper.PageEvent.PlayerPage, "Rewind_15s");
                StatisticsAgent.onEvent(v.getContext(),"play page", "backward_15", null);
                // Jumps back 15 s (the engine takes seconds) and resumes playback if it was paused.
                audioPlayer.rewind(15);
                if (!audioPlayer.isPlaying())
                {
                    // A paused engine is resumed, so a seek always leaves playback running.
                    audioPlayer.resume();
                }
                break;
            case R.id.player_ctrl_forward:
                StatHelper.recordEvent(playerActivity, StatHelper.PageEvent.PlayerPage, "FastForward_30s");
                StatisticsAgent.onEvent(v.getContext(),"play page", "forward_30", null);
                // Jumps ahead 30 s (the engine takes seconds) and resumes playback if it was paused.
                audioPlayer.fastForward(30);
                if (!audioPlayer.isPlaying())
                {
                    audioPlayer.resume();
                }

                // When app.isSuspended() is true, the resume request is cleared and the app's
                // refresh is cancelled and scheduled again.
                if (app.isSuspended())
                {
                    app.setResumeRequested(false);
                    app.cancelRefresh();
                    app.scheduleRefresh();
                }
                break;
            case R.id.player_ctrl_play_pause:
                StatisticsAgent.onEvent(v.getContext(),"play page", "play_pause", null);
                // Taps while the engine is preparing do nothing, so a track still loading cannot
                // be toggled.
                if (audioPlayer.isPreparing())
                {
                    break;
                }
                if (audioPlayer.isPlaying())
                {
                    // The event is recorded from the state before the toggle: playing records
                    // "PauseTrack".
                    StatHelper.recordEvent(playerActivity, StatHelper.PageEvent.PlayerPage, "PauseTrack");
                } else
                {
                    StatHelper.recordEvent(playerActivity, StatHelper.PageEvent.PlayerPage, "PlayTrack");
                }
                PlayerHelper.playOrPause();
                break;
            case R.id.player_ctrl_next_track:
                // Taps too close together are dropped, so a double tap skips only one track.
                if (!CommonUtils.isFastDoubleClick())
                {
                    StatHelper.recordEvent(playerActivity, StatHelper.PageEvent.PlayerPage, "NextTrack");
                    StatisticsAgent.onEvent(v.getContext(),"play page", "next", null);
                    // Resets the engine's resume seconds to 0 before switching tracks.
                    audioPlayer.setResumeSeconds(0);

                    Album currentAlbum = LannoRixApplication.getInstance().getCurrentAlbum();
                    Track currentTrack = LannoRixApplication.getInstance().getCurrentTrack();
                    if (playerActivity.getCurrentTrack().getAlbumType() == 7)
                    {

                        // is audio book.
                        if (currentAlbum != null && !DisplayUtil.isListEmpty(currentAlbum.getTrackList()))
                        {
                            List<Track> li = currentAlbum.getTrackList();
                            // The index is found with Track.equals; when the application's track
                            // is not in the list, indexOf gives -1 and nothing is launched.
                            int currentIdx = li.indexOf(currentTrack);

                            if (currentIdx >= 0)
                            {
                                // Wraps around. Example: five tracks at index 4 give index 0.
                                Track next = li.get((currentIdx + 1) % li.size());
                                currentAlbum.getAlbumType();
                                PlayerHelper.launchPlayer(getActivity(), next, currentAlbum);
                            }
                        }
                    } else
                    {
                        audioPlayer.playNext();
                    }

                }

                break;

            case R.id.player_ctrl_prev_track:
                if (!CommonUtils.isFastDoubleClick())
                {
                    StatHelper.recordEvent(playerActivity, StatHelper.PageEvent.PlayerPage, "PrevTrack");
                    StatisticsAgent.onEvent(v.getContext(),"play page", "last", null);
                    audioPlayer.setResumeSeconds(0);


                    Album currentAlbum = LannoRixApplication.getInstance().getCurrentAlbum();
                    Track currentTrack = LannoRixApplication.getInstance().getCurrentTrack();
                    if (playerActivity.getCurrentTrack().getAlbumType() == 7)
                    {

                        // is audio book.
                        if (currentAlbum != null && !DisplayUtil.isListEmpty(currentAlbum.getTrackList()))
                        {
                            List<Track> li = currentAlbum.getTrackList();
                            int currentIdx = li.indexOf(currentTrack);

                            if (currentIdx >= 0)
                            {
                                // Wraps backwards. Example: five tracks at index 0 give index 4;
                                // index 2 gives 1.
                                Track next = li.get(currentIdx == 0 ? li.size() - 1 : currentIdx - 1);
                                currentAlbum.getAlbumType();
                                PlayerHelper.launchPlayer(getActivity(), next, currentAlbum);
                            }
                        }
                    } else
                    {
                        // Other album types step through the engine's playlist instead of
                        // launching the player.
                        audioPlayer.playPrevious();
                    }
                }
                break;

            default:
                break;
        }

    }

    final void loadTrackDetail()
    {
        // Reads the host's track, so it needs the fragment attached.
        Track track = playerActivity.getCurrentTrack();
        if (track == null)
        {
            return;
        }

        // if audio book, disable the controls.
        setControlsDisabled(track.getAlbumType() == 7);

        boolean isAudioBook = track.getAlbumType() == 7;

        if (isAudioBook)
        {
            // For album type 7 both the title and the track to look up come from the application;
            // the application's track can be null, hence the second check below.
            Album album = LannoRixApplication.getInstance().getCurrentAlbum();
            track = LannoRixApplication.getInstance().getCurrentTrack();
            if (album != null)
            {
                actionBar.setTitle(album.getTitle());
            }
        }

        if (track == null)
        {
            return;
        }
        // These sections are reset before the detail request; the loaded detail is handed to
        // PlayTrackInfoCallback.
        podcasterWords.setVisibility(View.VISIBLE);
        // The podcaster and comment sections stay hidden until the detail response arrives.
        progressbarText.setVisibility(View.GONE);
        podcasterFollow.setVisibility(View.GONE);
        podcasterWordLayout.setVisibility(View.GONE);
        playerCommentLayout.setVisibility(View.GONE);
        // load track detail
        ApiClientProvider.createClient().getTrackInfo(playerActivity,
                track.getId(), new PlayTrackInfoCallback(this, track));

    }

    final void refreshAlbumView()
    {

        final Album album = playerActivity.getCurrentAlbum();
        // A missing album or album type 7 shows the load-failed text and hides the album block. In
        // onResume loadTrackDetail runs after this, so a type-7 title is then replaced by the
        // application album's title when one exists.
        if (album == null || album.getAlbumType() == 7)
        {
            actionBar.setTitle("哎呀,信息加载失败");
            //Show text loading failed
            progressText.setVisibility(View.VISIBLE);
            progressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_close1,0,0,0);
            progressText.setText("哎呀,信息加载失败");
            //Hide album info, when album is null or audio book
            playerAlbumInfo.setVisibility(View.GONE);

        } else
        {
            // A normal album sets the title and fills the album block through bindAlbumInfo.
            actionBar.setTitle(album.getTitle());
            //Bind album info
            bindAlbumInfo(album);
            progressText.setVisibility(View.GONE);
            playerAlbumInfo.setVisibility(View.VISIBLE);
        }

        //Update attention button
        this.album = playerActivity.getCurrentAlbum();
        if (this.album != null)
        {
            if (this.album.isSubscribed())
            {
                albumImageConcern.setImageResource(R.drawable.btn_subscription_yes);

            } else
            {
                albumImageConcern.setImageResource(R.drawable.btn_subscription_no);
            }
        }
    }

    private void showTrackInfo(Track track)
    {
        // Album type 7 shows the application's track in place of the one passed in; a null from
        // there leaves the views unchanged.
        if (track != null && track.getAlbumType() == 7)
        {
            track = LannoRixApplication.getInstance().getCurrentTrack();
        }
        if (track == null)
        {
            return;
        }
        trackTitle.setText(track.getTitle());
        updateLikeButton(track);
    }

    /**
     * The host's titles: the track's, and the album's in the action bar. Before the view exists
     * they are left to onResume.
     */
    public final void setTitles(CharSequence track, CharSequence album)
    {
        if (rootView != null)
        {
            trackTitle.setText(track);
            actionBar.setTitle(album);
        }
    }

    /**
     * Unlike updateLikeButton, this sets the icon without playing the animation; calls before the
     * view exists are ignored.
     */
    public final void setLiked(boolean liked)
    {
        if (rootView != null)
        {
            playerDetailsLike.setImageResource(liked ? R.drawable.ic_track_liked_active_yes : R.drawable.ic_track_like_no);
        }
    }

    /**
     * The selected state marks the auto-exit button while a timer is active; ignored before the
     * view exists.
     */
    public final void setAutoExitActive(boolean active)
    {
        if (rootView != null)
        {
            autoExitButton.setSelected(active);
        }
    }

    public final void seekToTime(String time)
    {
        // A time parsing to 0 becomes 1 second. Example: 90 seconds seeks to 90000 ms; 0 seeks to
        // 1000 ms. A paused engine is then resumed.
        int timeInSec = StringUtil.toSeconds(time);
        if (timeInSec == 0)
        {
            timeInSec = 1;
        }
        audioPlayer.seekTo(timeInSec * 1000);
        if (!audioPlayer.isPlaying())
        {
            audioPlayer.resume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            // The like and subscribe icons are refreshed for every successful result, since a
            // login may have changed both.
            updateLikeButton(audioPlayer.getPlaylist().getCurrentTrack());
            if (playerActivity.getCurrentAlbum().isSubscribed())
            {
                albumImageConcern.setImageResource(R.drawable.btn_subscription_yes);

            } else
            {
                albumImageConcern.setImageResource(R.drawable.btn_subscription_no);
            }
            Podcaster podcaster = audioPlayer.getPlaylist().getAlbum().getPodcaster();
            // Every follow-up action below runs only when the playlist album has a podcaster.
            if (podcaster != null)
            {
                podcasterFollow.setChecked(podcaster.isFollowed());
                if (requestCode == 50001)
                {
                    // Sets the toggle opposite to the podcaster's current state, so toggleFollow
                    // asks for the change the user tapped before logging in. Example: not followed
                    // gives checked, which sends a follow request.
                    podcasterFollow.setChecked(!podcaster.isFollowed());
                    toggleFollow();
                } else if (requestCode == 40001)
                {
                    TrackCommentActivity.startFromFragment(PlayFragment.this, playerActivity.getCurrentTrack(), false);
                } else if (requestCode == 40002)
                {
                    TrackCommentActivity.startFromFragment(PlayFragment.this, playerActivity.getCurrentTrack(), true);
                } else if (requestCode == 30001)
                {
                    // Consumed by the next onResume, which rebuilds the track view.
                    needRefresh = true;
                } else if (requestCode == 10001)
                {
                    unlikeTrack();
                } else if (requestCode == 10000)
                {
                    likeTrack();
                } else if (requestCode == 2)
                {
                    // The choice is made from the subscription state after login, so an album
                    // already subscribed is unsubscribed.
                    if (playerActivity.getCurrentAlbum().isSubscribed())
                    {
                        unsubscribeAlbum();
                    } else
                    {
                        subscribeAlbum();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the flag so the next onStart does not report an ad event.
        isStopped = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // An ad event is reported only when returning from onStop with an ad loaded, not on a
        // first start.
        if (isStopped && adInfo != null)
        {
            AdUtils.reportAdEvent(getActivity(), adInfo, 1);
        }
        isStopped = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        isStopped = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Bind Album Top View
     * @param album
     */
    private void bindAlbumInfo(Album album)
    {
        /*获取布置上的专辑图片，专辑名*/
        albumName.setText(album.getTitle());
        // The podcaster line stays hidden in both branches; its text is filled only when a
        // podcaster exists.
        if (album.getPodcaster() != null)
        {
            albumPodcasterName.setVisibility(View.GONE);
            albumPodcasterName.setText("by " + " " + album.getPodcaster().getRealName());
        } else
        {
            albumPodcasterName.setVisibility(View.GONE);
        }

        albumTracksCount.setText(String.valueOf(album.getCount()));
        // Play times go through StringUtil.formatCount rather than being shown raw.
        albumTracksHot.setText(StringUtil.formatCount(album.getPlayTimes()));
        String albumImgUrl = album.getImageUrl();
        String tagImgUrl = album.getTagImageUrl();
        // The tag image is loaded only when the album image URL is present. Example: empty album
        // URL with a tag URL loads neither image.
        if (!StringUtil.isEmpty(albumImgUrl))
        {
            new ImageLoader.ImageDisplayConfig().radius = 25;

            ImageLoader.displayImage(album.getImageUrl(), albumImageInfo, ImageSizes.getSizedOptions(ImageSizes.mediumHeight));
            if(!TextUtils.isEmpty(tagImgUrl)){
                ImageLoader.displayImage(tagImgUrl, tagImage, ImageSizes.getSizedOptions(ImageSizes.mediumHeight));
            }
        }

    }

    private void subscribeAlbum()
    {
        // Targets the album field; the result goes to SubscribeAlbumCallback, which holds this
        // fragment.
        ApiClientProvider.createClient().subscribeAlbum(
                this.getActivity(), album != null ? album.getId() : 0L, new SubscribeAlbumCallback(this));
    }

    private void unsubscribeAlbum()
    {
        // Targets the album field; the result goes to UnsubscribeAlbumCallback.
        ApiClientProvider.createClient().unsubscribeAlbum(
                this.getActivity(), album != null ? album.getId() : 0L, new UnsubscribeAlbumCallback(this));
    }

    private void updateLikeButton(Track track)
    {
        if (track != null)
        {
            // Both states play likeAnimation, so each like-state refresh animates the button.
            if (track.isLike())
            {
                playerDetailsLike.setImageResource(R.drawable.ic_track_liked_active_yes);
                playerDetailsLike.startAnimation(likeAnimation);
            } else
            {
                playerDetailsLike.setImageResource(R.drawable.ic_track_like_no);
                playerDetailsLike.startAnimation(likeAnimation);
            }
        }
    }

    private void likeTrack()
    {
        // Uses the host's display track and album, not getCurrentTrack. The display album's id is
        // written into the track before the request, and the listened seconds are sent along.
        Album al = playerActivity.getDisplayAlbum();
        Track track = playerActivity.getDisplayTrack();

        if (track != null)
        {
            if (al != null)
            {
                track.setAlbumId(al.getId());
            }

            ApiClientProvider.createClient().likeTrack(this.getActivity(), track.getAlbumId(),
                    track.getId(), track.getHistorySeconds(), new LikeTrackCallback(this,
                    track));
        }
    }

    private void unlikeTrack()
    {
        Album al = playerActivity.getDisplayAlbum();
        // Same source and album-id handling as likeTrack, but no listened seconds are sent.
        Track track = playerActivity.getDisplayTrack();
        if (track != null)
        {
            if (al != null)
            {
                track.setAlbumId(al.getId());
            }
            ApiClientProvider.createClient().unlikeTrack(this.getActivity(),
                    track.getAlbumId(), track.getId(), new UnlikeTrackCallback(this, track));
        }
    }
}
