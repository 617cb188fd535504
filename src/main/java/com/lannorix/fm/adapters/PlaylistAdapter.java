/*
 * Shows the player's queue of tracks as rows with title, play count, duration, a download button
 * and a listening-progress hint. For each row, getView computes how much of the track has been
 * heard. It also asks PlayerHelper whether the track is playing or only current, and that picks
 * the title colour and whether the playing indicator animates. The download button's look and
 * click handling follow the track's state, and the caller-supplied download listener finds its
 * track and position from tags on the button. A null track list is treated as empty.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页播放队列
 */
public final class PlaylistAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0 and getTrack returns null.
     */
    private List<Track> tracks;
    private Context context;
    private View.OnClickListener downloadClickListener;

    public PlaylistAdapter(Context context, ArrayList<Track> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public final int getCount() {
        return tracks != null ? tracks.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getTrack(position);
    }

    public final Track getTrack(int position) {
        // With a non-null list, an out-of-range position throws from List.get rather than
        // returning null.
        return tracks != null ? tracks.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Uses the item's own id so list views can tell rows apart; the id is 0 only when there is
        // no list.
        Program p = (Program) getItem(position);
        return p == null ? 0 : p.getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated into the parent with attachToRoot false, so the XML layout params
        // apply; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_playlist, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.track_title);
            holder.playTimes = (TextView) convertView.findViewById(R.id.track_playtimes);
            holder.runtime = (TextView) convertView.findViewById(R.id.track_runtime);
            holder.listenerStatusLayout = convertView
                    .findViewById(R.id.listener_status_layout);
            holder.historyTime = (TextView) convertView.findViewById(R.id.history_time);
            holder.downloadButton = (ImageView) convertView
                    .findViewById(R.id.download_track);
            holder.divider = convertView.findViewById(R.id.line);
            holder.playingIndicator = (ImageView) convertView
                    .findViewById(R.id.track_playing_indicator);
            holder.newTrackTip = convertView.findViewById(R.id.tip_new_track);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Track t = getTrack(position);
        if (t != null) {
            int duration = StringUtil.toSeconds(t.getDuration());
            // Progress is the heard seconds as a percentage of the duration. The 100L forces long
            // arithmetic before the result is truncated to int, and a duration of 0 or less gives
            // 0 instead of dividing by zero. Example: 90 s heard of a 300 s track gives 9000 / 300
            // = 30.
            int historyPercentage = duration > 0 ? (int) (t.getHistorySeconds() * 100L / duration) : 0;
            // 收听进度在20%~60%之间时显示已听时长
            if (historyPercentage >= 20
                    && historyPercentage <= 60) {
                // At 30% the listened time is shown; at 15% or 75% the block is INVISIBLE, which
                // keeps its space so rows line up.
                holder.listenerStatusLayout.setVisibility(View.VISIBLE);
                holder.historyTime.setText(StringUtil.formatTime((int) t
                        .getHistorySeconds()));
            } else {
                holder.listenerStatusLayout.setVisibility(View.INVISIBLE);
            }

            Resources res = context.getResources();
            // There are three display states. The playing track gets the playing colour and a
            // running indicator animation. The current but not playing track keeps the indicator
            // visible with its animation stopped. Any other track hides the indicator and uses the
            // listened colour once more than 60% has been heard.
            if (PlayerHelper.isTrackPlaying(t)) {
                holder.title.setTextColor(res.getColorStateList(R.color.player_playlist_track_title_playing));
                holder.playingIndicator.setVisibility(View.VISIBLE);

                // The animation starts only when the indicator's drawable is a frame animation;
                // otherwise the indicator is just shown.
                if (holder.playingIndicator.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder.playingIndicator
                            .getDrawable();
                    if (null != frameAnimation) {
                        frameAnimation.start();
                    }
                }
            } else if (PlayerHelper.isCurrentTrack(t)) {
                holder.title.setTextColor(res
                        .getColorStateList(R.color.player_playlist_track_title_normal));
                holder.playingIndicator.setVisibility(View.VISIBLE);
                if (holder.playingIndicator.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) holder.playingIndicator.getDrawable()).stop();
                }
            } else {
                // GONE here also clears any indicator left visible on a recycled row.
                holder.playingIndicator.setVisibility(View.GONE);
                if (historyPercentage > 60) {
                    holder.title.setTextColor(context.getResources().getColor(R.color.player_playlist_track_title_normal_listened));
                } else {
                    holder.title.setTextColor(context.getResources().getColor(R.color.player_playlist_track_title_normal));
                }
            }

            holder.title.setText(t.getTitle());
            holder.playTimes
                    .setText(StringUtil.formatCount(t.getPlayCount()));
            holder.runtime.setText(t.getDuration());
            // State 2 shows the animated downloading frames and state 3 the completed icon. Both
            // remove the click listener, so a recycled button in those states does not call the
            // download listener. Every other state shows the plain download icon.
            switch (t.getState()) {
                case 2:
                    holder.downloadButton
                            .setImageResource(R.drawable.anim_frame_downloading_list_item);
                    if (holder.downloadButton.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) holder.downloadButton.getDrawable()).start();
                    }
                    holder.downloadButton.setOnClickListener(null);
                    break;
                case 3:
                    holder.downloadButton
                            .setImageResource(R.drawable.ic_album_item_download_complete);
                    holder.downloadButton.setOnClickListener(null);
                    break;
                default:
                    holder.downloadButton
                            .setImageResource(R.drawable.ic_track_download_nor);
                    // The listener and tags are attached only when a listener has been supplied.
                    // The position goes under the index_line key as a String and the track goes in
                    // the plain tag, so the listener can read both.
                    if (null != this.downloadClickListener) {
                        holder.downloadButton
                                .setOnClickListener(this.downloadClickListener);
                        holder.downloadButton.setTag(R.id.index_line,
                                String.valueOf(position));
                        holder.downloadButton.setTag(t);
                    }
                    break;
            }

            // The divider below the row is hidden only on the last row.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            t.isNew();
            // The new-track tip is hidden on every row.
            holder.newTrackTip.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Takes effect only on rows bound after the call, so set it before the list is shown or
     * refresh afterwards.
     */
    public final void setDownloadClickListener(View.OnClickListener l) {
        this.downloadClickListener = l;
    }

    /**
     * Static, so holders keep no reference to the adapter; one holder is stored as each row's tag.
     */
    static final class ViewHolder {
        public TextView title;
        public TextView playTimes;
        public TextView runtime;
        public TextView historyTime;
        public View listenerStatusLayout;
        public ImageView downloadButton;
        public View divider;
        public ImageView playingIndicator;
        public View newTrackTip;
    }

}
