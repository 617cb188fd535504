/*
 * Renders tracks as numbered rows in the order given, at most 99, each with a rank, the title and
 * the formatted play count beside a listen icon. Rows reuse their child views through a holder
 * kept in the view's tag. Ranks start at 1, with the first three colored red, half-orange and
 * orange and the rest gray. A null track list counts as empty. It uses the same row layout as the
 * comment-count list and differs only in the count and icon shown.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

public final class TrackPlayCountAdapter extends BaseAdapter {

    /**
     * ViewHolder that saves findViewById return value
     */
    final static class TrackPlayCountViewHolder {
        /**
         * Looked up by the same rank_text id as rankText, so both fields point at one TextView.
         */
        public TextView rankNumber;
        public TextView title;
        public TextView playCountText;
        public TextView rankText;
    }

    private ArrayList<Track> tracks;
    private Context context;

    public TrackPlayCountAdapter(Context context, ArrayList<Track> items) {
        super();
        this.context = context;
        this.tracks = items;
    }

    @Override
    public final int getCount() {
        // Capped at 99 rows: 120 tracks show 99, 30 show 30, a null list shows 0.
        return tracks != null ? ((tracks.size() > 99) ? 99 : tracks.size()) : 0;
    }

    private Track getTrack(int position) {
        return tracks != null ? tracks.get(position) : null;
    }

    @Override
    public final Object getItem(int position) {
        return getTrack(position);
    }

    @Override
    public final long getItemId(int position) {
        Track trackItem = getTrack(position);

        // The track's id, or 0 when no track is available.
        return trackItem == null ? 0 : trackItem.getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TrackPlayCountViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_rank_text, null);
            holder = new TrackPlayCountViewHolder();

            holder.rankNumber = (TextView) convertView.findViewById(R.id.rank_text);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.playCountText = (TextView) convertView.findViewById(R.id.text_info);
            holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);

            convertView.setTag(holder);
        } else {
            holder = (TrackPlayCountViewHolder) convertView.getTag();
        }

        Track item = getTrack(position);
        if (item != null) {
            // Writes the rank into the shared rank view; the later rankText write puts the same
            // value there.
            holder.rankNumber.setText(String.valueOf(position + 1));

            holder.title.setText(item.getTitle());

            // The raw play count is turned into display text by StringUtil.
            holder.playCountText.setText(StringUtil.formatCount(item.getPlayCount()));

            // The listen icon is loaded on every bind and set as the left drawable at its
            // intrinsic size, ahead of the count text.
            Drawable drawable = context.getResources().
                    getDrawable(R.drawable.ic_rank_listen);
            holder.playCountText.setCompoundDrawablesWithIntrinsicBounds(
                    drawable, null, null, null);

            // Rank is position plus one, e.g. position 2 shows "3".
            holder.rankText.setText(String.valueOf(position + 1));

            // Every branch sets a color, so a reused row does not keep a top-three color.
            if (position == 0) {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.red));
            } else if (position == 1) {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.half_orange));
            } else if (position == 2) {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.orange_33));
            } else {
                holder.rankText.setTextColor(context.getResources().getColor(R.color.text_color_gray_1));
            }
        }

        return convertView;
    }
}
