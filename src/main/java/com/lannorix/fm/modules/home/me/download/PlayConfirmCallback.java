/*
 * Confirm callback for the mobile-data prompt: re-downloads the fetched track into the page's
 * album, then allows mobile data app-wide.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class PlayConfirmCallback
  implements ConfirmCallback
{
  final DeleteDialogClickListener callback;

  PlayConfirmCallback(DeleteDialogClickListener callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onConfirm()
  {
    DownloadAlbumDetailActivity.redownload(this.callback.callback.listener.activity, this.callback.callback.track, this.callback.callback.listener.activity.album);
    LannoRixApplication.getInstance();
    // With the flag set, later re-downloads from DeleteDialogClickListener skip the prompt.
    LannoRixApplication.setAllowMobileData(true);
  }
}
