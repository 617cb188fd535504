/*
 * Lets the back key close both the prompt dialog and the network-change activity behind it.
 */
package com.lannorix.fm.modules.player;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键监听。
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {

    // 持有外部类的引用。
    final NetChangePromptActivity activity;

    BackKeyListener(NetChangePromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back so the dialog's own handling does not also run; other keys
        // return false and keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.finish();
            return true;
        } else {
            return false;
        }
    }
}
