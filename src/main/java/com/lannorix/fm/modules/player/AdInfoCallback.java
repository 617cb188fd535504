/*
 * Receives the player-page ad request result. When the response code is 0 and the AdInfo passes
 * isValid(3), it posts AdShowRunnable to the fragment's main handler; failures and every rejected
 * case end silently.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;

/**
 * 广告信息请求回调。
 */
final class AdInfoCallback extends ApiCallback {

    // 持有外部类引用。
    final PlayerTrackFragment fragment;

    AdInfoCallback(PlayerTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Guards against a result that arrives after the page has closed.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (response == null || response.getCode() != 0) {
            return;
        }
        AdInfo adInfo = (AdInfo) response.getData();
        if (adInfo == null || !adInfo.isValid(3)) {
            return;
        }
        // 延时 200ms 后展示广告。
        fragment.mainHandler.postDelayed(new AdShowRunnable(this, adInfo), 200);
    }

    @Override
    public final void onFailure(ApiResponse result) {
    }

}
