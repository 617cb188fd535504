/*
 * Re-checks the account field after every edit and hides its error tip as soon as the trimmed text
 * passes RegisterActivity's account validation.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Hides the account's error tip once the typed account is valid. */
final class UsernameWatcher implements TextWatcher {
    final RegisterActivity activity;

    UsernameWatcher(RegisterActivity activity) {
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
        // Only hiding happens here, so an invalid entry leaves the tip's visibility unchanged, and
        // INVISIBLE keeps the tip's layout space.
        if (RegisterActivity.validateAccount(s.toString().trim()).isValid()) {
            activity.usernameError.setVisibility(View.INVISIBLE);
        }
    }
}
