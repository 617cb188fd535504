/*
 * Draws a numbered list of albums, at most 99 rows, each with a rank, cover, title, formatted
 * subscriber count and a subscribe button whose icon reflects the album's state. Ranks start at 1,
 * and the first three are colored red, half-orange and orange while the rest are gray. The
 * subscribe button carries its album in its tag and all buttons share the listener given to
 * setSubscribeClickListener, so the listener can tell which album was tapped from the clicked
 * view. A null album list counts as empty.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

public final class SubscribedAlbumAdapter extends BaseAdapter {

    /**
     * Holds the holder of the row being bound; getView overwrites it on every call, so it only has
     * meaning during that call.
     */
    private AlbumViewHolder holder = null;
    private Context context;
    private ArrayList<Album> albums;
    private View.OnClickListener clickListener;

    public SubscribedAlbumAdapter(Context context, ArrayList<Album> items) {
        this.context = context;
        this.albums = items;
    }

    @Override
    public final int getCount() {
        // The row count is capped: 150 albums give 99 rows, 40 give 40, a null list gives 0.
        return albums != null ? ((albums.size() > 99) ? 99 : albums.size()) : 0;
    }

    private Album getAlbum(int position) {
        return albums != null ? albums.get(position) : null;
    }

    @Override
    public final Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public final long getItemId(int position) {
        Album trackItem = getAlbum(position);

        // Uses the album's id, or 0 when no album is available.
        return trackItem == null ? 0 : trackItem.getId();
    }

    /**
     * Takes effect for rows bound after the call, since getView attaches the listener during
     * binding.
     */
    public final void setSubscribeClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_ablum_subscr, null);

            holder = new AlbumViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.album_image);
            holder.title = (TextView) convertView.findViewById(R.id.album_title);
            holder.hotText = (TextView) convertView.findViewById(R.id.album_hot);
            holder.subscribeButton = (ImageButton) convertView.findViewById(R.id.subscr_image);
            holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);

            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        Album album = getAlbum(position);

        if (album != null) {
            //subscribe
            boolean subscribedAlbum = album.isSubscribed();
            // Both states set an icon, so a recycled row never keeps the previous album's state.
            if (subscribedAlbum) {
                holder.subscribeButton.setImageResource(R.drawable.ic_rank_subscred_album);
            } else {
                holder.subscribeButton.setImageResource(R.drawable.ic_rank_subscr_album);
            }

            // Position 0 shows rank "1", position 9 shows "10".
            holder.rankText.setText(String.valueOf(position + 1));

            // Every branch sets a color, so a row recycled from the top three loses its highlight
            // when reused lower down.
            if (position == 0) {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.red));
            } else if (position == 1) {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.half_orange));
            } else if (position == 2) {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.orange_33));
            } else {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.text_color_gray_1));
            }

            //set cover image
            String artWork = album.getImageUrl();

            holder.title.setText(album.getTitle());

            holder.hotText.setText(StringUtil.formatCount(album.getSubscribeCount()));

            // The tag lets the shared listener recover the album from the clicked view; it is
            // rewritten on each bind because the button is recycled with its row.
            holder.subscribeButton.setTag(album);
            holder.subscribeButton.setOnClickListener(clickListener);

            // An empty URL shows the default square placeholder instead of starting a load.
            if (StringUtil.isEmpty(artWork)) {
                holder.cover.setImageResource(R.drawable.icon_default_1_to_1);
            } else {
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                ImageLoader.displayImage(artWork, holder.cover, ImageSizes.getThumbOptions());
            }
        }

        return convertView;
    }

    final static class AlbumViewHolder {
        public TextView title;
        public TextView hotText;
        public ImageButton subscribeButton;
        public ImageView cover;
        public TextView rankText;
    }

}
