/*
 * Keeps the feedback length counter in step with the input on every text change; the other two
 * watcher hooks are empty.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedBackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's text rather than s. Lengths of 140 or more show 140/140, so 150
        // characters still display 140/140, while 37 shows 37/140.
        if (activity.feedbackInput.getText().length() >= 140) {
            activity.lengthText.setText("140/140");
        } else {
            int length = activity.feedbackInput.getText().length();
            activity.lengthText.setText(length + "/140");
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
