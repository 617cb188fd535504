/*
 * Passes a row's delete-button click to the adapter's delete listener by row position, then logs
 * the click.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class DeleteButtonClickListener
  implements View.OnClickListener
{
  final DownloadAlbumDetailActivity.AlbumTrackAdapter adapter;
  final DownloadAlbumDetailActivity.AlbumTrackAdapter.TrackViewHolder holder;

  DeleteButtonClickListener(DownloadAlbumDetailActivity.AlbumTrackAdapter adapter, DownloadAlbumDetailActivity.AlbumTrackAdapter.TrackViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public final void onClick(View view)
  {
    // The position comes from the button's tag, which must hold an Integer; another type throws
    // ClassCastException and a missing tag throws NullPointerException on unboxing.
    int i = ((Integer)view.getTag()).intValue();
    // With no listener set, the click is only logged.
    if (this.adapter.listener != null)
      this.adapter.listener.onDeleteClick(i);
    StatHelper.recordEventParam(this.holder.deleteButton.getContext(), StatHelper.PageEvent.MyDownLoad, "Finished_Album_DeleteClick", "Finished_Album_DeleteClick", "Finished_Album_DeleteClick");
  }
}
