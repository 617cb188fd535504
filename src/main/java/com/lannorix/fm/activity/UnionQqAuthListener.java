package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Receives the QQ authorization started from the union login screen. The token is kept so that the
 * user info answer (UserInfoCallback) can name the QQ user; the login itself follows that answer.
 */
final class UnionQqAuthListener implements IUiListener {
    final UnionLoginActivity activity;

    UnionQqAuthListener(UnionLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        QQToken token = new QQToken("YOUR_QQ_APP_ID");
        token.setAccessToken(json.optString("access_token", null), json.optString("expires_in", null));
        token.setOpenId(json.optString("openid", null));
        AuthTokenStore.saveQqToken(activity, token);
        Toast.makeText(activity, R.string.me_toast_author_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onError(UiError uiError) {
        Toast.makeText(activity, activity.getString(R.string.me_toast_author_fail) + uiError.errorDetail,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        Toast.makeText(activity, R.string.me_toast_author_cancel, Toast.LENGTH_SHORT).show();
    }
}
