package com.lannorix.fm.common.player;

import android.view.MotionEvent;
import android.view.View;

final class HideOnTouchListener implements View.OnTouchListener {

  private final PlayerActivity activity;

  HideOnTouchListener(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onTouch(View view, MotionEvent motionEvent) {
    // Hides the view on release and always consumes the touch
    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      view.setVisibility(View.GONE);
    }
    // Returning true for every action, ACTION_DOWN included, keeps the whole gesture here. That
    // way ACTION_UP arrives, and views underneath get no touches.
    return true;
  }
}
