/*
 * Forwards clicks on the checkbox host view to updateCheckBox.performClick, which toggles the box
 * and fires its checked-change listener.
 */
package com.lannorix.fm.common.util.dialog;

import android.view.View;

final class CheckBoxClickProxy implements View.OnClickListener {
    final MessageDialog dialog;

    CheckBoxClickProxy(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MessageDialog.updateCheckBox.performClick();
    }

}
