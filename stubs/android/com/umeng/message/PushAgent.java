// Stand-in for the Umeng push SDK, which no registry serves: no push service here; enabling registers nothing and no message ever arrives; the handlers are only held.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    UmengNotificationClickHandler clickHandler;
    UmengMessageHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() { }
    public void enable(IUmengRegisterCallback callback) { }
    public void onAppStart() { }
    public void setDebugMode(boolean debug) { }
    public void setDisplayNotificationNumber(int number) { }
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { clickHandler = handler; }
    public void setMessageHandler(UmengMessageHandler handler) { messageHandler = handler; }
}
