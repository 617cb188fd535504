/*
 * Receives the outcome of each advertisement request. onResultCallback may get null when the reply
 * held no ad list.
 */
package com.baidu.alliance.audio.logic.ad;

import com.baidu.alliance.audio.logic.api.model.AdInfo;

import java.util.List;

public interface AdvertisementResultCallback {
    public void onResultCallback(List<AdInfo> adInfo);

    public void onResultError(int errCode, String msg);
}
