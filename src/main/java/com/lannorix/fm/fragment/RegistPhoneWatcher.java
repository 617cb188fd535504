/*
 * Enables the get-code button only when the phone field holds exactly 11 characters, passes the
 * fragment's isValidPhone, and the button still shows its get-verification or get-again text. It
 * also shows the clear button while the field is non-empty.
 */
package com.lannorix.fm.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lannorix.fm.R;

final class RegistPhoneWatcher implements TextWatcher {
    final DTRegistFragment fragment;

    RegistPhoneWatcher(DTRegistFragment fragment) {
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
        String phone = editable.toString();
        // Comparing the button text keeps typing from enabling the button while it shows anything
        // other than those two strings. A 10-character entry disables the button as well.
        if(editable.length() == 11 && this.fragment.isValidPhone(phone) && (TextUtils.equals(this.fragment.getResources().getString(R.string.get_verification), this.fragment.getCodeButton.getText().toString()) || TextUtils.equals(this.fragment.getResources().getString(R.string.get_verification_again), this.fragment.getCodeButton.getText().toString()))) {
            this.fragment.updateGetCodeButton(true, true);
        } else {
            this.fragment.updateGetCodeButton(false, true);
        }

        if(editable.length() > 0) {
            this.fragment.clearMobileButton.setVisibility(View.VISIBLE);
        } else {
            this.fragment.clearMobileButton.setVisibility(View.GONE);
        }

    }
}
