package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Track-list counterpart of the album listener. In edit mode a tap changes the row's selection;
 * otherwise the task menu (pause, resume, retry, delete) opens.
 */
final class DownloadManagerSelectClickListener implements AdapterView.OnItemClickListener
{
  final DownloadManagerActivity activity;

  DownloadManagerSelectClickListener(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.activity.trackAdapter.isEditMode())
    {
      if (this.activity.trackAdapter.isSelected(position))
        this.activity.trackAdapter.deselect(position);
      else
        this.activity.trackAdapter.select(position);
    }
    else
      DownloadManagerActivity.showTaskMenu(this.activity, position);
  }
}
