package com.lannorix.fm.activity;

import com.lannorix.fm.R;

final class PlayerReportErrorRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerReportErrorRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebViewActivity.WebViewParams viewParams = new WebViewActivity.WebViewParams(PlayerActivity.buildReportUrl(this.activity), this.activity.getString(R.string.player_report_error_html5_title));
        viewParams.setUserAgent(PlayerActivity.buildUserAgent());
        // The report page opens in a web view with the app's User-Agent and its own title kept.
        viewParams.setNetTitleEnable(false);
        WebViewActivity.start(this.activity, viewParams);
    }
}
