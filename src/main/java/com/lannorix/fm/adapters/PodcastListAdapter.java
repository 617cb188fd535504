/*
 * Binds a caller-owned list of tracks to rows of the favorite layout: cover, track title, album
 * title, uploader name and V mark. The list is held, not copied, and a null list counts as empty.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageLoader;

import java.util.ArrayList;

/**
 * Recommended tracks (cover, track, album, podcaster with V mark), in the rows of the liked-track
 * list. The list is kept by reference.
 */
public final class PodcastListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Track> tracks;
    private final ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1, 48, 48);

    public PodcastListAdapter(Context context, ArrayList<Track> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public final int getCount() {
        // A null list gives zero rows, so the list view asks for no positions.
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public final Object getItem(int position) {
        // Unlike getCount, this has no null check and throws for a position outside the list.
        return tracks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.list_item_favorite, null);
        }
        Track track = tracks.get(position);
        ImageView cover = (ImageView) view.findViewById(R.id.iv_album);
        // A null or empty cover URL shows the square placeholder instead of loading an image.
        if (TextUtils.isEmpty(track.getAlbumImageUrl())) {
            cover.setImageResource(R.drawable.icon_default_1_to_1);
        } else {
            ImageLoader.displayImage(track.getAlbumImageUrl(), cover, imageOptions);
        }
        ((TextView) view.findViewById(R.id.track_title)).setText(track.getTitle());
        ((TextView) view.findViewById(R.id.album_title)).setText(track.getAlbumTitle());
        TextView podcaster = (TextView) view.findViewById(R.id.podcaster_title);
        podcaster.setText(track.getUsername());
        // The uploader line is set to GONE when the name is null or empty, so it takes no space.
        podcaster.setVisibility(TextUtils.isEmpty(track.getUsername()) ? View.GONE : View.VISIBLE);
        // Only a flag of exactly 1 shows the V mark; every other value hides it.
        view.findViewById(R.id.iv_vip).setVisibility(track.getIs_v() == 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
