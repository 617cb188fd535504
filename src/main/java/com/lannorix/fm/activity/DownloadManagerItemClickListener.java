/*
 * Handles taps on DownloadManagerActivity's album list. In edit mode a tap toggles that row's
 * selection; otherwise it opens the album at that position.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

final class DownloadManagerItemClickListener implements AdapterView.OnItemClickListener
{
  final DownloadManagerActivity activity;

  DownloadManagerItemClickListener(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.activity.albumAdapter.isEditMode())
    {
      if (this.activity.albumAdapter.isSelected(position))
        this.activity.albumAdapter.deselect(position);
      else
        this.activity.albumAdapter.select(position);
      // Called after each toggle, so the edit bar reflects the new selection.
      this.activity.updateEditBar();
    }
    else
      DownloadManagerActivity.openAlbum(this.activity, this.activity.albumAdapter.getAlbum(position));
  }
}
