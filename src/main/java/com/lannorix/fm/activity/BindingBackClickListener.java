/*
 * Click listener for the back control of BindingActivity that closes the screen with finish and
 * does nothing else.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class BindingBackClickListener implements View.OnClickListener {
    final BindingActivity activity;

    BindingBackClickListener(BindingActivity bindingActivity) {
        this.activity = bindingActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
