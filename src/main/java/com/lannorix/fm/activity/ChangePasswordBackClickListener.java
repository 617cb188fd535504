/*
 * Back button listener for ChangePasswordActivity that finishes the activity without submitting or
 * checking the entered fields.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ChangePasswordBackClickListener implements View.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePasswordBackClickListener(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
