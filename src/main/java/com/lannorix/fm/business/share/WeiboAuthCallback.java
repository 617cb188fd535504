/*
 * Handles the outcome of the Weibo authorization that ShareDispatcher starts. A valid token opens
 * ShareActivity with the share text and image URL, and an invalid one shows any returned code.
 * Cancellation does nothing, and an SDK error shows a generic toast.
 */
package com.lannorix.fm.business.share;

import android.os.Bundle;

import com.lannorix.fm.activity.ShareActivity;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {
    final ShareDispatcher owner;
    
    WeiboAuthCallback(ShareDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        if (mAccessToken.isSessionValid()) {
            // 保存 Token
            AuthTokenStore.saveWeiboToken(owner.context, mAccessToken);
            ShareActivity.start(owner.context, "", owner.shareInfo.getText(), owner.shareInfo.getImageUrl());
        } else {
            String code = values.getString("code");
            if (!StringUtil.isEmpty(code)) {
                String message = "认证失败" + "\nObtained the code: " + code;
                ToastUtils.showCenterToast(owner.context, message);
            }
        }
        // Hides the popup after both valid and invalid tokens, but not after cancel or error.
        owner.owner.hide();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException e) {
        String message = e.getMessage();
        ToastUtils.showCenterToast(owner.context, "认证出错");
    }
}
