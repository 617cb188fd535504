/*
 * Push-notification click handler that sends clicks on messages whose extras contain a "type" key
 * to the application's openPushTarget. Otherwise it falls back to the base library's behaviour for
 * launching the app, opening an activity or opening a URL. All three overrides use the same check,
 * so a typed message goes to openPushTarget whichever click action the push carries.
 */
package com.lannorix.fm;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;

import java.util.Map;

final class PushClickHandler extends UmengNotificationClickHandler {
    final LannoRixApplication app;

    public void launchApp(Context context, com.umeng.message.entity.UMessage msg) {
        // A null message is dropped; neither openPushTarget nor the base handler sees it, and the
        // same holds in the two overrides below.
        if (msg != null) {
            Map<String, String> extras = msg.extra;
            if (extras != null && extras.containsKey("type")) {
                app.openPushTarget(context, extras);
            } else {
                super.launchApp(context, msg);
            }
        }
    }
    
    public void openActivity(Context context, com.umeng.message.entity.UMessage msg) {
        if (msg != null) {
            Map<String, String> extras = msg.extra;
            if (extras != null && extras.containsKey("type")) {
                app.openPushTarget(context, extras);
            } else {
                super.openActivity(context, msg);
            }
        }
    }
    
    public void openUrl(Context context, com.umeng.message.entity.UMessage msg) {
        if (msg != null) {
            Map<String, String> extras = msg.extra;
            if (extras != null && extras.containsKey("type")) {
                app.openPushTarget(context, extras);
            } else {
                super.openUrl(context, msg);
            }
        }
    }
    
    /**
     * Custom-action clicks do nothing, even for messages whose extras carry a "type" key.
     */
    public void dealWithCustomAction(Context context, com.umeng.message.entity.UMessage msg) {
    }
    
    PushClickHandler(LannoRixApplication application) {
        app = application;
    }
}
