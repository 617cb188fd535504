/*
 * Dismisses the dialog before it forwards the click to the wrapped listener. A null listener
 * leaves a plain dismiss, and wrapListener returns one for every button listener.
 */
package com.lannorix.fm.common.util.dialog;

import android.view.View;

final class DismissBeforeListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final MessageDialog dialog;

    DismissBeforeListener(MessageDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
