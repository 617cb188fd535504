/*
 * Push message handler that runs two steps each time a notification is built. It resets the stored
 * "hasCheckDownload" flag to false and records the received push with its extras. Only then does
 * the base class build the notification. Custom messages are ignored.
 */
package com.lannorix.fm;

import android.app.Notification;
import android.content.Context;

import com.lannorix.fm.common.util.PreferenceUtil;
import com.umeng.message.UmengMessageHandler;

final class PushMessageHandler extends UmengMessageHandler {
    @Override
    public Notification getNotification(Context context, com.umeng.message.entity.UMessage msg) {
        PreferenceUtil.setBoolean(this.app, "hasCheckDownload", false);
        LannoRixApplication.trackPushReceived(context, msg.extra);
        return super.getNotification(context, msg);
    }
    
    @Override
    public void dealWithCustomMessage(Context context, com.umeng.message.entity.UMessage msg) {
    }
    
    PushMessageHandler(LannoRixApplication application) {
        app = application;
    }

    final LannoRixApplication app;
}
