/*
 * Default listener of the normal cancel button, set in the constructor; it only dismisses the
 * dialog.
 */
package com.lannorix.fm.common.util.dialog;

import android.view.View;

final class CancelDismissListener implements View.OnClickListener {
    final MessageDialog dialog;

    CancelDismissListener(MessageDialog dialogLayout) {
        dialog = dialogLayout;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
