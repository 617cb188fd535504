/*
 * Shows followed podcasters in recycled rows, one podcaster per row, from a list the adapter owns.
 * Callers fill or empty it through addAll and clear, and each of those notifies observers; getView
 * then binds every row field from the podcaster at that position. getItems returns the same list,
 * so changes made through it appear only after something triggers a refresh.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.util.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Followed podcasters: avatar, name, latest album and content, V mark.
 */
public final class FollowedListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Podcaster> podcasters = new ArrayList<Podcaster>();
    /**
     * One instance serves all rows: the avatar is sized 58 by 58 and falls back to the default
     * head drawable.
     */
    private final ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_head, 58, 58);

    public FollowedListAdapter(Context context) {
        this.context = context;
    }

    /** The backing list itself, so callers may trim it. */
    public final List getItems() {
        return podcasters;
    }

    public final void clear() {
        podcasters.clear();
        notifyDataSetChanged();
    }

    public final void addAll(Collection<Podcaster> items) {
        podcasters.addAll(items);
        notifyDataSetChanged();
    }

    public final Podcaster getPodcaster(int position) {
        // Out-of-range positions, including negative ones, give null instead of throwing; getItem
        // relies on this.
        return position >= 0 && position < podcasters.size() ? podcasters.get(position) : null;
    }

    @Override
    public final int getCount() {
        return podcasters.size();
    }

    @Override
    public final Object getItem(int position) {
        return getPodcaster(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift whenever the list is trimmed or refilled.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled view is reused as is, so every field below is rewritten and none keeps
            // the previous podcaster's value.
            view = View.inflate(context, R.layout.item_more_podcast, null);
        }
        // This reads the list directly, so unlike getPodcaster it throws for a position outside
        // the list.
        Podcaster podcaster = podcasters.get(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.focus_roundImage);
        // A null or empty URL sets the placeholder directly rather than passing it to the image
        // loader.
        if (TextUtils.isEmpty(podcaster.getImageUrl())) {
            avatar.setImageResource(R.drawable.icon_default_head);
        } else {
            ImageLoader.displayImage(podcaster.getImageUrl(), avatar, imageOptions);
        }
        ((TextView) view.findViewById(R.id.focus_name)).setText(podcaster.getRealName());
        TextView album = (TextView) view.findViewById(R.id.new_content);
        // An empty album title clears the text, so a recycled row shows no stale title; otherwise
        // the title gets a fixed prefix.
        album.setText(TextUtils.isEmpty(podcaster.getAlbumTitle()) ? "" : "更新至: " + podcaster.getAlbumTitle());
        ((TextView) view.findViewById(R.id.new_album)).setText(TextUtils.isEmpty(podcaster.getLatestContent())
                ? "尚未添加任何节目" : podcaster.getLatestContent());
        // GONE rather than INVISIBLE, so the mark takes no space for podcasters whose isVip is
        // false.
        view.findViewById(R.id.focus_is_vip).setVisibility(podcaster.isVip() ? View.VISIBLE : View.GONE);
        return view;
    }
}
