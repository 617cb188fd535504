/*
 * Closes the dialog through its builder, then runs the optional ConfirmCallback; create's
 * operation_update branch sets it as the special ok button's listener.
 */
package com.lannorix.fm.common.util.dialog;

import android.view.View;

final class UpdateOkCallbackListener implements View.OnClickListener {
    final String tag;
    final MessageDialog.Builder builder;
    final ConfirmCallback callback;

    UpdateOkCallbackListener(MessageDialog.Builder builder, ConfirmCallback callback) {
        this.builder = builder;
        this.callback = callback;
        this.tag = null;
    }

    @Override
    public final void onClick(View view) {
        builder.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
