/*
 * Runnable that copies a coupon code to the clipboard through CommonUtils, logs it, and shows a
 * long toast, with the WebViewActivity held by the given JsInteration as context.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.util.CommonUtils;

final class CopyCouponRunnable implements Runnable {
    final String couponCode;
    /**
     * Only its activity field is read, as the context for the clipboard copy and the toast.
     */
    final WebViewActivity.JsInteration jsInteraction;

    CopyCouponRunnable(WebViewActivity.JsInteration jsInteration, String couponCode) {
        this.jsInteraction = jsInteration;
        this.couponCode = couponCode;
    }

    @Override
    public final void run() {
        CommonUtils.copyToClipboard(jsInteraction.activity, couponCode);
        Logger.logJoined(new String[]{"copyCouponCodeToClipboard", couponCode});
        Toast.makeText(jsInteraction.activity, "红包编码已经复制到剪贴板啦~", Toast.LENGTH_LONG).show();
    }
}
