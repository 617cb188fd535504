// Stand-in for the DynamicGrid library (org.askerov.dynamicgrid; no registry serves this build): BaseDynamicGridAdapter, a BaseAdapter over its own item list.
package org.askerov.dynamicgrid;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final List<Object> items = new ArrayList<Object>();

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void add(List<?> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void reorderItems(int from, int to) {
        if (to < items.size()) {
            items.add(to, items.remove(from));
            notifyDataSetChanged();
        }
    }

    public abstract int getColumnCount();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions here, so they change on reorder; the library keeps a stable id per
        // item.
        return position;
    }
}
