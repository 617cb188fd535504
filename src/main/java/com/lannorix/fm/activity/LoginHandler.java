package com.lannorix.fm.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.playback.UserProfile;
import com.lannorix.lib.ApiClientProvider;

/** Logs in on the server with the QQ or Weibo user of the union login screen, or reports a failed login. */
final class LoginHandler extends Handler {
    static final int LOGIN = 0, FAILED = 1;
    final UnionLoginActivity activity;

    LoginHandler(UnionLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == LOGIN) {
            UserProfile p = (UserProfile) msg.obj;
            ApiClientProvider.getClient().thirdPartyLogin(activity, p.getPlatform(), p.getNickname(), p.getSex(),
                    p.getUid(), p.getImage(), new UnionLoginCallback(activity));
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, R.string.login_toast_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
