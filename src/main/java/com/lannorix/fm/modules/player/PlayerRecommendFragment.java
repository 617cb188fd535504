/*
 * Lists recommended albums under the player. onCreateView inflates a fresh layout each time,
 * creates a new AlbumAdapter and attaches an item click listener that holds this fragment.
 * setAlbums passes non-null lists to an AlbumsUpdater run through runOnUiThread. AlbumAdapter
 * keeps its own list, replaced in full on each update, and binds cover, title, newest-content text
 * and formatted play count into recycled rows cached through a ViewHolder.
 */
package com.lannorix.fm.modules.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.widget.HeightAtMostListView;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

/**
 * Fragment for displaying recommended albums.
 */
public class PlayerRecommendFragment extends BaseFragment {

    private HeightAtMostListView listView;
    AlbumAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player_recommend, container, false);
        listView = (HeightAtMostListView) rootView.findViewById(R.id.lv_recommend);
        listView.setFocusable(false);
        adapter = new AlbumAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecommendItemClickListener(this));
        return rootView;
    }

    public final void setAlbums(ArrayList<Album> albums) {
        // A null list is ignored; getActivity() must be non-null, so the fragment has to be
        // attached.
        if (albums != null) {
            getActivity().runOnUiThread(new AlbumsUpdater(this, albums));
        }
    }

    /**
     * Adapter for updating player recomend album list.
     */
    static final class AlbumAdapter extends BaseAdapter {

        /**
         * Used only to get a LayoutInflater for new rows.
         */
        private Context context;
        private ArrayList<Album> albums;

        public AlbumAdapter(Context context) {
            this.context = context;
            // Starts empty, so getCount is 0 until data arrives.
            albums = new ArrayList<Album>();
        }

        /** Update data. The old data will be replaced. */
        public final void replaceAlbums(ArrayList<Album> albums) {
            // A null list keeps the current data; otherwise the adapter's own list is cleared and
            // refilled with the given elements, and the views are told to refresh.
            if (albums != null) {
                this.albums.clear();
                this.albums.addAll(albums);
                notifyDataSetChanged();
            }
        }

        @Override
        public final int getCount() {
            return albums.size();
        }

        @Override
        public final Object getItem(int position) {
            return getAlbum(position);
        }

        public final Album getAlbum(int position) {
            return albums.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0; BaseAdapter does not claim stable ids by default, so
            // positions are what identify rows.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is none to reuse; a reused row brings its
            // ViewHolder back through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_player_recommend, parent, false);
                holder = new ViewHolder();
                holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_recommend_album);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_recommend_album);
                holder.newestTrackText = (TextView) convertView.findViewById(R.id.tv_recommend_album_newest_track);
                holder.playTimesText = (TextView) convertView.findViewById(R.id.tv_recommend_album_play_times);
                holder.divider = convertView.findViewById(R.id.divider_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Album album = getAlbum(position);
            ImageLoader.displayImage(album.getImageUrl(), holder.coverImage, ImageSizes.getThumbOptions());
            holder.titleText.setText(album.getTitle());
            holder.newestTrackText.setText("更新至：" + album.getLastContent());
            holder.playTimesText.setText(StringUtil.formatCount(album.getPlayTimes()));
            // The divider shows on every row but the last; with four albums, positions 0–2 show it
            // and position 3 hides it. INVISIBLE keeps the row height the same.
            if (position >= 0 && position < albums.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Holds the row's child views so findViewById runs once per inflated row.
         */
        final class ViewHolder {
            ImageView coverImage;
            TextView titleText;
            TextView newestTrackText;
            TextView playTimesText;
            View divider;
        }

    }

}
