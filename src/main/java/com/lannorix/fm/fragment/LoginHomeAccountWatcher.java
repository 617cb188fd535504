package com.lannorix.fm.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * <pre>登录界面用户名输入监听器</pre>
 */
final class LoginHomeAccountWatcher implements TextWatcher {
    final LoginHomeFragment fragment;

    LoginHomeAccountWatcher(LoginHomeFragment loginActivity) {
        fragment = loginActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    /**
     * The clear button shows only while the account field has text. The
     * fragment then re-evaluates the login button for the new input.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            fragment.clearMobileButton.setVisibility(View.VISIBLE);
        } else {
            fragment.clearMobileButton.setVisibility(View.INVISIBLE);
        }
        fragment.updateLoginButton();
    }
}
