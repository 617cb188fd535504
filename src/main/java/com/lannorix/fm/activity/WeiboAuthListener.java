/*
 * Checks the Weibo authorization bundle for a uid and, when one is present, posts a sina-platform
 * UserProfile to the union login handler as LOGIN. A missing uid or a cancel only shows a toast.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.playback.UserProfile;
import com.lannorix.lib.api2.util.StringUtil;

/** Receives the Weibo authorization of the union login screen and hands the Weibo user to LoginHandler. */
final class WeiboAuthListener implements com.weibo.sdk.android.WeiboAuthListener {
    final UnionLoginActivity activity;

    WeiboAuthListener(UnionLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Bundle values) {
        String uid = values.getString("uid");
        // Unlike the QQ callback, no FAILED message reaches the handler on this path, so the user
        // only sees the failure toast.
        if (StringUtil.isEmpty(uid)) {
            Toast.makeText(activity, R.string.me_toast_author_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only platform and uid are set, and the other profile fields keep their defaults.
        UserProfile profile = new UserProfile();
        profile.setPlatform("sina");
        profile.setUid(uid);
        activity.handler.obtainMessage(LoginHandler.LOGIN, profile).sendToTarget();
    }

    @Override
    public final void onCancel() {
        Toast.makeText(activity, R.string.me_toast_author_cancel, Toast.LENGTH_SHORT).show();
    }
}
