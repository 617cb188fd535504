/*
 * Runs after each edit of the watched field. It calls updateVerificationButton(true, true) only
 * for an 11-character value that passes checkPhone while the button still shows its
 * get_verification or get_verification_again label. Otherwise it passes false first. The clear
 * button is shown whenever the field has text.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lannorix.fm.R;

final class ForgetPwdCodeWatcher implements TextWatcher {
    final ForgetPwdActivity activity;

    ForgetPwdCodeWatcher(ForgetPwdActivity activity) {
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
        String temp = s.toString();
        // Because of the label test, a valid number typed while the button shows any other text
        // still gets false, e.g. during a retry countdown label.
        if (s.length() == 11 && activity.checkPhone(temp)
                && (TextUtils.equals(activity.getResources().getString(R.string.get_verification), activity.verificationButton.getText().toString())
                    || TextUtils.equals(activity.getResources().getString(R.string.get_verification_again), activity.verificationButton.getText().toString()))) {
            activity.updateVerificationButton(true, true);
        } else {
            activity.updateVerificationButton(false, true);
        }
        if (s.length() > 0) {
            activity.clearMobileButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearMobileButton.setVisibility(View.GONE);
        }
    }
}
