/*
 * Closes the dialog through its builder and runs nothing else; showWithType's info branch sets it
 * on the ok button.
 */
package com.lannorix.fm.common.util.dialog;

import android.view.View;

final class BuilderDismissOnlyListener implements View.OnClickListener {
    final MessageDialog.Builder builder;

    BuilderDismissOnlyListener(MessageDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        builder.dismiss();
    }
}
