/*
 * Feeds a grid of selectable tags with one TextView cell per Tag, and gives the cell whose tag id
 * equals the selected id a different background. The selection is an id, not a position, so it
 * still marks the right tag if the list is reordered. A null tag list shows no cells.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Tag;

import java.util.ArrayList;

/**
 * 可选择标签的 grid view
 */
public final class PodcastTagAdapter extends BaseAdapter {

    final class ViewHolder {
        public TextView tagName;
    }

    private Context context;
    private ArrayList<Tag> tags;
    /**
     * Compared against Tag.getId in getView; a value that matches no tag leaves every cell
     * unselected.
     */
    private int selectedId;

    public PodcastTagAdapter(Context context, ArrayList<Tag> tags, int selectedId) {
        this.context = context;
        this.tags = tags;
        this.selectedId = selectedId;
    }

    @Override
    public final int getCount() {
        return tags != null ? tags.size() : 0;
    }

    @Override
    public final Object getItem(int arg0) {
        return getTag(arg0);
    }

    public final Tag getTag(int arg0) {
        return tags != null ? tags.get(arg0) : null;
    }

    @Override
    public final long getItemId(int arg0) {
        if (tags != null) {
            Tag t = tags.get(arg0);
            // Uses the tag's id, or 0 for a null entry or a null list.
            return t != null ? t.getId() : 0;
        }
        return 0;
    }

    @Override
    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder vh = null;

        if (null == arg1) {
            vh = new ViewHolder();
            arg1 = LayoutInflater.from(this.context).inflate(R.layout.gridview_item_tag, null);
            vh.tagName = (TextView) arg1.findViewById(R.id.podcast_item_tag);
            arg1.setTag(vh);
        } else {
            vh = (ViewHolder) arg1.getTag();
        }
        Tag t = getTag(arg0);
        if (null != t) {
            vh.tagName.setText(t.getName());
            // Both branches set a background, so a recycled cell never keeps another tag's
            // selected look.
            if (t.getId() == selectedId) {
                arg1.setBackgroundResource(R.drawable.bg_podcast_tag_selected);
            } else {
                arg1.setBackgroundResource(R.drawable.bg_podcast_tag_unselected);
            }
        }
        return arg1;
    }

    /**
     * Only stores the id; the caller must call notifyDataSetChanged for the grid to redraw.
     */
    public final void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
