/*
 * Tencent login listener for BindingActivity: completion saves the QQ token through
 * AuthTokenStore, refreshes the binding state and confirms with a toast, while errors and cancels
 * only show a toast, the error toast with the error detail appended.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQLoginListener implements IUiListener {
    final BindingActivity activity;

    QQLoginListener(BindingActivity bindingActivity) {
        this.activity = bindingActivity;
    }

    @Override
    public final void onError(UiError uiError) {
        new StringBuilder("BindingActivity Tencent Login error : ").append(uiError.errorDetail);
        // The detail text is appended directly to the localized failure message.
        Toast.makeText(activity, activity.getString(R.string.bind_author_fail) + uiError.errorDetail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete(Object response) {
        // The token comes from qqAuth, not from response, and is stored before the binding state
        // refreshes.
        QQToken qqToken = activity.qqAuth.getQQToken();
        AuthTokenStore.saveQqToken(activity, qqToken);
        activity.refreshBindingState();
        Toast.makeText(activity, activity.getString(R.string.bind_author_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        // Cancelling leaves any stored token and the binding state as they were.
        Toast.makeText(activity, activity.getString(R.string.bind_author_cancel), Toast.LENGTH_SHORT).show();
    }
}
