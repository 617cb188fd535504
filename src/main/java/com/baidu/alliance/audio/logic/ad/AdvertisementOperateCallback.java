/*
 * Receives the pause, resume and clear signals that AdvertisementManager forwards from its notify
 * methods.
 */
package com.baidu.alliance.audio.logic.ad;

public interface AdvertisementOperateCallback {
    public void onPauseAdvertisementCallback();
    public void onResumeAdvertisementCallback();
    public void onClearAdvertisementCallback();
}
