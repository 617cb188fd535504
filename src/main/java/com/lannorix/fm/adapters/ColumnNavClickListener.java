/*
 * Forwards a click on a navigation item to the adapter's OnColumnClickListener, passing the column
 * at the position last bound into the holder, so a listener must be set before items can be
 * clicked.
 */
package com.lannorix.fm.adapters;

import android.view.View;

final class ColumnNavClickListener implements View.OnClickListener {

    final ColumnNavAdapter.ColumnNavViewHolder holder;
    final ColumnNavAdapter adapter;

    ColumnNavClickListener(ColumnNavAdapter.ColumnNavViewHolder holder, ColumnNavAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.onColumnClick(adapter.columns.get(holder.position));
    }
}
