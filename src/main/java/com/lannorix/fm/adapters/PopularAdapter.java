/*
 * Lists popular entries, each holding a user, an album and a track, from a caller-supplied list
 * held by reference. getView binds the album cover and title, the track title, the user's name, a
 * relative update time and the avatar. It also attaches a PopularAvatarClickListener to each
 * avatar, which opens that avatar's URL in ImageShowerActivity. The context field is
 * package-visible so that listener can start the activity.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Popular;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;

public final class PopularAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    Context context;
    private int layoutId;

    /**
     * Not copied; getCount and getItem assume it is non-null.
     */
    private ArrayList<Popular> popularList;
    private ImageLoader.DisplayOptions placeholderOptions = new ImageLoader.DisplayOptions(R.drawable.ic_user_image_default, ImageSizes.tinySize, 0);
    private ImageLoader.ImageDisplayConfig circleOptions = new ImageLoader.ImageDisplayConfig(true);

    public PopularAdapter(Context context, ArrayList<Popular> popularList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        layoutId = R.layout.list_item_popular_listener;
        this.popularList = popularList;
    }

    @Override
    public int getCount() {
        return popularList.size();
    }

    @Override
    public Object getItem(int position) {
        return popularList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopularHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new PopularHolder();

            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.albumImageView = (ImageView) convertView.findViewById(R.id.album_listener);
            holder.usernameView = (TextView) convertView.findViewById(R.id.username_listener);
            holder.albumContentView = (TextView) convertView.findViewById(R.id.content_listener);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_listener);
            holder.albumNameView = (TextView) convertView.findViewById(R.id.ablum_name_listener);
            convertView.setTag(holder);
        } else {
            holder = (PopularHolder) convertView.getTag();
        }

        Popular popular = popularList.get(position);
        if (popular != null) {
            // getAlbum, getUser and getTrack are dereferenced without checks, so every non-null
            // entry must carry all three.
            holder.albumContentView.setText(popular.getAlbum().getTitle());
            String imageUrl = popular.getAlbum().getImageUrl();

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // An empty URL shows a square default picture right away; otherwise the loader fetches
            // a thumbnail.
            if (StringUtil.isEmpty(imageUrl)) {
                holder.albumImageView.setImageResource(R.drawable.icon_default_1_to_1);
            } else {
                ImageLoader.displayImage(imageUrl, holder.albumImageView, ImageSizes.getThumbOptions());
            }

            imageUrl = popular.getUser().getImage_url();
            if (StringUtil.isEmpty(imageUrl)) {
                // An empty ColorDrawable clears any avatar left from the row's previous use.
                holder.avatarView.setImageDrawable(new ColorDrawable());
            } else if (!StringUtil.isEmpty(imageUrl)) {
                ImageLoader.displayImage(imageUrl, holder.avatarView, placeholderOptions, circleOptions);
            }
            // A fresh listener replaces the recycled row's listener on each bind; it captures this
            // row's avatar URL, which may be empty.
            holder.avatarView.setOnClickListener(new PopularAvatarClickListener(this, imageUrl));
            holder.usernameView.setText(popular.getUser().getReal_name());
            holder.albumNameView.setText(popular.getTrack().getTitle());
            // Shows the track's update time formatted relative to now.
            holder.timeView.setText(CommonUtils.formatRelativeTime(popular.getTrack().getUpdateTime()));
        }

        return convertView;
    }

    static final class PopularHolder {
        public ImageView avatarView, albumImageView;
        public TextView usernameView, albumNameView, albumContentView, timeView;
    }
}
