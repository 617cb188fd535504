/*
 * Re-checks the name field on each edit with the registration screen's static name validator.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Hides the name's error tip once the typed name is valid. */
final class ExtraFieldWatcher implements TextWatcher {
    final RegisterActivity activity;

    ExtraFieldWatcher(RegisterActivity activity) {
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
        // The text is trimmed first, so outer spaces do not affect the check. The tip is hidden on
        // a valid name but not shown again when it turns invalid.
        if (RegisterActivity.validateName(s.toString().trim()).isValid()) {
            activity.extraError.setVisibility(View.INVISIBLE);
        }
    }
}
