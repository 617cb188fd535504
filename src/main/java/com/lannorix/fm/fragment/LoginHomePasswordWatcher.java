package com.lannorix.fm.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * <pre>登录界面密码输入监听器</pre>
 */
final class LoginHomePasswordWatcher implements TextWatcher {

    final LoginHomeFragment fragment;

    LoginHomePasswordWatcher(LoginHomeFragment loginActivity) {
        fragment = loginActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    /**
     * The clear button shows only while the password field has text. The
     * fragment then re-evaluates the login button for the new input.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            fragment.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            fragment.clearPasswordButton.setVisibility(View.INVISIBLE);
        }
        fragment.updateLoginButton();
    }
}
