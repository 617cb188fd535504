/*
 * Feeds a ListView with album rows, each showing the album's title and its count as text. getView
 * inflates a row only for a new view and caches the row's child views in a holder kept in the
 * view's tag, so recycled rows skip the lookups. The album list is held by reference and read on
 * every call, and a null list reads as empty.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;

import java.util.ArrayList;

public final class AlbumListAdapter extends BaseAdapter {

    /**
     * Caches the child views of one inflated row; it is stored in the row's tag and read back when
     * ListView hands the row in again as convertView.
     */
    static final class AlbumListViewHolder {
        public TextView title;
        public ImageView cover;
        public TextView downloadedSizeText;
    }

    private ImageLoader.DisplayOptions placeholderOptions =
            new ImageLoader.DisplayOptions(R.drawable.empty_cover, ImageSizes.thumbSize, 0);

	private Context context;
	private ArrayList<Album> albums;

    public AlbumListAdapter(Context context, ArrayList<Album> items) {
        super();
        this.context = context;
        this.albums = items;
    }

    @Override
    public final int getCount() {
        return albums != null ? albums.size() : 0;
    }

    /**
     * Returns the album at position typed as a Program; with a null list it returns null instead
     * of indexing.
     */
    private Program getProgram(int position) {
        return albums != null ? albums.get(position) : null;
    }

    @Override
    public final Object getItem(int position) {
        return getProgram(position);
    }

    @Override
    public final long getItemId(int position) {
        Program program = getProgram(position);

        // Falls back to id 0 when no album is available.
        return program == null ? 0 : program.getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AlbumListViewHolder holder;

        // Only a fresh view needs inflating and lookups; a recycled one already carries its holder
        // in the tag set below.
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // without adding the row; ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_topic_album, parent, false);
            holder = new AlbumListViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.album_title);
            holder.cover = (ImageView) convertView.findViewById(R.id.album_image);
            holder.downloadedSizeText = (TextView) convertView.findViewById(R.id.album_downloaded_size);
            convertView.setTag(holder);
        } else {
            holder = (AlbumListViewHolder) convertView.getTag();
        }

        Program item = getProgram(position);
        if (item != null) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            holder.title.setText(item.getTitle());
            // Only an Album carries a count, shown as plain digits, e.g. 12 becomes "12".
            if (item instanceof Album) {
                final Album album = (Album) item;
                holder.downloadedSizeText.setText(String.valueOf(album.getCount()));
            }
        }

        return convertView;
    }
}
