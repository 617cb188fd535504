/*
 * Forwards a click on a board row to the BoardAdapter's item listener. The position passed is the
 * one captured when this listener was created, so it is fixed at bind time.
 */
package com.lannorix.fm.adapters;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BoardAdapter.OnItemClickListener listener = adapter.listener;
        View itemView = holder.itemView;
        // adapter.listener is called without a null check, so it must be set before any click.
        listener.onItemClick(position);
    }

    final BoardAdapter.BoardViewHolder holder;
    final int position;
    final BoardAdapter adapter;

    PositionClickListener(BoardAdapter adapter, BoardAdapter.BoardViewHolder boardviewholder, int i) {
        this.adapter = adapter;
        holder = boardviewholder;
        position = i;
    }
}
