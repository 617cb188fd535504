/*
 * Shows followed podcasters as rows with an avatar, a name, a VIP badge, a latest-album line and a
 * latest-update line. The adapter owns one growing list. clearPodcasters empties it and
 * addPodcasters appends to it, each followed by a refresh, and getPodcasters hands out the live
 * list itself. getView reuses row holders and sets the badge, album and update views' visibility
 * in both branches, so a recycled row doesn't keep the previous podcaster's state.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Podcaster;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public final class PodcasterAdapter extends BaseAdapter {
    private ArrayList<Podcaster> podcasters = new ArrayList<Podcaster>();

    private Context context;
    /**
     * Built once and shared by every row, so binding a row allocates no new option objects.
     */
    private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_head, ImageSizes.tinySize, 0);
    private ImageLoader.ImageDisplayConfig circleOptions = new ImageLoader.ImageDisplayConfig(true);

    public PodcasterAdapter(Context context) {
        this.context = context;
    }

    public void clearPodcasters() {
        podcasters.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows without removing duplicates; a null list throws in addAll.
     */
    public void addPodcasters(ArrayList<Podcaster> podcasters) {
        this.podcasters.addAll(podcasters);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so caller edits change the data behind the adapter; the
     * screen updates only on the next notifyDataSetChanged.
     */
    public ArrayList<Podcaster> getPodcasters() {
        return podcasters;
    }

    public int getCount() {
        return podcasters.size();
    }

    public Object getItem(int prosition) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PodcasterHolder holder = null;
        if (convertView == null) {
            holder = new PodcasterHolder();
            convertView = View.inflate(context, R.layout.item_my_focus, null);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.focus_roundImage);
            holder.nameView = (TextView) convertView.findViewById(R.id.focus_name);
            holder.latestAlbumView = (TextView) convertView.findViewById(R.id.new_album);
            holder.newContentView = (TextView) convertView.findViewById(R.id.new_content);
            holder.vipBadgeView = convertView.findViewById(R.id.focus_is_vip);
            convertView.setTag(holder);
        } else {
            holder = (PodcasterHolder) convertView.getTag();
        }

        Podcaster podcaster = podcasters.get(position);
        if (podcaster != null) {
            ImageLoader.displayImage(podcaster.getImageUrl(), holder.avatarView, imageOptions, circleOptions);
            holder.nameView.setText(podcaster.getRealName());
            if (podcaster.isVip()) {
                holder.vipBadgeView.setVisibility(View.VISIBLE);
            } else {
                holder.vipBadgeView.setVisibility(View.GONE);
            }

            // The album line is visible in both branches; with no last album it shows fixed
            // placeholder text instead of the prefixed album name.
            if(!TextUtils.isEmpty(podcaster.getLast_album())){
                holder.latestAlbumView.setVisibility(View.VISIBLE);
                holder.latestAlbumView.setText("最新专辑: " + podcaster.getLast_album());
            } else {
                holder.latestAlbumView.setVisibility(View.VISIBLE);
                holder.latestAlbumView.setText("尚未添加任何节目");
            }

            if(!TextUtils.isEmpty(podcaster.getLast_content())){
                // A non-zero new-content count makes the text orange, otherwise it is gray; the
                // color is set on every bind, so a recycled row never keeps a stale orange.
                if(podcaster.getNewContentNum() != 0){
                    holder.newContentView.setTextColor(context.getResources().getColor(R.color.half_orange));
                } else {
                    holder.newContentView.setTextColor(context.getResources().getColor(R.color.globle_gray));
                }
                holder.newContentView.setVisibility(View.VISIBLE);
                holder.newContentView.setText("更新至: " + podcaster.getLast_content());
            } else {
                // Hidden when there is no last content, so a recycled row doesn't show an older
                // podcaster's update line.
                holder.newContentView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static final class PodcasterHolder {
        RoundedImageView avatarView;
        TextView nameView, latestAlbumView, newContentView;
        View vipBadgeView;
    }
}
