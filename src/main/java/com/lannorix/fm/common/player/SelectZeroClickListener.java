/*
 * Subscribe-dialog option that refreshes the album fragment, subscribes the current album with
 * argument 0, then dismisses the dialog.
 */
package com.lannorix.fm.common.player;

import android.view.View;

final class SelectZeroClickListener implements View.OnClickListener {

  private final PlayerActivity activity;

  SelectZeroClickListener(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.albumFragment.refresh();
    activity.subscribeHelper.subscribe(activity.album, 0);
    activity.subscribeDialog.dismiss();
  }
}
