/*
 * Subscribe-dialog option that subscribes the activity's current album with argument 1 and then
 * dismisses the dialog.
 */
package com.lannorix.fm.common.player;

import android.view.View;

final class SelectOneClickListener implements View.OnClickListener {

  private final PlayerActivity activity;

  SelectOneClickListener(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.subscribeHelper.subscribe(activity.album, 1);
    activity.subscribeDialog.dismiss();
  }
}
