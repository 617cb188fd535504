/*
 * Receives the QQ authorization result for LoginGuideActivity. Success saves the token from qqAuth
 * through AuthTokenStore, starts a LoginByQQ task and shows a success toast. Errors and
 * cancellation only show toasts.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.concurrent.Executors;

final class QqAuthListener implements IUiListener {
    final LoginGuideActivity activity;

    QqAuthListener(LoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(UiError uiError) {
        // The failure toast appends the SDK's errorDetail to the localized message.
        Toast.makeText(this.activity, this.activity.getString(R.string.me_toast_author_fail)
                + uiError.errorDetail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete(Object response) {
        QQToken qqToken = this.activity.qqAuth.getQQToken();
        AuthTokenStore.saveQqToken(this.activity, qqToken);
        // Each completion creates a new cached thread pool for the task instead of sharing one.
        this.activity.new LoginByQQ().executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
        Toast.makeText(this.activity, this.activity.getString(R.string.me_toast_author_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        Toast.makeText(this.activity, this.activity.getString(R.string.me_toast_author_cancel), Toast.LENGTH_SHORT).show();
    }
}
