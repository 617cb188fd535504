/*
 * Receives the Weibo authorization result for LoginGuideActivity. A valid token is stored on the
 * activity and in AuthTokenStore, and its uid starts a WeiboUserInfoTask. An invalid token shows a
 * failure toast with any returned code. The cancel and exception toasts are skipped when the
 * activity is finishing or destroyed.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.lannorix.lib.api2.util.StringUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.concurrent.Executors;

final class WeiboAuthCallback implements WeiboAuthListener {
    final LoginGuideActivity activity;

    WeiboAuthCallback(LoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        if (!activity.isFinishingOrDestroyed()) {
            Toast.makeText(this.activity, this.activity.getString(R.string.me_toast_author_cancel), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onComplete(Bundle args) {
        // weiboToken is assigned even when invalid, so the activity field holds whatever
        // parseAccessToken returned.
        activity.weiboToken = Oauth2AccessToken.parseAccessToken(args);
    /* 判断是否成功拿到token */
        if (activity.weiboToken != null && activity.weiboToken.isSessionValid()) {
            AuthTokenStore.saveWeiboToken(this.activity, activity.weiboToken);
            // getUid must hold a decimal number, because Long.parseLong throws on anything else.
            long uid = Long.parseLong(activity.weiboToken.getUid());
            // Only the task start checks the finishing state; the token is saved and the success
            // toast shown regardless.
            if (!activity.isFinishingOrDestroyed())
                activity.new WeiboUserInfoTask().executeOnExecutor(Executors.newCachedThreadPool(), new Long[]{uid});
            Toast.makeText(this.activity, this.activity.getString(R.string.me_toast_author_success), Toast.LENGTH_SHORT).show();
        } else {
            String code = args.getString("code");
            String message = this.activity.getString(R.string.me_toast_author_fail);
            // The code line is added only when the bundle has a non-empty code, giving the fail
            // text, a newline, then the error label followed by the code.
            if (!StringUtil.isEmpty(code))
                message = message + "\n" + this.activity.getString(R.string.me_toast_author_error) + code;
            Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        if (!activity.isFinishingOrDestroyed()) {
            Toast.makeText(this.activity, this.activity.getString(R.string.me_toast_author_exception) + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
