/*
 * Default listener of the normal ok button, set in the constructor; it only dismisses the dialog.
 */
package com.lannorix.fm.common.util.dialog;

import android.view.View;

final class OkDismissListener implements View.OnClickListener {
    final MessageDialog dialog;

    OkDismissListener(MessageDialog dialogLayout) {
        dialog = dialogLayout;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
