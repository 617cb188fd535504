package com.lannorix.fm.activity;

import com.lannorix.fm.R;

final class PlayerReportErrorRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerReportErrorRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebViewActivity.WebViewParams viewParams = new WebViewActivity.WebViewParams(PlayerActivity.access$2100(this.activity), this.activity.getString(R.string.player_report_error_html5_title));
        viewParams.setExtra(PlayerActivity.access$2500());
        // The report page opens in a web view with sharing turned off.
        viewParams.setShareable(false);
        WebViewActivity.start(this.activity, viewParams);
    }
}
