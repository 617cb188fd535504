/*
 * Implements the more-popup callbacks for the player. Download and share delegate straight to the
 * activity, while complaint opens a WebViewActivity on the error-report page.
 */
package com.lannorix.fm.common.player;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.fm.modules.player.MorePopupView;

final class PlayerControlListener implements MorePopupView.MorePopupCallback {

  private final PlayerActivity activity;

  PlayerControlListener(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void onDownloadClick() {
    activity.downloadTrack();
  }

  @Override public void onShareClick() {
    activity.shareTrack();
  }

  @Override public void onComplaintClick() {
    // The URL comes from the activity and the title from a string resource. The report user agent
    // is set and the page's own title is disabled before the web view starts.
    WebViewActivity.WebViewParams params =
        new WebViewActivity.WebViewParams(
            PlayerActivity.getReportErrorUrl(activity),
            activity.getString(R.string.player_report_error_html5_title));

    params.setUserAgent(PlayerActivity.getReportUserAgent());
    params.setNetTitleEnable(false);

    WebViewActivity.start(activity, params);
  }
}
