// Stand-in for the DynamicGrid library (org.askerov.dynamicgrid; no registry serves this build): the obfuscated BaseDynamicGridAdapter, a BaseAdapter over its own item list.
package org.askerov.dynamicgrid;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2 extends BaseAdapter {
    private final List<Object> items = new ArrayList<Object>();

    /** clear */
    public void c() {
        items.clear();
        notifyDataSetChanged();
    }

    /** add(List) */
    public void a(List<?> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** reorderItems(from, to) */
    public void a(int from, int to) {
        if (to < items.size()) {
            items.add(to, items.remove(from));
            notifyDataSetChanged();
        }
    }

    /** getColumnCount */
    public abstract int b();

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
        return position;
    }
}
