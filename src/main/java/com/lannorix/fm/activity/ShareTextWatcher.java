/*
 * Keeps ShareActivity's length counter in step with its share text field after every edit.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ShareTextWatcher implements TextWatcher {
    final ShareActivity activity;

    ShareTextWatcher(ShareActivity act) {
        activity = act;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // shows how many of the 140 characters are left
        if (activity.shareText.getText().length() >= 140) {
            activity.lengthText.setText("0");
            return;
        } else {
            i = 140 - activity.shareText.getText().length();
            activity.lengthText.setText(String.valueOf(i));
            return;
        }
    }
}
