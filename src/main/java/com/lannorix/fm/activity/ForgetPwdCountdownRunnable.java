/*
 * One countdown tick for the email reset screen, run on the UI thread. While seconds remain, it
 * decrements the count and shows the time left on the send button, which is made unclickable. At
 * zero it cancels the timer and this task, and restores the button as clickable and enabled with
 * its original label.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;

final class ForgetPwdCountdownRunnable implements Runnable {
    final ForgetPwdEmailCountdownTask task;

    ForgetPwdCountdownRunnable(ForgetPwdEmailCountdownTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.activity.remainingSeconds > 0) {
            // The count is decremented before it is formatted, so starting from 60 the first tick
            // shows 59.
            task.activity.remainingSeconds--;
            task.activity.sendButton.setClickable(false);
            task.activity.sendButton.setText(String.format(task.activity.getString(R.string.login_retry_time_after), task.activity.remainingSeconds));
        } else {
            task.activity.timer.cancel();
            task.activity.countdownTask.cancel();
            task.activity.sendButton.setClickable(true);
            task.activity.sendButton.setEnabled(true);
            task.activity.sendButton.setText(R.string.change_password_find_password);
        }
    }
}
