/*
 * Wrapper for the ExitDialog OK and minimize buttons: dismisses the dialog, then forwards the
 * click, skipping the forward when no listener was given.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class ExitDialogButtonListener implements View.OnClickListener {

    private final ExitDialog dialog;
    private final View.OnClickListener listener;

    ExitDialogButtonListener(final ExitDialog dialog,
            final View.OnClickListener listener) {

        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
