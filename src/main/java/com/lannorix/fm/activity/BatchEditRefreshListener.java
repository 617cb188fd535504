/*
 * Keeps DownloadedAblumActivity's batch-edit bar in step with the downloaded adapter's selection.
 * The delete button shows the selected count and turns orange when anything is selected. The
 * check-all button switches between select-all and unselect-all text.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AdapterChangeListener;

final class BatchEditRefreshListener
  implements AdapterChangeListener
{
  final DownloadedAblumActivity activity;

  BatchEditRefreshListener(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onChanged()
  {
    this.activity.deleteMoreButton.setText(this.activity.getString(R.string.download_edit_batch_delete_track, Integer.valueOf(this.activity.downloadedAdapter.getSelectedItems().size())));
    int selectedCount = this.activity.downloadedAdapter.getSelectedItems().size();
    int count = this.activity.downloadedAdapter.getCount();
    this.activity.deleteMoreButton.setText(this.activity.getString(R.string.download_edit_batch_delete_track, Integer.valueOf(selectedCount)));
    // The >= test also covers an empty list: with 0 items and 0 selected, the button reads
    // unselect-all.
    if (selectedCount >= count)
      this.activity.checkAllButton.setText(this.activity.getString(R.string.public_all_unselect));
    else
      this.activity.checkAllButton.setText(this.activity.getString(R.string.public_all_select));
    if (selectedCount > 0)
      this.activity.deleteMoreButton.setTextColor(this.activity.getResources().getColor(R.color.orange));
    else
      this.activity.deleteMoreButton.setTextColor(this.activity.getResources().getColor(R.color.download_button_normal));
  }
}
