/*
 * Sends a prepared Weixin chat request through the task's registered API; WeixinSessionShareTask
 * posts it to run on the UI thread.
 */
package com.lannorix.fm.business.share;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

final class WeixinSessionSendRunnable implements Runnable {
    final SendMessageToWX.Req request;
    final WeixinSessionShareTask task;

    WeixinSessionSendRunnable(WeixinSessionShareTask task, SendMessageToWX.Req request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void run() {
        task.api.sendReq(request);
    }
}
