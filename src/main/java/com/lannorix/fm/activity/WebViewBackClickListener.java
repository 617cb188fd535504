/*
 * Back button listener for WebViewActivity that closes the activity with finish rather than
 * stepping back in the page history.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class WebViewBackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewBackClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
