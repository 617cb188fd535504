/*
 * Shows the URL from the "Url" extra in a WebView with JavaScript, a wide viewport and overview
 * mode. It also sets a fixed app-name title, a back item and a download listener.
 */
package com.lannorix.fm.activity;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;

public class WebViewActivity2 extends BaseActivity {

	private DTActionBar actionBar;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(getIntent()!=null){
			// The intent must carry extras, and the "Url" value is cast to String.
			Bundle bundle = getIntent().getExtras();
			String url = (String) bundle.get("Url");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_webview);
			webView = (WebView) findViewById(R.id.webview);
			
			// setLayerType exists only from API 11, so older devices keep default rendering.
			if(Build.VERSION.SDK_INT >= 11) {
				webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
			
			DiscoveryHelper.onActivityCreated(this);
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebPageClient(this));
			
			actionBar = (DTActionBar) findViewById(R.id.header);
			actionBar.setTitle(getString(R.string.app_name));
			actionBar.setLeftItem(new DTActionBar.ActionBarItem("返回", BitmapFactory.decodeResource(getResources(),
	                R.drawable.ic_action_bar_back)), new WebView2BackClickListener(this));
			 webView.setWebChromeClient(new WebChromeClient());
		        WebSettings settings = webView.getSettings();
		        settings.setJavaScriptEnabled(true);
		        // A wide viewport with overview mode lays the page out at its declared width, then
		        // zooms out to fit the screen.
		        settings.setUseWideViewPort(true);
		        settings.setLoadWithOverviewMode(true);
		        webView.setDownloadListener(new DownloadStartListener(this));
		        webView.loadUrl(url);
		}
		
	}
}
