/*
 * Full-screen overlay listing the current album's tracks, with a cover image and a panel that
 * slides in and out from the bottom. The owner pushes the track list and current track through
 * setTracks and setCurrentTrack, and the adapter shares the popup's list object. Each row shows a
 * title and description plus either a time range or a now-playing marker. show and hide swap the
 * row listener between a real one and a no-op one, and a click on the root view hides the popup.
 */
package com.lannorix.fm.module.Play;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Track;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class TrackListPopup implements View.OnClickListener {

    /**
     * Only the width (320) is set on these options, which are used for the cover load.
     */
    private final ImageLoader.DisplayOptions imageOptions;

    private CoverImageListener coverListener;
    private Context context;

    protected ViewGroup rootView;
    private View trackListPanel;
    private ListView trackListView;

    private ArrayList<Track> tracks;
    TrackAdapter adapter;
    private Track currentTrack;

    /**
     * Set through setCallback and checked by PopupItemClickListener before it reads a tapped row.
     */
    TrackSelectionCallback selectionCallback;

    public TrackListPopup(Context context) {
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.width = 320;
        imageOptions = options;
        this.context = context;
        rootView = (ViewGroup) View.inflate(context, R.layout.layout_popup_window_track_list, null);
        rootView.setOnClickListener(this);

        trackListPanel = rootView.findViewById(R.id.layoutTrackList);
        trackListView = (ListView) rootView.findViewById(R.id.listView);

        // This list object is handed to the adapter and never replaced, so setTracks must change
        // it in place for the adapter to see new data.
        tracks = new ArrayList<Track>();
        adapter = new TrackAdapter(context, tracks);
        trackListView.setAdapter(adapter);
        trackListView.setOnItemClickListener(new PopupItemClickListener(this));
    }

    public final TrackListPopup setCallback(TrackSelectionCallback callback) {
        this.selectionCallback = callback;
        return this;
    }

    /**
     * A null list is ignored and the old rows stay; otherwise the contents are copied into the
     * shared list and the view is refreshed.
     */
    public final TrackListPopup setTracks(ArrayList<Track> tracks) {
        if (tracks != null) {
            this.tracks.clear();
            this.tracks.addAll(tracks);
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Null is ignored, so the previous now-playing row stays marked; rows are matched to it by id,
     * not by reference.
     */
    public final TrackListPopup setCurrentTrack(Track track) {
        if (track != null) {
            currentTrack = track;
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public final ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Each call builds a new target keyed by the URL, so the processed cover is cached under that
     * URL.
     */
    public final void loadCover(String coverUrl) {
        coverListener = new CoverImageListener((ImageView) rootView.findViewById(R.id.ivTrackListCover), coverUrl);
        ImageLoader.loadImage(coverUrl, coverListener, imageOptions);
    }

    public final void show() {
        rootView.setVisibility(View.VISIBLE);
        // Restores the real item listener that hide replaced with a no-op.
        trackListView.setOnItemClickListener(new PopupItemClickListener(this));
        adapter.notifyDataSetChanged();
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        trackListPanel.startAnimation(anim);
    }

    public final void hide() {
        // Rows stop reacting at once, while the popup only becomes GONE when the slide-out
        // animation ends.
        trackListView.setOnItemClickListener(new PopupNoopItemClickListener(this));
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        anim.setAnimationListener(new SlideOutAnimationListener(this));
        trackListPanel.startAnimation(anim);
    }

    @Override
    public final void onClick(View view) {
        hide();
    }

    final class TrackAdapter extends BaseAdapter {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        private Context context;

        private ArrayList<Track> tracks;

        public TrackAdapter(Context context, ArrayList<Track> tracks) {
            this.context = context;
            this.tracks = tracks;
        }

        @Override
        public int getCount() {
            return tracks.size();
        }

        @Override
        public Object getItem(int position) {
            return tracks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TrackViewHolder holder;
            // Rows are inflated once and then recycled, with their holder stored as the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_play_news_track_select, null);
                holder = new TrackViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTrackName);
                holder.infoView = (TextView) convertView.findViewById(R.id.tvTrackInfo);
                holder.nowPlayingView = (TextView)convertView.findViewById(R.id.tv_now);
                holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
                holder.imageView = (ImageView)convertView.findViewById(R.id.tv_image);

                holder.titleOnlyView=(TextView)convertView.findViewById(R.id.tvTrackNameOnly);
                convertView.setTag(holder);
            } else {
                holder = (TrackViewHolder) convertView.getTag();
            }

            final Track track = (Track) getItem(position);
            holder.titleView.setText(track.getTitle());

            // With no description, a single title-only view is shown and the separate title and
            // info views are hidden.
            if (StringUtil.isEmpty(track.getDescription())){
                holder.titleOnlyView.setText(track.getTitle());
                holder.titleOnlyView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.GONE);


            } else{
                holder.titleOnlyView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText(track.getDescription());
            }

            // Rows other than the current track, matched by id, show a time range when both times
            // are present. The current track's row shows only the now-playing marker.
            if (currentTrack==null || track.getId() != currentTrack.getId()) {
                holder.nowPlayingView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                if (track.getStart_time() == null || TextUtils.isEmpty(track.getStart_time())
                        || track.getEnd_time() == null || TextUtils.isEmpty(track.getEnd_time())) {
                    holder.timeView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                } else {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    // Each time must contain a space followed by a colon-separated time with at
                    // least hours and minutes. For example, a start of X 08:30:00 and an end of X
                    // 09:15:00 show 08:30-09:15.
                    String[] start = track.getStart_time().split(" ")[1].split(":");
                    String[] end = track.getEnd_time().split(" ")[1].split(":");
                    holder.timeView.setText(start[0] + ":" + start[1] + "-" + end[0] + ":" + end[1]);
                }

            } else {
                holder.timeView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.nowPlayingView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Caches row child views so recycled rows skip findViewById.
         */
        final class TrackViewHolder {
            TextView titleView;
            TextView nowPlayingView;
            TextView timeView;
            ImageView imageView;
            TextView infoView;

            TextView titleOnlyView;//特用，只有标题
        }
    }

    public static interface TrackSelectionCallback {
    }

}
