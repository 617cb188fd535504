/*
 * Result listener for the Weibo upload started by WeiboShareThread. Success shows a centred
 * success toast and closes ShareActivity; an error shows a failure toast and leaves the screen
 * open.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class WeiboShareRequestListener implements RequestListener {
    final WeiboShareThread owner;

    WeiboShareRequestListener(WeiboShareThread weiboshareobj) {
        owner = weiboshareobj;
    }

    @Override
    public final void onComplete(String s) {
        ToastUtils.showCenterToast(owner.activity, owner.activity.getString(R.string.public_toast_share_success));
        owner.activity.finish();
    }

    @Override
    public final void onWeiboException(WeiboException weiboexception) {
        ToastUtils.showCenterToast(owner.activity, owner.activity.getString(R.string.public_toast_share_fail));
    }
}
