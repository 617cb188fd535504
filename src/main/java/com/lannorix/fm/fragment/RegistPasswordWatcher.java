/*
 * Runs after each edit and enables the next button only when the trimmed code is 4 to 8 characters
 * long and the trimmed mobile passes StringUtil.isMobileNumber. It also shows the clear-code view
 * only while the code is non-empty.
 */
package com.lannorix.fm.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannorix.lib.api2.util.StringUtil;

final class RegistPasswordWatcher implements TextWatcher {
    final DTRegistFragment fragment;

    RegistPasswordWatcher(DTRegistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String mobile = this.fragment.mobileEdit.getText().toString().trim();
        String code = this.fragment.codeEdit.getText().toString().trim();
        // Both fields are read from the fragment, not from editable, so the check does not depend
        // on which field changed. A 3-character code keeps the button off.
        if(code != null && code.length() >= 4 && code.length() <= 8 && StringUtil.isMobileNumber(mobile)) {
            this.fragment.updateNextButton(true);
        } else {
            this.fragment.updateNextButton(false);
        }

        if(StringUtil.isEmpty(code)) {
            this.fragment.getClearCodeView().setVisibility(View.GONE);
        } else {
            this.fragment.getClearCodeView().setVisibility(View.VISIBLE);
        }

    }
}
