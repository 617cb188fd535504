/*
 * Confirm callback with an empty onConfirm. FavoriteItemClickListener passes it as the dialog's
 * second callback, so that choice runs nothing here.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class EmptyPlayCallback
  implements ConfirmCallback
{
  final FavoriteItemClickListener owner;

  EmptyPlayCallback(FavoriteItemClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onConfirm()
  {
  }
}
