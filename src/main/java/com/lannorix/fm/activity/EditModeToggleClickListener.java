/*
 * Toggles edit mode on the adapter behind DownloadedAblumActivity: the offline adapter when the
 * album id is -123, otherwise the downloaded adapter. The control layout and manage-button icon
 * follow the new mode, then updateUpdateInfo refreshes the rest.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;

final class EditModeToggleClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;

  EditModeToggleClickListener(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.activity.album.getId() == -123)
    {
      this.activity.offlineAdapter.setEditMode(!this.activity.offlineAdapter.isEditMode());
      // 8 and 0 are View.GONE and View.VISIBLE, so the control layout shows only in edit mode.
      // Both branches pick the same icon for the same mode.
      this.activity.ctrlLayout.setVisibility(!this.activity.offlineAdapter.isEditMode() ? 8 : 0);
      this.activity.mangerTracksButton.setImageResource(this.activity.offlineAdapter.isEditMode() ? R.drawable.ic_download_complete : R.drawable.ic_download_manager);
    }
    else
    {
      this.activity.downloadedAdapter.setEditMode(!this.activity.downloadedAdapter.isEditMode());
      this.activity.ctrlLayout.setVisibility(!this.activity.downloadedAdapter.isEditMode() ? 8 : 0);
      this.activity.mangerTracksButton.setImageResource(!this.activity.downloadedAdapter.isEditMode() ? R.drawable.ic_download_manager : R.drawable.ic_download_complete);
    }
    this.activity.updateUpdateInfo();
  }
}
