/*
 * Submit button listener that passes the click to ChangePasswordActivity's static
 * submitPasswordChange, giving it the activity it was built with.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ChangePasswordSubmitClickListener implements View.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePasswordSubmitClickListener(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        ChangePasswordActivity.submitPasswordChange(activity);
    }
}
