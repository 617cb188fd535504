/*
 * Builds and binds the rows of an album rank list: rank, album cover, title, latest-content line
 * and the podcaster's name with a VIP marker. Each row's RankItem is read by position from the
 * inherited item list. For every non-null item each view is either set or cleared, so a recycled
 * holder keeps nothing from an earlier row. AlbumRankPage and each period page of AlbumRankPager
 * use this adapter, and their callbacks supply the items.
 */
package com.lannorix.fm.modules.home.ranklist.album;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.modules.home.ranklist.RankViewHolder;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.RankItem;

final class AlbumRankAdapter extends HeaderAdapter {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_rank_album, parent, false);
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        RankItem rankItem = (RankItem) getItems().get(position);
        // A null entry leaves the row's views as they are.
        if (rankItem == null) {
            return;
        }
        Album album = rankItem.getAlbum();
        Podcaster podcaster = rankItem.getPodcaster();
        // The rank is bound from the row position.
        viewHolder.bindRank(position);
        if (album != null) {
            // The cover is loaded with the sized options for the medium height.
            ImageLoader.displayImage(album.getImageUrl(), viewHolder.albumImage, ImageSizes.getSizedOptions(ImageSizes.mediumHeight));
            viewHolder.albumName.setText(album.getTitle());
            // A non-empty last-content value is shown after a fixed prefix. A null or empty one
            // falls back to the podcast_detail_none string.
            if (!TextUtils.isEmpty(album.getLastContent())) {
                viewHolder.lastContent.setText("更新至: " + album.getLastContent());
            } else {
                viewHolder.lastContent.setText(viewHolder.albumName.getContext().getString(R.string.podcast_detail_none));
            }
        } else {
            // A row without an album clears what a recycled row still shows.
            viewHolder.albumImage.setImageDrawable(null);
            viewHolder.albumName.setText("");
            viewHolder.lastContent.setText("");
        }
        // The podcaster line is shown only when the real name is non-empty; otherwise it is set to
        // GONE and takes no space. A VIP podcaster gets vip_ico_new on the right and the person
        // icon on the left. The non-VIP branch passes 0 for the right side, which drops the VIP
        // icon from a recycled row.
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
     * Holder for one album row; bindRank comes from RankViewHolder.
     */
    private static final class AlbumViewHolder extends RankViewHolder {
        ImageView albumImage;
        TextView albumName;
        TextView lastContent;
        TextView podcasterTitle;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            albumImage = (ImageView) itemView.findViewById(R.id.albumImage);
            albumName = (TextView) itemView.findViewById(R.id.albumName);
            lastContent = (TextView) itemView.findViewById(R.id.lastContent);
            podcasterTitle = (TextView) itemView.findViewById(R.id.podcasterTitle);
        }
    }
}
