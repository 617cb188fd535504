/*
 * Builds and binds the rows of a track rank list: rank, track title, album name, track image and
 * podcaster line. The title is drawn in the highlight colour when PlayerHelper reports the track
 * as active, and in black otherwise. Because of this, the page's and pager's refresh rebind rows
 * through notifyDataSetChanged to move the highlight. For every non-null item each view is either
 * set or cleared, so recycled holders keep nothing from an earlier row.
 */
package com.lannorix.fm.modules.home.ranklist.track;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.player.PlayerHelper;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.modules.home.ranklist.RankViewHolder;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.RankItem;
import com.lannorix.lib.api2.model.Track;

final class TrackRankAdapter extends HeaderAdapter {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_rank_track, parent, false);
        return new TrackViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        TrackViewHolder viewHolder = (TrackViewHolder) holder;
        RankItem rankItem = (RankItem) getItems().get(position);
        // A null entry leaves the row's views as they are.
        if (rankItem == null) {
            return;
        }
        Album album = rankItem.getAlbum();
        Track track = rankItem.getContent();

        Podcaster podcaster = rankItem.getPodcaster();

        // Passes the item's index in the list, which is the same index used to read the item.
        viewHolder.bindRank(position);
        // The title and its colour come from the track; a row without one gets a blank black title.
        if (track != null) {
            viewHolder.trackTitle.setText(track.getTitle());
            // The active check runs on every bind, so a row turns orange, or back to black, only
            // when it is rebound.
            if (PlayerHelper.isTrackActive(track)) {
                viewHolder.trackTitle.setTextColor(viewHolder.trackTitle.getResources().getColor(R.color.brightOrange));
            } else {
                viewHolder.trackTitle.setTextColor(Color.BLACK);
            }
        } else {
            viewHolder.trackTitle.setText("");
            viewHolder.trackTitle.setTextColor(Color.BLACK);
        }
        // The album name and the image below are each set from their source object, and cleared
        // when it is absent.
        if (album != null) {
            viewHolder.albumName.setText(album.getTitle());
        } else {
            viewHolder.albumName.setText("");
        }
        if (track != null) {
            // The image comes from the track, not the album, and uses the thumbnail options.
            ImageLoader.displayImage(track.getImageUrl(), viewHolder.contentImage, ImageSizes.getThumbOptions());
        } else {
            viewHolder.contentImage.setImageDrawable(null);
        }
        // The podcaster line is shown only when the real name is non-empty; otherwise it is set to
        // GONE. A VIP podcaster gets vip_ico_new on the right beside the person icon on the left.
        // The non-VIP branch passes 0 on the right, which drops the icon from a recycled row.
        if (podcaster != null && !TextUtils.isEmpty(podcaster.getRealName())) {
            viewHolder.podcasterTitle.setText(podcaster.getRealName());
            viewHolder.podcasterTitle.setVisibility(View.VISIBLE);
            if (podcaster.isVip()) {
                viewHolder.podcasterTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_person, 0, R.drawable.vip_ico_new, 0);
            } else {
                viewHolder.podcasterTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_person, 0, 0, 0);
            }
        } else {
            viewHolder.podcasterTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for one track row; bindRank comes from RankViewHolder.
     */
    private static final class TrackViewHolder extends RankViewHolder {
        ImageView contentImage;
        TextView trackTitle;
        TextView albumName;
        TextView podcasterTitle;

        public TrackViewHolder(View itemView) {
            super(itemView);

            trackTitle = (TextView) itemView.findViewById(R.id.trackTitle);
            albumName = (TextView) itemView.findViewById(R.id.albumName);
            podcasterTitle = (TextView) itemView.findViewById(R.id.podcasterTitle);
            contentImage = (ImageView) itemView.findViewById(R.id.contentImage);
        }
    }
}
