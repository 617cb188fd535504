/*
 * Handles the OK button of the same dialog by re-downloading the fetched track into the page's
 * album, gated by network type. Types 2 and 3 need mobile data to be allowed. Otherwise a prompt
 * appears, and its confirm callback re-downloads and allows mobile data.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.common.util.dialog.MessageDialog;
import com.lannorix.lib.util.ToastUtils;

final class DeleteDialogClickListener
  implements View.OnClickListener
{
  final AlbumFetchCallback callback;
  final RestartDownloadDialog dialog;

  DeleteDialogClickListener(AlbumFetchCallback callback, RestartDownloadDialog dialog)
  {
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Network type 0 skips to a toast with the no_wifi_connect string.
    if (LannoRixApplication.getInstance().getNetworkType() != 0)
    {
      if ((LannoRixApplication.getInstance().getNetworkType() == 3) || (LannoRixApplication.getInstance().getNetworkType() == 2))
      {
        LannoRixApplication.getInstance();
        // If mobile data is not yet allowed, the prompt's cancel callback does nothing, so
        // declining leaves the track as it is.
        if (!LannoRixApplication.isMobileDataAllowed())
          MessageDialog.showOperationSpecial(this.callback.listener.activity, Integer.valueOf(R.string.public_play_dialog_content), Integer.valueOf(R.string.public_play), Integer.valueOf(R.string.public_cancel), Integer.valueOf(R.drawable.network_xhdpi), new PlayConfirmCallback(this), new PlayCancelCallback(this));
        else
          DownloadAlbumDetailActivity.redownload(this.callback.listener.activity, this.callback.track, this.callback.listener.activity.album);
      }
      else
      {
        // Any other nonzero type re-downloads straight away.
        DownloadAlbumDetailActivity.redownload(this.callback.listener.activity, this.callback.track, this.callback.listener.activity.album);
      }
    }
    else
    {
      ToastUtils.showToast(this.callback.listener.activity, this.callback.listener.activity.getString(R.string.no_wifi_connect));
    }
    // The dialog closes on every path, including when the prompt is shown.
    this.dialog.dismiss();
  }
}
