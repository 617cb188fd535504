/*
 * Shows one title row for each new track of an album, with a download button tagged with that
 * row's TrackUpdate so that one shared listener can tell which track was tapped.
 */
package com.lannorix.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.model.TrackUpdate;

import java.util.List;

/** An album's new tracks, each with a download button tagged with its TrackUpdate. A null list shows no rows. */
public class TrackAdapter extends BaseAdapter {
    private final Context context;
    private final List<TrackUpdate> tracks;
    private final View.OnClickListener addClickListener;

    public TrackAdapter(Context context, List<TrackUpdate> tracks, View.OnClickListener addClickListener) {
        this.context = context;
        this.tracks = tracks;
        this.addClickListener = addClickListener;
    }

    @Override
    public int getCount() {
        // This is the only null check, and with a null list it returns zero, so the list view asks
        // for no rows and the lookups below are not reached.
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are track ids, not positions.
        return tracks.get(position).getTrackId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row's layout params take
            // effect.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_track_update, parent, false);
        }
        TrackUpdate update = tracks.get(position);
        ((TextView) convertView.findViewById(R.id.track_title)).setText(update.getTitle());
        View add = convertView.findViewById(R.id.download_track);
        add.setTag(update);
        add.setOnClickListener(addClickListener);
        return convertView;
    }
}
