package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.lib.api2.model.Track.WonderfulPart;
import com.lannorix.lib.api2.util.StringUtil;

import java.util.List;

/**
 * The highlights of a track, one row each showing where the part starts ("mm:ss"). The list is
 * kept by reference, so the owner refills it and calls notifyDataSetChanged.
 */
public final class WonderfulPartAdapter extends BaseAdapter {
    private final Context context;
    private final List<WonderfulPart> parts;

    public WonderfulPartAdapter(Context context, List<WonderfulPart> parts) {
        this.context = context;
        this.parts = parts;
    }

    @Override
    public final int getCount() {
        return parts == null ? 0 : parts.size();
    }

    @Override
    public final Object getItem(int position) {
        return parts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(StringUtil.formatTime(parts.get(position).getProgress()));
        return convertView;
    }
}
