/*
 * Timer tick that posts a ForgetPwdCountdownRunnable to the send button, so the view updates run
 * on the UI thread.
 */
package com.lannorix.fm.activity;

import java.util.TimerTask;

final class ForgetPwdEmailCountdownTask extends TimerTask {
    final ForgetPwdEmailActivity activity;

    ForgetPwdEmailCountdownTask(ForgetPwdEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.sendButton.post(new ForgetPwdCountdownRunnable(this));
    }
}
