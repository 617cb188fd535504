/*
 * Lists comment entries with time, comment text and an album/track line; tapping the track area
 * plays that track through CommentClickListener. The adapter owns its list. replaceComments swaps
 * in a new non-empty page, appendComments adds pages, and clearComments and removeCommentAt shrink
 * it, each followed by a refresh. getComments returns the live list, and context is
 * package-visible for the click listener.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Comment;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserComment;

import java.util.ArrayList;

public final class UserCommentAdapter extends BaseAdapter {
    private ArrayList<UserComment> comments = new ArrayList<UserComment>();

    Context context;
    private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_avatar_round, ImageSizes.tinySize, 0);
    private ImageLoader.ImageDisplayConfig circleOptions = new ImageLoader.ImageDisplayConfig(true);

    public UserCommentAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return comments.size();
    }

    public UserComment getUserCommentAt(int idx) {
        return comments.get(idx);
    }

    public Object getItem(int prosition) {
        return getUserCommentAt(prosition);
    }

    public long getItemId(int position) {
        // Uses the comment's own id, so every entry must have a non-null getComment().
        return comments.get(position).getComment().getId();
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_me, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
            holder.fromView = (TextView) convertView.findViewById(R.id.comment_from);
            holder.trackInfoView = (TextView) convertView.findViewById(R.id.track_info);
            holder.trackContentView = convertView.findViewById(R.id.track_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        UserComment userComment = getUserCommentAt(position);
        
        if (userComment != null) {
            userComment.getUserInfo();
            Comment comment = userComment.getComment();
            holder.timeView.setText(StringUtil.formatTime(comment.getCreatedTime()));
            // This row shows the entry's own comment text, not the comment it answers.
            holder.fromView.setText(comment.getContent());

            Album album = userComment.getAlbum();
            Track track = userComment.getTrack();
            // Album and track must both be non-null; their titles fill the two slots of
            // message_track_info.
            holder.trackInfoView.setText(String.format(context.getString(R.string.message_track_info), album.getTitle(),
                    track.getTitle()));
            // A new listener replaces the recycled row's listener on each bind, so a tap plays the
            // track of the row now shown.
            holder.trackContentView.setOnClickListener(new CommentClickListener(this, track, album));
        }

        return convertView;
    }

    // holder for the comment view
    final class CommentHolder {
        public TextView timeView, fromView, trackInfoView;
        public View trackContentView;
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    public void replaceComments(ArrayList<UserComment> comments) {
        // Null or empty input is ignored and the current rows stay; otherwise the list ends up
        // holding exactly the new entries.
        if (comments != null && comments.size() > 0) {
            int size = this.comments.size();
            int n = size % 20;
            int start = size - n;
            for (int i = this.comments.size() - 1; i >= start; i--) {
                this.comments.remove(i);
            }
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public void appendComments(ArrayList<UserComment> comments) {
        // Adds entries after the existing ones without removing duplicates; null or empty input
        // skips the refresh.
        if (comments != null && comments.size() > 0) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * The index must be in range. Later rows shift up by one: removing index 2 of 5 moves the
     * former index 3 to 2.
     */
    public void removeCommentAt(int postion) {
        comments.remove(postion);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself; caller edits show on screen only after the next
     * notifyDataSetChanged.
     */
    public ArrayList<UserComment> getComments() {
        return comments;
    }
}
