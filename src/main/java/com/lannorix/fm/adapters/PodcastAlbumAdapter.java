/*
 * Lists albums as rows with a cover image, title, description, a formatted play count and a row of
 * tag labels. getView reuses a recycled row through the ViewHolder kept in its tag, then rebuilds
 * the tag labels from scratch for the album at that position. A null album list shows an empty
 * list, and a row whose getAlbum result is null is left as it was.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表Adapter
 */
public final class PodcastAlbumAdapter extends BaseAdapter {

    final class ViewHolder {
        public ImageView cover;
        public TextView playTimes;
        public TextView title;
        public TextView intro;
        public LinearLayout tags;
    }

    /**
     * Held by reference and may be null.
     */
    private ArrayList<Album> albums;
    private Context context;

    public PodcastAlbumAdapter(Context context, ArrayList<Album> albums) {
        this.albums = albums;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return albums != null ? albums.size() : 0;
    }

    @Override
    public final Object getItem(int arg0) {
        return this.getAlbum(arg0);
    }

    public final Album getAlbum(int arg0) {
        // Returns null for a negative position or a null list; a position past the end still
        // throws from ArrayList.get.
        return arg0 >= 0 && albums != null ? albums.get(arg0) : null;
    }

    @Override
    public final long getItemId(int arg0) {
        // The item id is the album's own id, or 0 when there is no list.
        return albums != null ? albums.get(arg0).getId() : 0;
    }

    @Override
    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder vh = null;
        if (null == arg1) {
            vh = new ViewHolder();
            // Inflated with a null parent, so the root's XML layout params are not applied.
            arg1 = LayoutInflater.from(context).inflate(R.layout.list_item_podcast, null);
            vh.cover = (ImageView) arg1.findViewById(R.id.podcast_album_img);
            vh.playTimes = (TextView) arg1.findViewById(R.id.podcast_play_times);
            vh.title = (TextView) arg1.findViewById(R.id.podcast_album_title);
            vh.intro = (TextView) arg1.findViewById(R.id.podcast_album_intro);
            vh.tags = (LinearLayout) arg1.findViewById(R.id.podcast_album_tags);
            arg1.setTag(vh);
        } else {
            vh = (ViewHolder) arg1.getTag();
        }

        Album album = getAlbum(arg0);
        if (null != album) {
            vh.title.setText(album.getTitle());
            vh.intro.setText(album.getDescription());
            // Covers load at the small image size.
            ImageLoader.displayImage(album.getImageUrl(), vh.cover, ImageSizes.getSizedOptions(ImageSizes.smallSize));

            // 添加标签
            vh.tags.removeAllViews();
            // The tag views were cleared just above because a recycled row still holds the
            // previous album's labels, which would otherwise pile up. The play count is formatted
            // by StringUtil and placed into the public_playtimes string.
            vh.playTimes.setText(String.format(context.getString(R.string.public_playtimes), StringUtil.formatCount(album.getPlayTimes())));
            // getPodcastTags must not return null, because the loop below iterates it directly.
            List<Tag> itemTags = album.getPodcastTags();
            for (Tag t : itemTags) {
                // Each tag becomes a new single-line TextView with an 8 dp left margin and an
                // ellipsis at the end.
                TextView tagView = new TextView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(CommonUtils.dpToPx(8.0F), 0, 0, 0);
                tagView.setLayoutParams(lp);
                tagView.setText(t.getName());
                // The 12 dp value is converted to pixels and passed as PX, so the text is 12 dp
                // and does not follow the user's font scale.
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(12.0F));
                tagView.setTextColor(context.getResources().getColor(R.color.light_gray));
                tagView.setEllipsize(TextUtils.TruncateAt.END);
                tagView.setSingleLine();
                vh.tags.addView(tagView);
            }
        }

        return arg1;
    }

}
