/*
 * Handles the player's more popup: download and share go straight to the activity, while complaint
 * opens the activity's report URL in WebViewActivity with the player's user agent and
 * setNetTitleEnable(false).
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.WebViewActivity;

final class ReportErrorCallback implements MorePopupView.MorePopupCallback {
    final PlayerActivity activity;

    ReportErrorCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadClick() {
        activity.downloadTrack();
    }

    @Override
    public final void onShareClick() {
        activity.shareTrack();
    }

    @Override
    public final void onComplaintClick() {
        WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(activity.getReportUrl(), activity.getString(R.string.player_report_error_html5_title));
        params.setUserAgent(PlayerActivity.getUserAgent());
        params.setNetTitleEnable(false);
        WebViewActivity.start(activity, params);
    }
}
