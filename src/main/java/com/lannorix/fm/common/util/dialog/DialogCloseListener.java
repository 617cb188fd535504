/*
 * Default listener of the special cancel button, set in the constructor; it only dismisses the
 * dialog.
 */
package com.lannorix.fm.common.util.dialog;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogCloseListener(MessageDialog dialogLayout) {
        dialog = dialogLayout;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
