/*
 * A clickable link span that opens its URL in the app's own WebViewActivity when tapped, rather
 * than through URLSpan's default view intent, with the app name as the starting title and
 * setNetTitleEnable turned on.
 */
package com.lannorix.fm.common.style;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.WebViewActivity;

public class DTURLSpan extends URLSpan {
	
	public DTURLSpan(String url) {
		super(url);
	}

	/**
	 * The widget's context is used both to read the app-name string and to start the activity.
	 */
	@Override
	public void onClick(View widget) {
		Context context = widget.getContext();
		WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(getURL(), context.getString(R.string.public_app_name));
		params.setNetTitleEnable(true);
		WebViewActivity.start(context, params);
	}

}
