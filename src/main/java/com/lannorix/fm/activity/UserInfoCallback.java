/*
 * Turns the QQ user-info reply into a UserProfile and posts it to the activity's handler as a
 * LOGIN message, while an error or cancel posts FAILED. The uid is taken from the stored QQ token,
 * not from the reply, so if no token is stored the profile goes out with a null uid.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.business.playback.UserProfile;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** Answer of the QQ user info request: hands the QQ user to LoginHandler, which logs in with it. */
final class UserInfoCallback implements IUiListener {
    final UnionLoginActivity activity;

    UserInfoCallback(UnionLoginActivity activity, byte b) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object response) {
        // The cast expects the reply to be a JSONObject, and optString gives an empty string for
        // any missing field rather than null.
        JSONObject json = (JSONObject) response;
        QQToken token = AuthTokenStore.loadQqToken(activity);
        UserProfile profile = new UserProfile();
        profile.setPlatform("qq");
        profile.setUid(token == null ? null : token.getOpenId());
        profile.setNickname(json.optString("nickname"));
        profile.setSex(json.optString("gender"));
        profile.setImage(json.optString("figureurl_qq_2"));
        // sendToTarget queues the profile on the handler's thread, so the login runs there and not
        // inside this callback.
        activity.handler.obtainMessage(LoginHandler.LOGIN, profile).sendToTarget();
    }

    @Override
    public final void onError(UiError uiError) {
        // Errors and cancellation post the same message, so the handler cannot tell them apart.
        activity.handler.sendEmptyMessage(LoginHandler.FAILED);
    }

    @Override
    public final void onCancel() {
        activity.handler.sendEmptyMessage(LoginHandler.FAILED);
    }
}
