/*
 * Handler that sets the application's resume-requested flag when a message with what equal to 1024
 * arrives; every message, matching or not, is then passed on to the base Handler.
 */
package com.lannorix.fm;

import android.os.Handler;
import android.os.Message;

final class DelayedInitHandler extends Handler {
    final LannoRixApplication app;

    DelayedInitHandler(LannoRixApplication application) {
        app = application;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1024) {
            app.setResumeRequested(true);
        }
        super.handleMessage(message);
    }
}
