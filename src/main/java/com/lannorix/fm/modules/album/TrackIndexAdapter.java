/*
 * Lists page labels for the album's tracks and highlights the selected one. Each row carries its
 * position as a tag plus the shared click listener, so the listener can read which page was
 * chosen. Changing the selection redraws the whole list.
 */
package com.lannorix.fm.modules.album;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.R;

import java.util.List;

/**
 * Adapter for album detail fragment's track indices.
 */
public final class TrackIndexAdapter extends RecyclerView.Adapter {
    /**
     * Kept as given; getItemCount and onBindViewHolder read it directly, so later changes to the
     * list show after the next refresh.
     */
    private List<String> indexLabels;
    private View.OnClickListener clickListener;
    /**
     * Starts at 0, so the first label is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    public final class TrackIndexViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;

        public TrackIndexViewHolder(View view) {
            super(view);
            indexView = (TextView)view.findViewById(R.id.tracksIndex);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackIndexViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_detail_tracks_indexes, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackIndexViewHolder viewHolder = (TrackIndexViewHolder) holder;
        viewHolder.indexView.setText(indexLabels.get(position));
        // TrackPageClickListener reads this tag back as an Integer.
        viewHolder.indexView.setTag(position);
        viewHolder.indexView.setOnClickListener(clickListener);
        // Both branches set background and text color, because a recycled view may still carry the
        // highlight from another row.
        if (selectedIndex == position) {
            viewHolder.indexView.setBackgroundResource(R.drawable.shp_rounded_retangle_orange_solid);
            viewHolder.indexView.setTextColor(viewHolder.indexView.getResources()
                    .getColor(R.color.white));
        } else {
            viewHolder.indexView.setBackgroundColor(viewHolder.indexView.getResources()
                    .getColor(R.color.transparent));
            viewHolder.indexView.setTextColor(viewHolder.indexView.getResources()
                    .getColor(R.color.black));
        }
    }

    @Override
    public final int getItemCount() {
        return indexLabels.size();
    }

    /**
     * Set the selected page index.
     */
    public final void setSelectedIndex(int index) {
        // Negative indexes are ignored, and the old selection stays.
        if (index >= 0) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public TrackIndexAdapter(List<String> indexLabels, View.OnClickListener clickListener) {
        this.indexLabels = indexLabels;
        this.clickListener = clickListener;
    }
}
