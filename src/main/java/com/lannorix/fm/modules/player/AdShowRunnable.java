/*
 * Runnable that passes an AdInfo already checked by AdInfoCallback to the track fragment's
 * showAdImage when the delayed post runs.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.lib.api2.model.AdInfo;

/**
 * 展示播放页广告的类。
 */
final class AdShowRunnable implements Runnable {

    // 持有外部类引用。
    final AdInfoCallback callback;
    final AdInfo adInfo;

    AdShowRunnable(AdInfoCallback callback, AdInfo adInfo) {
        this.callback = callback;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        callback.fragment.showAdImage(adInfo);
    }

}
