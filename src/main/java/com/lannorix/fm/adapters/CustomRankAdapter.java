/*
 * Binds a list of CustomRank.Content entries to ranked rows. Each row shows a position number
 * coloured by rank, a thumbnail, title, description, follower count, a badge and a follow button.
 * getView reuses convertView through a ViewHolder stored as the view's tag, then fills that holder
 * from getItem. Follow taps go to one caller-supplied listener, which finds the tapped entry from
 * the button's tag. The list passed in is held by reference and returned by getContents, so the
 * caller can change entries and then call notifyDataSetChanged.
 */
package com.lannorix.fm.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.CustomRank;

import java.util.ArrayList;

/**
 * Custom rank list adapter
 */
public final class CustomRankAdapter extends BaseAdapter {

    final class ViewHolder {
        TextView rankNumber;
        TextView title;
        TextView describe;
        TextView subscribeNum;
        ImageView thumb;
        ImageView vipBadge;
        ImageButton followButton;
    }

    private Context context;
    private ArrayList<CustomRank.Content> contents;
    private View.OnClickListener followClickListener;

    /**
     * Built once in the constructor with the tiny image size and shared by every row's thumbnail
     * load.
     */
    private final ImageLoader.DisplayOptions imageOptions;

    /**
     * items is kept as given, not copied; a null list makes getCount throw.
     */
    public CustomRankAdapter(Context context, ArrayList<CustomRank.Content> items) {
        super();

        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.size = ImageSizes.tinySize;
        this.imageOptions = options;
        this.context = context;
        this.contents = items;
    }

    public final ArrayList<CustomRank.Content> getContents() {
        return contents;
    }

    public final void setFollowClickListener(View.OnClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    @Override
    public final int getCount() {
        return contents.size();
    }

    @Override
    public final Object getItem(int position) {
        return contents.get(position);
    }

    /**
     * Every row reports id 0, so nothing should rely on distinct item ids from this adapter.
     */
    @Override
    public final long getItemId(int arg0) {
        return 0;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A fresh row is inflated only when no recycled view is offered; otherwise the holder
        // saved with setTag supplies the child views without another findViewById pass.
        if (null == convertView) {
            vh = new ViewHolder();
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_custom_rank_list, null);
            vh.rankNumber = (TextView) convertView.findViewById(R.id.number);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.describe = (TextView) convertView.findViewById(R.id.describe);
            vh.subscribeNum = (TextView) convertView.findViewById(R.id.subcribe_num);
            vh.thumb = (ImageView) convertView.findViewById(R.id.ivThumb);
            vh.vipBadge = (ImageView) convertView.findViewById(R.id.vip_view);
            vh.followButton = (ImageButton) convertView.findViewById(R.id.follow_button);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        CustomRank.Content item = (CustomRank.Content) getItem(position);
        ImageLoader.displayImage(item.getImageUrl(), vh.thumb, imageOptions);

        // Ranks are 1-based, so position 0 shows "1". The first three rows each get their own
        // colour (red, half orange, orange) and every later row is grey. Each branch sets a
        // colour, so a recycled row never keeps an earlier rank's colour.
        vh.rankNumber.setText(String.valueOf(position + 1));
        if (position == 0) {
            vh.rankNumber.setTextColor(context.getResources().getColor(R.color.red));
        } else if (position == 1) {
            vh.rankNumber.setTextColor(context.getResources().getColor(R.color.half_orange));
        } else if (position == 2) {
            vh.rankNumber.setTextColor(context.getResources().getColor(R.color.orange_33));
        } else {
            vh.rankNumber.setTextColor(context.getResources().getColor(R.color.text_color_gray_1));
        }
        vh.title.setText(item.getTitle());
        vh.describe.setText(item.getDescribe());
        vh.subscribeNum.setText(String.valueOf(item.getFollowNum()));

        // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the same
        // whether or not the entry has the badge.
        if (item.isV()) {
            vh.vipBadge.setVisibility(View.VISIBLE);
        } else {
            vh.vipBadge.setVisibility(View.INVISIBLE);
        }

        // The entry is stored on the button so the shared listener can tell which row was tapped.
        // The tag and listener are reset on each bind because the view may be recycled.
        vh.followButton.setTag(item);
        vh.followButton.setOnClickListener(followClickListener);
        // The icon reflects the entry's follow flag at bind time, so after the flag changes the
        // caller must refresh the list to update the button.
        if (item.isFollow()) {
            vh.followButton.setImageResource(R.drawable.ic_has_follow);
        } else {
            vh.followButton.setImageResource(R.drawable.ic_custom_rank_follow);
        }

        return convertView;
    }

}
