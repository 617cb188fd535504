/*
 * Lists live channels as full-width banner images. The constructor works out one image size from
 * the screen width. Each row's AutoImageView is sized once when the row is inflated. getView loads
 * each channel's image with a placeholder, or shows a default picture for a null entry.
 * setChannels copies the given items into a list the adapter owns and refreshes.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model2.LiveChannel;

import java.util.ArrayList;
import java.util.List;

public final class LiveChannelAdapter extends BaseAdapter {
    private Context context;
    private List<LiveChannel> channels;
    private int screenWidth;
    private int horizontalPadding;
    private int imageWidth;
    private int imageHeight;
    private final ImageLoader.DisplayOptions placeholderOptions = new ImageLoader.DisplayOptions(R.drawable.ico_liveplayer_xxhdpi);

    public LiveChannelAdapter(Context context) {
        this.context = context;
        this.channels = new ArrayList<LiveChannel>();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        horizontalPadding = DisplayUtil.dpToPx(context, 15.0F);
        // The image spans the screen minus 15dp on each side, at a 30:13 width-to-height ratio.
        // For example, a 1080px screen with 45px padding gives a width of 990 and a height of
        // 990*13/30 = 429.
        imageWidth = screenWidth - horizontalPadding * 2;
        imageHeight = imageWidth * 13 / 30;
    }

    /**
     * Copies the items rather than keeping the caller's list, so later changes to that list don't
     * reach the adapter; a null argument throws in addAll.
     */
    public void setChannels(List<LiveChannel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveChannelHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_list, null);
            holder = new LiveChannelHolder();
            holder.imageView = (AutoImageView) convertView.findViewById(R.id.ivImage);
            // The size is set only on first inflation; recycled rows keep it because every row
            // shares one size.
            holder.imageView.setSize(imageWidth, imageHeight);
            convertView.setTag(holder);
        } else {
             holder = (LiveChannelHolder)convertView.getTag();
        }

        LiveChannel item = channels.get(position);
        if(item != null){
            ImageLoader.displayImage(item.getImage_url(), holder.imageView, placeholderOptions);
        } else {
            holder.imageView.setImageResource(R.drawable.icon_default_16_to_9);
        }

        return convertView;
    }

    final class LiveChannelHolder {
        AutoImageView imageView;
    }
}
