/*
 * Callback set for the display lifecycle of an AdInfo: showing, pausing and resuming, percent
 * progress updates, delayed hiding, audio completion, finishing and dismissal.
 */
package com.baidu.alliance.audio.logic.timer;

import com.baidu.alliance.audio.logic.api.model.AdInfo;

public interface DisplayerListener {

    void onDisplay(AdInfo adInfo);
    
    void onFinish();
    
    /**
     * 延时消隐
     */
    void onHangFinish();
    
    /**
     * 语音播放完成
     */
    void onAudioFinish();
    
    /**
     * 界面消失
     */
    void onDismiss();
    
    void onUpdate(int percent);
    
    void onDisplayResumed(AdInfo adInfo);
    
    void onDisplayPaused(AdInfo adInfo);
}
