/*
 * Back button listener for WebViewActivity2 that closes the activity with finish rather than
 * stepping back in the WebView history.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class WebView2BackClickListener implements View.OnClickListener {
    final WebViewActivity2 activity;

    WebView2BackClickListener(WebViewActivity2 webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
