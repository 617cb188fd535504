/*
 * Runnable that dismisses the player activity's share popup if one is showing and clears the
 * field, so running it again does nothing.
 */
package com.lannorix.fm.modules.player;

final class DismissProgressTask implements Runnable {
    final PlayerActivity activity;

    DismissProgressTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.sharePopup != null) {
            activity.sharePopup.dismiss();
            activity.sharePopup = null;
        }
    }
}
