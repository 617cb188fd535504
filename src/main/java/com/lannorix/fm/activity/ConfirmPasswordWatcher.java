/*
 * Watches the confirmation field and checks it against the password field on each edit.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Hides the confirmation's error tip once both passwords are valid and the same. */
final class ConfirmPasswordWatcher implements TextWatcher {
    final RegisterActivity activity;

    ConfirmPasswordWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Both values are trimmed before the check. The tip is only hidden here and is not shown
        // again when the values stop matching.
        if (RegisterActivity.validateConfirmPassword(activity.passwordInput.getText().toString().trim(), s.toString().trim()).isValid()) {
            activity.confirmError.setVisibility(View.INVISIBLE);
        }
    }
}
