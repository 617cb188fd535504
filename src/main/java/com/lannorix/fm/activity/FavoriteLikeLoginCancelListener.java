/*
 * Cancel handler for FavoriteLikeCallback's mobile-data dialog; it does nothing, so the track
 * stays unopened.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class FavoriteLikeLoginCancelListener implements ConfirmCallback {
    final FavoriteLikeCallback parent;

    FavoriteLikeLoginCancelListener(FavoriteLikeCallback callback) {
        parent = callback;
    }

    @Override
    public final void onConfirm() {
    }
}
