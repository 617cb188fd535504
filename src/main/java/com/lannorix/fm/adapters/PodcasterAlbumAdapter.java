/*
 * Serves an expandable list from a caller-held list of albums, whose track lists supply the
 * children. Group rows show the cover, title, formatted play count and latest content. Child rows
 * show track details, colour the title by whether the player reports the track as active, and
 * choose the download icon and its visibility. Every child row gets the listener stored at that
 * moment, so setOnTagClickListener must run before rows are bound for clicks to reach it.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.player.PlayerHelper;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;

import java.util.List;

/**
 * A podcaster's albums (groups) with their latest tracks (children). The list is kept by
 * reference, so the owner refills it and calls notifyDataSetChanged. A track row carries its album
 * as tag and goes to the tag click listener; its icon shows the download state (3 done, 2 and 4
 * in progress).
 */
public final class PodcasterAlbumAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<Album> albums;
    /**
     * This is null until setOnTagClickListener is called; a row picks up the current value each
     * time it is rebound.
     */
    private View.OnClickListener tagClickListener;

    public PodcasterAlbumAdapter(Context context, List<Album> albums) {
        this.inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    public final void setOnTagClickListener(View.OnClickListener listener) {
        this.tagClickListener = listener;
    }

    public final Album getAlbum(int groupPosition) {
        // Both bounds are checked, so group-level calls with a stale position get null instead of
        // an exception.
        return groupPosition >= 0 && groupPosition < albums.size() ? albums.get(groupPosition) : null;
    }

    @Override
    public final int getGroupCount() {
        return albums.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        Album album = getAlbum(groupPosition);
        // A missing album or a null track list counts as zero children, so that group expands to
        // nothing.
        return album == null || album.getTrackList() == null ? 0 : album.getTrackList().size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getAlbum(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // No guard here: a position outside the albums or the album's track list throws.
        return getAlbum(groupPosition).getTrackList().get(childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are positions, which change when the owner refills the list, so they are declared
        // unstable.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_related_album, parent, false);
        }
        Album album = getAlbum(groupPosition);
        // Uses the shared thumbnail options and passes the URL even when it is empty. Below, a
        // null latest content clears that line, while an empty string still gets the prefix.
        ImageLoader.displayImage(album.getImageUrl(), (ImageView) view.findViewById(R.id.albumImage), ImageSizes.getThumbOptions());
        ((TextView) view.findViewById(R.id.albumTitle)).setText(album.getTitle());
        ((TextView) view.findViewById(R.id.playTimes)).setText(" " + StringUtil.formatCount(album.getPlayTimes()));
        ((TextView) view.findViewById(R.id.lastContent)).setText(album.getLastContent() == null ? "" : "\u66f4\u65b0\u81f3: " + album.getLastContent());
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_album_detail_track, parent, false);
        }
        Track track = (Track) getChild(groupPosition, childPosition);
        TextView title = (TextView) view.findViewById(R.id.trackTitle);
        title.setText(track.getTitle());
        // The colour is chosen on every bind, so a recycled row loses the highlight once its track
        // is no longer active.
        title.setTextColor(view.getResources().getColor(PlayerHelper.isTrackActive(track) ? R.color.brightOrange : R.color.fm30_gloable_dark_txt));
        ((TextView) view.findViewById(R.id.trackPlaytimes)).setText(StringUtil.formatCount(track.getPlayCount()));
        ((TextView) view.findViewById(R.id.trackDuration)).setText(track.getDuration());
        ((TextView) view.findViewById(R.id.trackUpdateTime)).setText(track.getUpdateTime());
        // No branch here ever shows the progress ring.
        view.findViewById(R.id.roundProgressBar).setVisibility(View.GONE);
        ImageView state = (ImageView) view.findViewById(R.id.downloadTrack);
        int s = track.getState();
        // Not being downloadable takes priority over state, so such a track gets the not-allowed
        // icon even in state 3. Example: a downloadable track in state 3 gets the complete icon,
        // and one in state 0 gets the plain download icon.
        state.setImageResource(!track.isDownloadable() ? R.drawable.noallow_ico
                : s == 3 ? R.drawable.ic_album_item_download_complete : R.drawable.download_ico);
        // Visibility is decided apart from the icon, so a non-downloadable track in state 2 is
        // hidden as well. INVISIBLE keeps the icon's space in the row.
        state.setVisibility(s == 2 || s == 4 ? View.INVISIBLE : View.VISIBLE);
        // The tag is the album, not the track, so the listener learns which album was tapped but
        // not which track.
        view.setTag(getAlbum(groupPosition));
        view.setOnClickListener(tagClickListener);
        return view;
    }
}
