/*
 * TextWatcher on the registration password that only reacts after each edit: it trims the text,
 * runs RegisterActivity.validatePassword on it and hides the error tip when the result is valid.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Hides the password's error tip once the typed password is valid. */
final class PasswordWatcher implements TextWatcher {
    final RegisterActivity activity;

    PasswordWatcher(RegisterActivity activity) {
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
        // Only hides: an invalid password leaves the tip's visibility unchanged.
        if (RegisterActivity.validatePassword(s.toString().trim()).isValid()) {
            // INVISIBLE rather than GONE keeps the tip's space, so the form does not shift.
            activity.passwordError.setVisibility(View.INVISIBLE);
        }
    }
}
