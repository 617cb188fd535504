/*
 * Applies a fetched TrackInfo to PlayFragment for the track it was requested for. Each step writes
 * shared fields of the fragment or its player activity (podcaster, album, commentList,
 * trackCommentAdapter) and then calls the fragment's static redraw helpers, so the data must be in
 * place before those helpers run. A failure only shows a toast.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.CommentAdapter;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.TrackInfo;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.util.ToastUtils;

/**
 * Detail of the track shown by PlayFragment: like state and highlights go onto the track, the
 * podcaster card, the album's subscription and the comment preview are filled, and the cover and
 * background are refreshed. An answer for a track no longer displayed is dropped.
 */
final class PlayTrackInfoCallback extends ApiCallback {
    final PlayFragment fragment;
    final Track track;

    PlayTrackInfoCallback(PlayFragment fragment, Track track) {
        this.fragment = fragment;
        this.track = track;
    }

    /**
     * Checked before any view is touched, because playerActivity may be null or the fragment
     * detached when the answer arrives. Comparing against getDisplayTrack() tells whether the user
     * has moved on.
     */
    private boolean isShowing() {
        return fragment.playerActivity != null && !fragment.isDetached()
                && track.equals(fragment.playerActivity.getDisplayTrack());
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        TrackInfo info = (TrackInfo) response.getData();
        if (info == null || !isShowing()) {
            return;
        }
        // Only like state and highlights are copied from the returned track. refreshLikeButton
        // still runs when info carries no track and redraws from the existing flag.
        if (info.getTrack() != null) {
            track.setLike(info.getTrack().isLike());
            track.setWonderfulPartList(info.getTrack().getWonderfulPartList());
        }
        PlayFragment.refreshLikeButton(fragment, track);

        Podcaster podcaster = info.getPodcaster();
        // Handed to the activity even when null.
        fragment.playerActivity.setPodcaster(podcaster);
        Album album = fragment.playerActivity.getCurrentAlbum();
        // Only with a current album is fragment.album replaced and the subscribe button redrawn. A
        // missing podcaster or album in info leaves that album's existing podcaster or
        // subscription as is.
        if (album != null) {
            if (podcaster != null) {
                album.setPodcaster(podcaster);
            }
            if (info.getAlbum() != null) {
                album.setSubscribed(info.getAlbum().isSubscribed());
            }
            fragment.album = album;
            PlayFragment.updateSubscribeButton(fragment);
        }
        // Without a podcaster, the card views keep whatever an earlier call set.
        if (podcaster != null) {
            fragment.podcasterWordLayout.setVisibility(View.VISIBLE);
            fragment.podcasterFollow.setVisibility(View.VISIBLE);
            fragment.podcasterFollow.setChecked(podcaster.isFollowed());
            fragment.podcasterName.setText(podcaster.getRealName());
            fragment.podcasterVipFlag.setVisibility(podcaster.isVip() ? View.VISIBLE : View.GONE);
            ImageLoader.displayImage(podcaster.getImageUrl(), fragment.podcasterAvatar, fragment.imageOptions,
                    new ImageLoader.ImageDisplayConfig(true));
        }

        // The adapter is created on first use and afterwards given the new list. The comment
        // layout is made visible before showComments fills it.
        fragment.commentList = info.getCommentList();
        if (fragment.trackCommentAdapter == null) {
            fragment.trackCommentAdapter = new CommentAdapter(fragment.playerActivity, fragment.commentList,
                    R.layout.list_item_track_comment);
        } else {
            fragment.trackCommentAdapter.setComments(fragment.commentList);
        }
        fragment.playerCommentLayout.setVisibility(View.VISIBLE);
        PlayFragment.showComments(fragment);
        PlayFragment.updateAlbumCover(fragment);
        PlayFragment.updateActivityViews(fragment);
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // Failure leaves the track and views unchanged, and the toast appears only while the
        // fragment is attached.
        if (fragment.playerActivity != null && !fragment.isDetached()) {
            ToastUtils.showToast(fragment.playerActivity, fragment.getString(R.string.public_error_get_track));
        }
    }
}
