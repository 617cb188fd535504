/*
 * Shows details of the track on display in PlayerActivity: cover, titles, album tags, lyrics with
 * links, and a WeChat follow entry. onAttach requires a PlayerActivity host. onCreateView inflates
 * the view tree once and reuses it. Each onResume requests TrackInfo for the display track with a
 * TrackDetailCallback, and showTrackInfo renders whatever trackInfo holds. Tapping the WeChat
 * entry copies the podcaster's WeChat id to the clipboard and shows a dialog whose OK button goes
 * to TrackDetailActionClickListener.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.business.image.ImageDefaults;
import com.lannorix.fm.common.style.DTURLSpan;
import com.lannorix.fm.common.widget.CommonDialog;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.TrackInfo;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class TrackDetailFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    ImageView trackImage;
    TextView trackTitle;
    TextView albumTitle;
    TextView tagField;
    View followWechatView;
    TextView lyricsView;
    private DTActionBar actionBar;
    /**
     * Set in onAttach and cleared in onDetach; onResume, closeDetails, openWechat and onClick use
     * it unchecked, so they assume the fragment is attached.
     */
    PlayerActivity playerActivity;
    /**
     * Nothing in this class assigns it; showTrackInfo and the WeChat click do nothing while it is
     * null.
     */
    TrackInfo trackInfo;

    /**
     * Closes the details by popping the host's support fragment back stack.
     */
    void closeDetails() {
        playerActivity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Album title, tags and cover are set only when both track and album exist, lyrics whenever
     * the track exists, and the WeChat entry whenever trackInfo is non-null.
     */
    void showTrackInfo() {
        if (trackInfo != null) {
            Track track = trackInfo.getTrack();
            Album album = trackInfo.getAlbum();
            Podcaster podcaster = trackInfo.getPodcaster();
            if (track != null) {
                trackTitle.setText(track.getTitle());
                if (album != null) {
                    albumTitle.setText(album.getTitle());
                    List<Tag> tags = album.getPodcastTags();
                    // With no tags, the tag view keeps whatever text it had before.
                    if (tags != null && !tags.isEmpty()) {
                        StringBuilder tagText = new StringBuilder();
                        for (Tag tag : tags) {
                            // Each name gets two spaces after it; tags A and B build "A  B  "
                            // before the trim below leaves "A  B".
                            tagText.append(tag.getName() + "  ");
                        }
                        // drop the two trailing separator spaces
                        tagText.deleteCharAt(tagText.length() - 1);
                        tagText.deleteCharAt(tagText.length() - 1);
                        tagField.setText(tagText.toString());
                    }
                    // The cover comes from the track's image URL, with the default track image as
                    // fallback, yet it is loaded only inside the album branch.
                    ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
                    options.defaultImage = ImageDefaults.TRACK_IMAGE;
                    ImageLoader.displayImage(track.getImageUrl(), trackImage, options);
                }
                if (StringUtil.isEmpty(track.getLyrics())) {
                    lyricsView.setText(R.string.player_track_details_no_information);
                } else {
                    // Lyrics are parsed as HTML, so anchor tags become URLSpans, which are swapped
                    // out below.
                    Spanned spanned = Html.fromHtml(track.getLyrics());
                    URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
                    SpannableStringBuilder lyrics = new SpannableStringBuilder(spanned);
                    // replace the default link spans with the app's own span
                    for (URLSpan urlSpan : urlSpans) {
                        DTURLSpan dtUrlSpan = new DTURLSpan(urlSpan.getURL());
                        lyrics.removeSpan(urlSpan);
                        // Start and end are read from the original spanned, because the span has
                        // just been removed from the builder; the ranges match since the builder
                        // copied that text and its spans.
                        lyrics.setSpan(dtUrlSpan, spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    lyricsView.setText(lyrics);
                    // Link movement replaces the scrolling movement set in onCreateView, so links
                    // in the lyrics become tappable.
                    lyricsView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // Shown only when the podcaster has a non-empty WeChat id; INVISIBLE keeps the entry's
            // layout space.
            if (podcaster != null && !StringUtil.isEmpty(podcaster.getWechatId())) {
                followWechatView.setVisibility(View.VISIBLE);
            } else {
                followWechatView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A false result from openWXApp shows a failure toast on the player activity.
     */
    void openWechat() {
        if (!LannoRixApplication.getInstance().getWxApi().openWXApp()) {
            ToastUtils.showToast(playerActivity, getString(R.string.player_wechat_open_failed));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and kept when the view is recreated, so the view lookups and
        // listener setup run only on the first call.
        if (rootView == null) {
            // With a null parent, the layout root's own layout parameters are not applied.
            rootView = inflater.inflate(R.layout.fragment_track_details, null);
            actionBar = (DTActionBar) findView(R.id.header);
            trackImage = (ImageView) findView(R.id.track_image);
            albumTitle = (TextView) findView(R.id.album_title);
            trackTitle = (TextView) findView(R.id.track_title);
            tagField = (TextView) findView(R.id.tag_field);
            followWechatView = findView(R.id.follow_wechat);
            lyricsView = (TextView) findView(R.id.track_lyrics);
            actionBar.setBackgroundResource(R.color.player_background_mask_actionbar);
            actionBar.setLeftItem(new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_close)), new TrackDetailCloseClickListener(this));
            actionBar.setTitle(getString(R.string.player_track_details));
            followWechatView.setOnClickListener(this);
            lyricsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // A kept view may still be attached to its previous container; it is detached first
        // because a view that already has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a PlayerActivity fails here at once, since playerActivity is later
        // used without checks.
        if (!(activity instanceof PlayerActivity)) {
            throw new ClassCastException(activity.toString() + " must be instance of " + PlayerActivity.class.getName());
        }
        playerActivity = (PlayerActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer holds the activity.
        playerActivity = null;
    }

    private View findView(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onResume() {
        // The request is made on every resume, before super.onResume; with no display track
        // nothing is requested and the views keep their old content.
        Track track = playerActivity.getDisplayTrack();
        if (track != null) {
            ApiClientProvider.createClient().getTrackInfo(playerActivity, track.getId(), new TrackDetailCallback(this));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only the WeChat entry is handled; taps on other ids fall through the switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_wechat:
                if (trackInfo != null) {
                    Podcaster podcaster = trackInfo.getPodcaster();
                    if (podcaster != null) {
                        String wechatId = podcaster.getWechatId();
                        ClipboardManager clipboard = null;
                        // hasHoneycomb picks between the ClipData clipboard API and the older text
                        // clipboard; both leave the WeChat id as the clipboard text.
                        if (LannoRixApplication.hasHoneycomb()) {
                            clipboard = (ClipboardManager) playerActivity
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(null, wechatId);
                            clipboard.setPrimaryClip(clip);
                        } else {
                            android.text.ClipboardManager clip = (android.text.ClipboardManager) playerActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(wechatId);
                        }
                        CommonDialog.Builder builder = new CommonDialog.Builder(playerActivity);
                        builder.setTitle(R.string.public_hint);
                        // The WeChat id is formatted into the prompt string as its argument.
                        String msg = getString(R.string.player_wechat_open_ask, wechatId);
                        builder.setContent(msg);
                        builder.setOkText(R.string.player_wechat_follow_now);
                        builder.setCancelText(R.string.player_wechat_follow_later);
                        TrackDetailActionClickListener listener = new TrackDetailActionClickListener(this);
                        builder.setOkListener(listener);
                        builder.show();
                        // Event values are the track id when there is a track, then the WeChat id
                        // only when it is non-empty, e.g. ["42"] or ["42", id].
                        List<String> values = new ArrayList<String>();
                        Track track = trackInfo.getTrack();
                        if (track != null) {
                            values.add(track.getId() + "");
                        }
                        if (!TextUtils.isEmpty(wechatId)) {
                            values.add(wechatId);
                        }
                        StatisticsAgent.onEvent(getActivity(), "content info page", "followWechat", values);
                    }
                }

                break;
        }
    }


}
