/*
 * Backs a RecyclerView of column navigation tabs, each showing a column's nav text, with the item
 * at selectedPosition tinted in the action-bar color and the rest in a light-black color. Each
 * holder registers a ColumnNavClickListener on its root. That listener reads the holder's position
 * and the adapter's columns and listener fields, which is why those two fields are
 * package-private. Neither setColumns nor setSelectedPosition notifies the RecyclerView, so new
 * values show only when items are next bound.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Column;

import java.util.List;

public final class ColumnNavAdapter extends RecyclerView.Adapter {

    private Context            context;
    List<Column>               columns;
    OnColumnClickListener 	   listener;
    private int selectedPosition;

    public ColumnNavAdapter(Context context, List<Column> columns) {
        super();
        this.context = context;
        this.columns = columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    final class ColumnNavViewHolder extends RecyclerView.ViewHolder {
        public TextView        title;
        public LinearLayout    root;
        /**
         * Rewritten on every bind, so a click resolves the column this item shows at that moment.
         */
        public int             position;

        public ColumnNavViewHolder(View view) {
            super(view);

            this.title = (TextView) view.findViewById(R.id.title);
            this.root = (LinearLayout) view.findViewById(R.id.root);
            // One listener per holder, created once; it reads position at click time instead of
            // capturing it here.
            root.setOnClickListener(new ColumnNavClickListener(this, ColumnNavAdapter.this));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated with a null parent, so the item root's layout_ attributes are not applied.
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_recommend_selector, null);

        return new ColumnNavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder t, int position) {
        ((ColumnNavViewHolder) t).title.setText(columns.get(position).getNav());
        ((ColumnNavViewHolder) t).position = position;
        // selectedPosition starts at 0, so the first column is highlighted until another position
        // is set.
        if (position == selectedPosition) {
            ((ColumnNavViewHolder) t).title.setTextColor(context.getResources().getColor(R.color.action_bar_bg));
        } else {
            ((ColumnNavViewHolder) t).title.setTextColor(context.getResources().getColor(R.color.light_black));
        }
    }

    @Override
    public int getItemCount() {
        // Expects columns to be non-null; the constructor and setColumns store the list as given.
        return this.columns.size();
    }

    public interface OnColumnClickListener {
        void onColumnClick(Column column);
    }

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
