/*
 * Handler that runs the floating window's delayed idle steps, fading the icon and then swapping in
 * a translucent one; the view schedules and cancels both messages.
 */
package com.lannorix.fm.common.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.lannorix.fm.R;

final class FloatWindowHandler extends Handler {
  final FloatWindowView floatWindow;

  FloatWindowHandler(FloatWindowView floatWindow) {
    super();
    this.floatWindow = floatWindow;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch(msg.what) {
    case 2: // start the fade animation
      if (floatWindow.floatImage != null) {
        floatWindow.floatImage.startAnimation(floatWindow.fadeAnimation);
      }
      break;
    case 1: // switch to the translucent icon
    	Drawable imgForwardDrawable = floatWindow.
    	    getResources().getDrawable(R.drawable.ic_float_window_icon_alpha);
    	// This case has no null check, so the icon view must already be bound.
    	floatWindow.floatImage.setImageDrawable(imgForwardDrawable);
    	break;
    default:
      break;
    }
  }
}
