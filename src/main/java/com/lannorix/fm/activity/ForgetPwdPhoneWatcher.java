/*
 * After edits, re-evaluates the find-password button from both the phone and code fields, and
 * shows the clear-code button whenever the trimmed code is non-empty.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.StringUtil;

final class ForgetPwdPhoneWatcher implements TextWatcher {
    final ForgetPwdActivity activity;

    ForgetPwdPhoneWatcher(ForgetPwdActivity activity) {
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
        String mobile = activity.phoneInput.getText().toString().trim();
        String code = activity.codeInput.getText().toString().trim();

        // Highlighting needs a trimmed code of 4 to 8 characters and a number accepted by
        // StringUtil.isMobileNumber. Code 123 stays off; 123456 with a valid number turns the
        // button on.
        if (code != null  && code.length() >=4 && code.length() <= 8 && StringUtil.isMobileNumber(mobile)) {
            activity.setFindButtonHighlighted(true);
        } else {
            activity.setFindButtonHighlighted(false);
        }
        if(StringUtil.isEmpty(code)) {
        	activity.findViewById(R.id.register_clear_code).setVisibility(View.GONE);
        } else {
        	activity.findViewById(R.id.register_clear_code).setVisibility(View.VISIBLE);
        }
    }
}
