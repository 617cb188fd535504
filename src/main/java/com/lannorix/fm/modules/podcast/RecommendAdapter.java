/*
 * Adapter for a list of home recommendations, where each row shows a title, a subtitle and an
 * avatar. An item whose is_v is 1 uses a separate VIP avatar view plus a VIP mark, and any other
 * item uses the plain avatar; the unused views are hidden. The data is kept in an internal copy,
 * and setRecommends does not notify the list, so callers need to call notifyDataSetChanged for the
 * rows to redraw.
 */
package com.lannorix.fm.modules.podcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class RecommendAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader.DisplayOptions imageOptions;
    private List<HomeRecommend> recommends;

    public RecommendAdapter(Context context) {
        this.imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head, 48, 48);
        this.context = context;
        this.recommends = new ArrayList();
    }

    /**
     * The given list is copied, so later changes to it do not reach the adapter, and a null list
     * throws from addAll.
     */
    public RecommendAdapter(Context context, List<HomeRecommend> recommends) {
        this.imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head, 48, 48);
        this.context = context;
        this.recommends = new ArrayList();
        this.recommends.addAll(recommends);
    }

    public void setRecommends(List<HomeRecommend> recommends) {
        this.recommends.clear();
        this.recommends.addAll(recommends);
    }

    @Override
    public int getCount() {
        return this.recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecommend(position);
    }

    public HomeRecommend getRecommend(int index) {
        // There is no bounds check, so an out-of-range index throws from List.get.
        return this.recommends.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        if (convertView == null) {
            // With a null root, inflate ignores the attachToRoot flag and returns the inflated row
            // itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_home_page_recommend_podcastor, null, true);
            holder = new RecommendViewHolder();
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.iv_podcastor);
            holder.vipAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_podcastor_vip);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.vipMark = (ImageView) convertView.findViewById(R.id.is_v);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        HomeRecommend recommend = getRecommend(position);
        holder.titleView.setText(recommend.getTitle());
        holder.subtitleView.setText(recommend.getSubTitle());
        // Each branch sets all three views because recycled rows keep the previous item's
        // visibility. Only the avatar that is shown gets an image request; for example, is_v 0
        // loads into avatar and hides vipAvatar and vipMark.
        if (recommend.getIs_v() == 1) {
            holder.vipMark.setVisibility(View.VISIBLE);
            holder.vipAvatar.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
            ImageLoader.displayImage(recommend.getImageUrl(), holder.vipAvatar, this.imageOptions);
        } else {
            holder.vipMark.setVisibility(View.GONE);
            holder.vipAvatar.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(recommend.getImageUrl(), holder.avatar, this.imageOptions);
        }
        return convertView;
    }

    final class RecommendViewHolder {
        RoundedImageView avatar;
        RoundedImageView vipAvatar;
        TextView subtitleView;
        TextView titleView;
        ImageView vipMark;
    }

}
