/*
 * Touch listener that hides the touched view when the finger lifts.
 */
package com.lannorix.fm.modules.player;

import android.view.MotionEvent;
import android.view.View;

final class HideOnTouchListener implements View.OnTouchListener {
    final PlayerActivity activity;

    HideOnTouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setVisibility(View.GONE);
        }
        // Returning true consumes every touch event, so views beneath never receive it.
        return true;
    }
}
