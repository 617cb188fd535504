/*
 * Single callback that receives the AdInfo whose playback has completed.
 */
package com.baidu.alliance.audio.logic.timer;

import com.baidu.alliance.audio.logic.api.model.AdInfo;

/**
 * 播放完成
 */
public interface OnCompletionListener {

    void onCompletion(AdInfo adInfo);
    
}
