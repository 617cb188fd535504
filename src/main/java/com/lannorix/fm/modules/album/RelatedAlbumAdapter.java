/*
 * Shows related albums in a HeaderAdapter list. createItemViewHolder inflates the related-album
 * row, and bindItem fills in cover, title, play count and latest content, then attaches a click
 * listener that opens the album. Context and page name are set from outside and read by that
 * listener for analytics.
 */
package com.lannorix.fm.modules.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.util.TabViewUtil;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;

public final class RelatedAlbumAdapter extends HeaderAdapter {
    /**
     * Returned only through getContext for the click listener's analytics; inflating and binding
     * use the views' own context.
     */
    private Context context;
    /**
     * RelatedAlbumClickListener compares this with AlbumTrackListPage; any other value skips the
     * click event.
     */
    String pageName;

    public final class RelatedAlbumViewHolder
            extends RecyclerView.ViewHolder {
        private View itemView;
        public ImageView coverImage;
        private TextView lastContentView;
        public TextView playTimesView;
        public TextView titleView;

        public RelatedAlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (ImageView) itemView.findViewById(R.id.albumImage);
            titleView = (TextView) itemView.findViewById(R.id.albumTitle);
            playTimesView = (TextView) itemView.findViewById(R.id.playTimes);
            lastContentView = (TextView) itemView.findViewById(R.id.lastContent);
            // The play-count icon is set once per holder, not on every bind.
            TabViewUtil.setCompoundDrawable(playTimesView, playTimesView.getResources().getDrawable(R.drawable.ic_track_play_time));
        }
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        Album album = (Album) item;
        RelatedAlbumViewHolder viewHolder = (RelatedAlbumViewHolder) holder;
        ImageLoader.displayImage(album.getImageUrl(), viewHolder.coverImage, ImageSizes.getThumbOptions());
        viewHolder.titleView.setText(album.getTitle());
        // The leading space separates the number from the compound icon.
        viewHolder.playTimesView.setText(" " + StringUtil.formatCount(album.getPlayTimes()));
        viewHolder.lastContentView.setText("\u66f4\u65b0\u81f3: " + album.getLastContent());
        // A new listener on each bind ties the click to the album now shown, since holders are
        // recycled.
        viewHolder.itemView.setOnClickListener(
                new RelatedAlbumClickListener(this, album));
    }

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new RelatedAlbumViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_related_album, viewGroup, false));
    }
}
