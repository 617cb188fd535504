/*
 * Feeds a reorderable grid, four columns wide, with category cells taken from a list the caller
 * owns. getView inflates a cell or reuses one and fills in its title and background. reorderItems
 * moves an entry inside that same list, so a drag changes the caller's order directly. refresh
 * rebuilds the base adapter's own item store from the list with clear, then add.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Category;

import java.util.List;

public final class CategoryGridAdapter extends org.askerov.dynamicgrid.BaseDynamicGridAdapter {
    private Context context;
    private int columnCount;
    /**
     * Held by reference, not copied, so reorderItems changes the list the caller passed in; when
     * it is null, getCount returns 0.
     */
    private List<Category> categories;

    public CategoryGridAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
        this.columnCount = 4;
    }

    /**
     * Rebuilds the base class's item collection from categories; call it after the list changes
     * outside this adapter so both views of the data match.
     */
    public void refresh() {
        clear();
        add(categories);
    }

    @Override
    public int getCount() {
        return (categories == null) ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    private Category getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_channel, parent, false);
            holder = new CategoryHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.channel_image);
            holder.layoutView = convertView.findViewById(R.id.channel_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }

        final Object category = getCategory(position);
        if (category instanceof Category) {
            final Category item = (Category) category;
            if (item != null) {
                holder.titleView.setText(item.getTitle());
                holder.layoutView.setBackgroundResource(R.drawable.ic_channel_add_cell);
            }
        }

        return convertView;
    }

    @Override
    public void reorderItems(int origin, int target) {
        // Drops past the end are ignored. With 5 categories, origin 1 and target 3 removes index 1
        // and inserts it at 3 in the now 4-long list; target 5 fails 5 < 5 and nothing moves.
        if (target < getCount()) {
            categories.add(target, categories.remove(origin));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }
    
    
    // holder for the view
    final static class CategoryHolder {
        public TextView titleView;
        public ImageView imageView;
        public View layoutView;
    }
}
