/*
 * Handles the track-info request made when a downloaded track without a local file is tapped. A
 * failure shows the server's message, and a success offers a dialog to delete or re-download that
 * track. Both paths do nothing once the page is finishing or destroyed.
 */
package com.lannorix.fm.modules.home.me.download;

import android.text.TextUtils;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

final class AlbumFetchCallback extends ApiCallback
{
  final DownloadItemClickListener listener;
  final Track track;

  AlbumFetchCallback(DownloadItemClickListener listener, Track track)
  {
    this.listener = listener;
    this.track = track;
  }

  @Override
  public final void onFailure(ApiResponse apiResponse)
  {
    // A null response or an empty message shows no toast.
    if ((this.listener.activity.isFinishingOrDestroyed()) || (apiResponse == null) || (TextUtils.isEmpty(apiResponse.getMessage())))
      return;
    ToastUtils.showToast(this.listener.activity, apiResponse.getMessage());
  }

  @Override
  public final void onSuccess(ApiResponse apiResponse)
  {
    if (this.listener.activity.isFinishingOrDestroyed())
      return;
    RestartDownloadDialog restartDownloadDialog = new RestartDownloadDialog(this.listener.activity);
    restartDownloadDialog.setTitle(this.listener.activity.getString(R.string.sd_remove));
    // The cancel button deletes the track and the OK button re-downloads it; the response body is
    // never read.
    restartDownloadDialog.setCancelListener(new DeleteConfirmClickListener(this, restartDownloadDialog));
    restartDownloadDialog.setOkListener(new DeleteDialogClickListener(this, restartDownloadDialog));
    restartDownloadDialog.show();
  }
}
