/*
 * Click listener that forwards every click to PlayerActivity's static onLikeClick with the
 * activity it was built for, ignoring which view was clicked.
 */
package com.lannorix.fm.common.player;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

  private final PlayerActivity activity;

  ActionClickListener(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    PlayerActivity.onLikeClick(activity);
  }
}
