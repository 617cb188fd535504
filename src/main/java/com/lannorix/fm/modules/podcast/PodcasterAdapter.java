/*
 * Supplies a ListView with podcaster rows. Each row shows the name, the latest album title or a
 * placeholder text, an optional description, a VIP badge and an avatar loaded through ImageLoader.
 * setPodcasters copies the given list into the adapter's own list and refreshes the view, so later
 * edits to the caller's list are not seen until the next call. Rows are recycled through a view
 * holder stored as the row view's tag.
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
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Podcaster;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public final class PodcasterAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader.DisplayOptions imageOptions;
    private ArrayList<Podcaster> podcasters = new ArrayList<Podcaster>();

	public PodcasterAdapter(Context context) {
		this.context = context;
		// Missing or failed avatars fall back to the default head drawable, and images are
		// requested at the small size.
		imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head, ImageSizes.smallSize, 0);
	}

	public void setPodcasters(ArrayList<Podcaster> podcasters) {
        // This replaces the rows rather than appending to them, and a null argument would throw
        // from addAll.
        this.podcasters.clear();
        this.podcasters.addAll(podcasters);
        notifyDataSetChanged();
	}

	@Override
	public int getCount() {
        return this.podcasters != null ? this.podcasters.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getPodcaster(position);
	}

	public Podcaster getPodcaster(int index) {
        // A negative index, such as a header row gives after the header count is subtracted,
        // returns null. An index past the end is not checked and throws from ArrayList.get.
        return index >= 0 && this.podcasters != null ? this.podcasters.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
        return this.podcasters != null ? this.podcasters.get(position).getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PodcasterViewHolder holder;
		if (convertView == null) {
			holder = new PodcasterViewHolder();
			// The row is inflated with a null parent, so the list does not supply layout params
			// for the row's root.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_podcast_list, null);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.iv_podcastor);
            holder.vipBadge = (ImageView) convertView.findViewById(R.id.iv_podcastor_vip);
            holder.lastContentView = (TextView) convertView.findViewById(R.id.tv_last_content);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_podcastor_name);
            holder.describeView = (TextView) convertView.findViewById(R.id.tv_describe);
			convertView.setTag(holder);
		} else {
            holder = (PodcasterViewHolder) convertView.getTag();
		}
		
		Podcaster podcaster = getPodcaster(position);

        holder.nameView.setText(podcaster.getRealName());;
        // A podcaster with no album title gets a fixed placeholder text instead of the update
        // line.
        if(!StringUtil.isEmpty(podcaster.getAlbumTitle()))
        	holder.lastContentView.setText("更新至：" + podcaster.getAlbumTitle());
        else
        	holder.lastContentView.setText("尚未添加任何节目");
        
        // Both branches set the visibility because a recycled row may still carry the previous
        // podcaster's state; the VIP badge below is reset for the same reason.
        if(!StringUtil.isEmpty(podcaster.getLatestContent())){
        	holder.describeView.setVisibility(View.VISIBLE);
    		holder.describeView.setText(podcaster.getLatestContent());
        }
        else{
        	holder.describeView.setVisibility(View.GONE);
        }
        	
        holder.vipBadge.setVisibility(podcaster.isVip() ? View.VISIBLE : View.GONE);
        ImageLoader.displayImage(podcaster.getImageUrl(), holder.avatar, this.imageOptions);
		return convertView;
	}

	final class PodcasterViewHolder {
        public RoundedImageView avatar;
        public ImageView vipBadge;
        public TextView lastContentView;
        public TextView nameView;
        public TextView describeView;
	}

}
