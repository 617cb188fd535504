/*
 * Background thread that calls AppManager.exitApp with the application context of the MainActivity
 * held by the click listener that started it.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.app.AppManager;

final class CacheClearThread extends Thread {
    final CacheClearClickListener clickListener;

    CacheClearThread(CacheClearClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        AppManager.getInstance().exitApp(this.clickListener.activity.getApplicationContext());
    }
}
