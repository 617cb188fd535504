/*
 * RecyclerView counterpart of ColumnListAdapter, with the same items list, column, RecommendData
 * and click listener. setData copies the new items in and calls notifyDataSetChanged, so every
 * bound row is rebound. Subclasses create and bind the view holders.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;
import java.util.List;

public abstract class ColumnRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected RecommendData data;
    protected List<HomeRecommend> items;
    protected Column column;
    protected OnRecommendClickListener itemClickListener;

    public ColumnRecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<HomeRecommend>();
    }

    public final void setItemListener(OnRecommendClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The items are copied, so later changes to newItems do not reach the adapter; column and data
     * are stored as given.
     */
    public void setData(RecommendData data, Column column, ArrayList<HomeRecommend> newItems) {
        items.clear();
        items.addAll(newItems);
        this.column = column;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Final, so a subclass cannot report a count that differs from the backing list.
        return items.size();
    }

}
