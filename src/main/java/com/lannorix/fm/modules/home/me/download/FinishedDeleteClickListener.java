/*
 * Delete-button handler for a downloaded album row. It reads the row position from the clicked
 * view's tag and, if the adapter has an item listener, reports the delete for that position and
 * logs it.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class FinishedDeleteClickListener implements View.OnClickListener
{
    final /* synthetic */ DownloadedFragment.AlbumListAdapter adapterHolder;                 // 适配器
    final /* synthetic */ DownloadedFragment.AlbumListAdapter.AlbumViewHolder itemHolder;   // 某个item项

    FinishedDeleteClickListener(DownloadedFragment.AlbumListAdapter adapter, DownloadedFragment.AlbumListAdapter.AlbumViewHolder holder)
    {
        this.adapterHolder = adapter;
        this.itemHolder = holder;
    }

    @Override public void onClick(View view)
    {
        // The tag must hold an Integer; a missing tag makes the unboxing throw, and any other type
        // fails the cast.
        int position = (int) view.getTag();
        // With no listener set, nothing is deleted and no event is recorded.
        if (adapterHolder.listener != null)
        {
            adapterHolder.listener.onItemDelete(position);
            StatHelper.recordEventParam(itemHolder.deleteButton.getContext(), StatHelper.PageEvent.MyDownLoad,
                    "Finished_DeleteClick",
                    "Finished_DeleteClick",
                    "Finished_DeleteClick");
        }
    }
}
