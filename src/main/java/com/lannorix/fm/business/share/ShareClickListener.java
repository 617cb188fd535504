/*
 * Forwards a click on one share item to the adapter's item listener, passing the position captured
 * when this listener was made.
 */
package com.lannorix.fm.business.share;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final SharePopup.ShareAdapter.ShareViewHolder item;
    final int position;
    final SharePopup.ShareAdapter adapter;
    
    ShareClickListener(SharePopup.ShareAdapter adapter, SharePopup.ShareAdapter.ShareViewHolder item,
            int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time, not at construction.
        SharePopup.ShareAdapter.OnItemClickListener listener = adapter.listener;
        View itemView = item.view;
        listener.onItemClick(position);
    }
}
