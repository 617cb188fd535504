/*
 * WebView download listener for WebViewActivity2 that hands http and https download links to
 * another app with an ACTION_VIEW intent instead of downloading them itself.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {
    final WebViewActivity2 activity;

    DownloadStartListener(WebViewActivity2 webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent,
                                      String contentDisposition, String mimeType, long contentLength) {
        // Null URLs and other schemes, for example a file or data URL, are ignored with no
        // feedback.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
            return;
        }
    }
}
