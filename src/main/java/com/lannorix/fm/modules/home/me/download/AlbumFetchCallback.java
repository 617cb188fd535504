package com.lannorix.fm.modules.home.me.download;

import android.text.TextUtils;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

/**
 * Callback for the track info request made when a clicked track has no local file.
 */
final class AlbumFetchCallback extends ApiCallback
{
  final DownloadItemClickListener listener;
  final Track track;

  AlbumFetchCallback(DownloadItemClickListener paramDownloadItemClickListener, Track paramTrack)
  {
    this.listener = paramDownloadItemClickListener;
    this.track = paramTrack;
  }

  @Override
  public final void onFailure(ApiResponse paramApiResponse)
  {
    // Responses may arrive after the page closed; the toast shows only when there is a non-empty
    // message.
    if ((this.listener.activity.isFinishingOrDestroyed()) || (paramApiResponse == null) || (TextUtils.isEmpty(paramApiResponse.getMessage())))
      return;
    ToastUtils.showToast(this.listener.activity, paramApiResponse.getMessage());
  }

  @Override
  public final void onSuccess(ApiResponse paramApiResponse)
  {
    // The response data is not read; success only opens the dialog.
    if (this.listener.activity.isFinishingOrDestroyed())
      return;
    RestartDownloadDialog localRestartDownloadDialog = new RestartDownloadDialog(this.listener.activity);
    localRestartDownloadDialog.setTitle(this.listener.activity.getString(R.string.sd_remove));
    // The cancel button deletes the track's download, and the ok button starts playback.
    localRestartDownloadDialog.setCancelListener(new DeleteConfirmClickListener(this, localRestartDownloadDialog));
    localRestartDownloadDialog.setOkListener(new DeleteDialogClickListener(this, localRestartDownloadDialog));
    localRestartDownloadDialog.show();
  }
}
