/*
 * Counts app starts for MainActivity in AppSettings and opens LoginGuideActivity with request code
 * 1 on selected counts.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.business.cache.AppSettings;

final class LoginPromptRunnable implements Runnable {
    final MainActivity activity;

    LoginPromptRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppSettings.getInstance();
        long count = AppSettings.getAutoLoginStartCount();
        // The test below uses the count read before the increment, so a stored 5 triggers the
        // guide and is saved as 6.
        AppSettings.getInstance().setAutoLoginStartCount(count + 1);
        // 计数为5、15、30、50、70以及70之后每逢10的倍数时弹出登录引导
        if (count == 5 || count == 15 || count == 30 || count == 50 || count == 70 || (count > 70 && (count % 10 == 0))) {
            LoginGuideActivity.startForResult(this.activity, 1);
        }
    }
}
