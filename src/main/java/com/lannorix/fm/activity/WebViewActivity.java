package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.util.StringUtil;

import java.util.List;

public class WebViewActivity extends BaseActivity {
    private DTActionBar actionBar;
    private WebView webView;

    /**
     * When true, onPageFinished replaces the action bar title with the loaded page's own title.
     */
    private boolean netTitleEnable; // 是否网络title

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void start(Context context, WebViewParams params) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", params.getUrl());
        bundle.putString("web_name", params.getName());
        bundle.putString("web_user_agent", params.getUserAgent());
        bundle.putBoolean("net_title_enable", params.getNetTitleEnable());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            Bundle bundle = null;
            Intent intent = getIntent();
            bundle = intent.getExtras();
            // An intent without extras falls back to a fixed default URL, with the app name as its
            // title.
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putString("web_url", "http://www.radio.example");
                bundle.putString("web_name", getString(R.string.public_app_name));
            }

            // Read before super.onCreate; false when the extra is absent.
            netTitleEnable = bundle.getBoolean("net_title_enable", false);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_webview);
            webView = (WebView) findViewById(R.id.webview);

            // setLayerType exists only from API 11, so older devices keep default rendering.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            DiscoveryHelper.onActivityCreated(this);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            // Page scripts reach JsInteration as the object callJava; on API 17 and above only
            // @JavascriptInterface methods are exposed.
            webView.addJavascriptInterface(new JsInteration(), "callJava");
            webView.setDownloadListener(new WebViewDownloadListener(this));
            String userAgent = bundle.getString("web_user_agent");
            if (StringUtil.isEmpty(userAgent)) {
                // Default user agent: app tag, app version, Android release, brand and model,
                // joined by slashes.
                userAgent = "App/lannorix/fm/" + AppInfoHelper.getVersionName(this) + "/android/" + Build.VERSION.RELEASE + "/"
                        + Build.BRAND + "/" + Build.MODEL;
            }
            webView.getSettings().setUserAgentString(userAgent);

            // A VIEW intent is a deep link whose data URI decides between opening MainActivity and
            // loading the URI itself.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                StringBuilder sb = new StringBuilder("");
                sb.append("   || ").append(intent.getData().getHost()).append("   || ").append(
                        intent.getData().getPath()).append(intent.getData().getQuery()).append("   || ").append(
                        intent.getData().getQueryParameter("songid")).append("   || ").append(
                        intent.getData().getScheme()).append(" data pathsegments ").append(
                        intent.getData().getPathSegments());
                int songId = StringUtil.toInt(intent.getData().getQueryParameter("songid"));
                List<String> pathSegments = intent.getData().getPathSegments();
                int albumId = 0, contentId = 0;
                // Each id follows its marker segment. For the path /x/album_id/42, albumIdIndex is
                // 1 and albumId becomes 42; a marker that ends the path leaves the id 0.
                int albumIdIndex = pathSegments.indexOf("album_id");
                int contentIdIndex = pathSegments.indexOf("content_id");
                if (albumIdIndex >= 0 && pathSegments.size() > albumIdIndex + 1) {
                    albumId = StringUtil.toInt(pathSegments.get(albumIdIndex + 1));
                }
                if (contentIdIndex >= 0 && pathSegments.size() > contentIdIndex + 1) {
                    contentId = StringUtil.toInt(pathSegments.get(contentIdIndex + 1));
                }
                // A positive album id finishes this screen and opens MainActivity as an album push
                // in a new task.
                if (albumId > 0) {
                    finish();
                    Intent intent2 = new Intent(this, MainActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("fromPush", true);
                    bundle2.putString("pushType", "album");
                    bundle2.putInt("album_id", albumId);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
                if (songId > 0 || contentId > 0) {
                    finish();
                    Intent intent2 = new Intent(this, MainActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("fromPush", true);
                    bundle2.putString("pushType", "track");
                    // songid wins over content_id when both are positive.
                    if (songId > 0) {
                        bundle2.putInt("track_id", songId);
                    } else {
                        bundle2.putInt("track_id", contentId);
                    }
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                } else {
                    // A deep link without a positive song or content id loads in the WebView as
                    // its full data string.
                    webView.loadUrl(intent.getDataString());
                }
            } else {
                webView.loadUrl(bundle.getString("web_url"));
            }

            webView.setWebViewClient(new PageWebViewClient());

            actionBar = (DTActionBar) findViewById(R.id.header);
            String title = bundle.getString("web_name");
            // An empty or missing title falls back to the app_name string.
            actionBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
            // This item handles the on-screen back; the hardware back key goes through onKeyDown.
            actionBar.setLeftItem(new DTActionBar.ActionBarItem("返回", BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_action_bar_back)), new WebViewBackClickListener(this));
        }
    }

    /**
     * Decides every navigation the page starts; returning true means the WebView does not load the
     * URL itself.
     */
    private final class PageWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // This one exact URL returns false, leaving it to the WebView's default handling.
            if (url.equals("sinaweibo://splash")) {
                return result;
            }

            if (url.startsWith("lannorix://")) {
                String command = url.replace("lannorix://", "");
                if (command.startsWith("close")) {
                    if (!isFinishing()) {
                        finish();
                    }
                } else if (command.startsWith("forward")) {
                    // Segments come in key/value pairs: forward/album/7 splits into [forward,
                    // album, 7], so albumId is 7. Content beats album when both are positive, and
                    // this activity stays open.
                    String[] commands = command.split("/");
                    int length = commands.length;
                    int contentId = 0;
                    int albumId = 0;
                    for (int i = 0; i < commands.length; i++) {
                        if ("album".equals(commands[i]) && i + 1 < length) {
                            albumId = StringUtil.toInt(commands[i + 1]);
                        }
                        if ("content".equals(commands[i]) && i + 1 < length) {
                            contentId = StringUtil.toInt(commands[i + 1]);
                        }
                    }
                    if (contentId > 0) {
                        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fromPush", true);
                        bundle.putString("pushType", "track");
                        bundle.putInt("track_id", contentId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (albumId > 0) {
                        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fromPush", true);
                        bundle.putString("pushType", "album");
                        bundle.putInt("album_id", albumId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                result = true;
            } else {
                // Any other URL loads in this same WebView rather than in an outside browser.
                view.loadUrl(url);
                result = true;
            }
            return result;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Runs only when the page has a non-empty title and netTitleEnable is set.
            if(!TextUtils.isEmpty(view.getTitle())&&netTitleEnable){
                actionBar.setTitle(view.getTitle());
            }
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; once none is left, the key goes to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its parent before destroy(), so it is no longer in the
            // view tree when destroyed.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Object exposed to page JavaScript. Bridge calls arrive on a WebView background thread, so
     * the copy work is posted to the UI thread.
     */
    public class JsInteration {
        final WebViewActivity activity = WebViewActivity.this;

        @JavascriptInterface
        public void copyCouponCodeToClipboard(String copyText) {
            runOnUiThread(new CopyCouponRunnable(this,copyText));
        }
    }

    /**
     * Parameters for start. url and name are fixed at construction; userAgent and netTitleEnable
     * are optional and default to null and false.
     */
    public static final class WebViewParams {
        private String url;
        private String name;
        private String userAgent;
        private boolean netTitleEnable;

        public WebViewParams(String url, String name) {
            this.url = url;
            this.name = name;
        }

        public final boolean getNetTitleEnable() {
            return netTitleEnable;
        }

        public final void setNetTitleEnable(boolean netTitleEnable) {
            this.netTitleEnable = netTitleEnable;
        }
        
        public final String getUrl() {
            return this.url;
        }

        public final String getName() {
            return this.name;
        }

        public final String getUserAgent() {
            return userAgent;
        }

        public final void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }
    }
}
