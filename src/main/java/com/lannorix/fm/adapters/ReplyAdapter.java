/*
 * Shows reply entries. Each row has the replier's avatar, a highlighted name followed by formatted
 * reply text, the content of the comment it answers, the time, and an album/track line. The
 * adapter owns its list: replaceComments swaps in a new non-empty page, appendComments adds later
 * pages and clearComments empties it, each followed by a refresh. For every row, getView attaches
 * a ReplyClickListener that plays the track and a ReplyAvatarClickListener that opens the avatar,
 * and both read this adapter's package-visible context.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.widget.ColorClickableSpan;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Comment;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.api2.model.UserInfo;

import java.util.ArrayList;

public final class ReplyAdapter extends BaseAdapter {
    private ArrayList<UserComment> comments = new ArrayList<UserComment>();

    Context context;
    private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head, ImageSizes.tinySize, 0);
    private ImageLoader.ImageDisplayConfig circleOptions = new ImageLoader.ImageDisplayConfig(true);

    public ReplyAdapter(Context context) {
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
        ReplyHolder holder = null;
        if (convertView == null) {
            holder = new ReplyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_reply, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
            holder.fromView = (TextView) convertView.findViewById(R.id.comment_from);
            holder.trackInfoView = (TextView) convertView.findViewById(R.id.track_info);
            holder.trackContentView = convertView.findViewById(R.id.track_content);
            convertView.setTag(holder);
        } else {
            holder = (ReplyHolder) convertView.getTag();
        }

        final UserComment userComment = getUserCommentAt(position);

        if (userComment != null) {
            final UserInfo userInfo = userComment.getUserInfo();
            final String image_url = userInfo.getImage_url();
            // An empty URL sets the default head directly instead of going through the loader.
            if (TextUtils.isEmpty(image_url)) {
                holder.avatarView.setImageResource(R.drawable.ic_default_head);
            } else {
                ImageLoader.displayImage(image_url, holder.avatarView, imageOptions, circleOptions);
            }
            holder.nameView.setText(""); // clear last name/title
            final Comment comment = userComment.getComment();
            final Comment lastComment = userComment.getFromComment();
            // getFromComment is dereferenced without a check, so each entry needs the comment it
            // answers.
            holder.fromView.setText(lastComment.getContent());
            holder.nameView.setText(""); // clear last name/title
            String realName = userInfo.getReal_name();
            int highlightColor = context.getResources().getColor(R.color.sign_up_text_color_highlight);
            // placeholder text so the highlighted span is never empty
            if (StringUtil.isEmpty(realName)) {
                realName = "NULL";
            }
            // The whole name becomes one ColorClickableSpan in the highlight color. Appending it
            // to the cleared view keeps the span, and the reply content follows through the
            // message_reply_content format string.
            SpannableString nameText = new SpannableString(realName);
            nameText.setSpan(new ColorClickableSpan(context, realName, "", highlightColor), 0, realName.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameView.append(nameText);
            holder.nameView.append(String.format(context.getString(R.string.message_reply_content), comment.getContent()));
            holder.timeView.setText(StringUtil.formatTime(comment.getCreatedTime()));
            final Album album = userComment.getAlbum();
            final Track track = userComment.getTrack();
            // Album and track must both be non-null; their titles fill the two slots of
            // message_track_info in that order.
            holder.trackInfoView.setText(String.format(context.getString(R.string.message_track_info), album.getTitle(),
                    track.getTitle()));
            // Both listeners are replaced on every bind, so a recycled row acts on its current
            // entry, not the one it last showed.
            holder.trackContentView.setOnClickListener(new ReplyClickListener(this, album, track));
            holder.avatarView.setOnClickListener(new ReplyAvatarClickListener(this, image_url));
        }

        return convertView;
    }

    // holder for the reply view
    final class ReplyHolder {
        public ImageView avatarView;
        public TextView nameView, timeView, fromView, trackInfoView;
        public View trackContentView;
    }

    /**
     * Empties the list and refreshes, so the view shows no rows.
     */
    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    public void replaceComments(ArrayList<UserComment> comments) {
        // Null or empty input is ignored and the current rows stay on screen; otherwise the list
        // ends up holding exactly the new entries, in their given order.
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
        // changes nothing and skips the refresh.
        if (comments != null && comments.size() > 0) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }
}
