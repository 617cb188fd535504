/*
 * Cancel callback for the mobile-data prompt shown before a re-download; onConfirm is empty, so
 * declining neither re-downloads nor changes the mobile-data setting.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class PlayCancelCallback
  implements ConfirmCallback
{
  final DeleteDialogClickListener callback;

  PlayCancelCallback(DeleteDialogClickListener callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onConfirm()
  {
  }
}
