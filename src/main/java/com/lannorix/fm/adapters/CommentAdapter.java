/*
 * Keeps a non-null comment list by putting an empty list in place of null, both in the constructor
 * and in setComments, and binds each comment into the caller's layout. Missing user info or a
 * missing comment body falls back to the default avatar or empty text, so a partial UserComment
 * still renders.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on a track, one row each from the given layout: avatar, name, time and text. The list
 * given to the constructor is kept by reference; setComments replaces it.
 */
public final class CommentAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private List<UserComment> comments;
    /**
     * Both display settings are built once and reused for every row instead of on each bind.
     */
    private final ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head, 48, 48);
    private final ImageLoader.ImageDisplayConfig circleOptions = new ImageLoader.ImageDisplayConfig(true);

    public CommentAdapter(Context context, List<UserComment> comments, int layoutRes) {
        this.context = context;
        this.comments = comments == null ? new ArrayList<UserComment>() : comments;
        this.layoutRes = layoutRes;
    }

    public final void setComments(List<UserComment> comments) {
        this.comments = comments == null ? new ArrayList<UserComment>() : comments;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return comments.size();
    }

    @Override
    public final Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The layout comes from the caller, so it needs every id looked up below, and a missing id
        // makes the call on the null view fail.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        UserComment userComment = comments.get(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.user_avatar);
        String imageUrl = userComment.getUserInfo() == null ? null : userComment.getUserInfo().getImage_url();
        // An empty or missing URL sets the default head directly, which replaces whatever image a
        // recycled row was showing.
        if (TextUtils.isEmpty(imageUrl)) {
            avatar.setImageResource(R.drawable.ic_default_head);
        } else {
            ImageLoader.displayImage(imageUrl, avatar, imageOptions, circleOptions);
        }
        ((TextView) view.findViewById(R.id.user_name)).setText(userComment.getUserInfo() == null ? "" : userComment.getUserInfo().getReal_name());
        // Both text views are reset to empty when the comment body is null, so a recycled row
        // never shows another comment's text.
        if (userComment.getComment() != null) {
            ((TextView) view.findViewById(R.id.comment_time)).setText(StringUtil.formatTime(userComment.getComment().getCreatedTime()));
            ((TextView) view.findViewById(R.id.content)).setText(userComment.getComment().getContent());
        } else {
            ((TextView) view.findViewById(R.id.comment_time)).setText("");
            ((TextView) view.findViewById(R.id.content)).setText("");
        }
        return view;
    }
}
