/*
 * Handles the cancel button of the dialog shown after a track-info fetch, deleting that track from
 * the downloaded-album page.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class DeleteConfirmClickListener
  implements View.OnClickListener
{
  final AlbumFetchCallback callback;
  final RestartDownloadDialog dialog;

  DeleteConfirmClickListener(AlbumFetchCallback callback, RestartDownloadDialog dialog)
  {
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Deletes through deleteTrack with the fetched track, then closes the dialog.
    DownloadAlbumDetailActivity.deleteTrack(this.callback.listener.activity, this.callback.track);
    // Dismissal comes after the delete call, so the dialog stays open if deleteTrack throws.
    this.dialog.dismiss();
  }
}
