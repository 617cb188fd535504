/*
 * WebViewClient for WebViewActivity2 that keeps link navigation inside the same WebView; finished
 * pages need no handling, and load errors get the default behavior.
 */
package com.lannorix.fm.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
    final WebViewActivity2 activity;

    WebPageClient(WebViewActivity2 webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(
            WebView webView, String url) {
        // Loading into the same WebView and returning false keeps the URL in this WebView instead
        // of handing it to another app.
        webView.loadUrl(url);
        return false;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode,
                                      String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }
}
