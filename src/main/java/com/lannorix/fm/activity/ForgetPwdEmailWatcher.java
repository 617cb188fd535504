/*
 * After each edit, shows the clear button whenever text exists. The send button gets the
 * highlighted background only for a non-empty, valid, trimmed email, and the gray one otherwise.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.StringUtil;

final class ForgetPwdEmailWatcher implements TextWatcher {
    final ForgetPwdEmailActivity activity;

    ForgetPwdEmailWatcher(ForgetPwdEmailActivity activity) {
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
        int length = s.length();
        if (length > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.INVISIBLE);
        }
        // The email is read from emailInput and trimmed, while the clear button uses the raw
        // length, so a field of only spaces shows the clear button yet keeps the gray background.
        String email = activity.emailInput.getText().toString().trim();
        if (!StringUtil.isEmpty(email) && StringUtil.isValidEmail(email)) {
            activity.sendButton.setBackgroundResource(R.drawable.xml_round_search_background);
        } else {
            activity.sendButton.setBackgroundResource(R.drawable.xml_round_gray_register);
        }
    }
}
