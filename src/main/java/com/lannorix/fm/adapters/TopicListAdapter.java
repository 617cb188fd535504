/*
 * Lists the caller's topics in the platform's two-line row: the title on top, and the album count
 * followed by a fixed suffix below it. A null list shows no rows. getItem and getView index the
 * list directly and throw for a position outside it.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.lib.api2.model.Topic;

import java.util.ArrayList;

/**
 * Topic rows: the title over the number of albums. Keeps the caller's list, so changes show after
 * notifyDataSetChanged.
 */
public final class TopicListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Topic> topics;

    public TopicListAdapter(Context context, ArrayList<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent's layout params but not attached; in a recycled row both
            // lines are overwritten.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Topic topic = topics.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(topic.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(topic.getAlbumCount() + " 张专辑");
        return convertView;
    }
}
