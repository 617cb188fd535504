/*
 * Sends a prepared Weixin timeline request through the task's registered API;
 * WeixinTimelineShareTask posts it so the send happens on the UI thread.
 */
package com.lannorix.fm.business.share;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

final class WeixinTimelineSendRunnable implements Runnable {
    final SendMessageToWX.Req request;
    final WeixinTimelineShareTask task;
    
    WeixinTimelineSendRunnable(WeixinTimelineShareTask task, SendMessageToWX.Req request) {
        this.task = task;
        this.request = request;
    }
    
    @Override
    public void run() {
        task.api.sendReq(request );
    }
}
