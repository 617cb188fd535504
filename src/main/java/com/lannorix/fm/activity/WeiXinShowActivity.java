/*
 * Screen with one button that opens the external app behind IWXAPI. onCreate takes the API object
 * from the application singleton and registers ShareConfig.WEIXIN_APP_ID on it. A click calls
 * openWXApp and shows a failure toast when it returns false.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.share.ShareConfig;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 显示微信的activity
 *
 */
public class WeiXinShowActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts the screen with no extras, since onCreate reads none.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, WeiXinShowActivity.class);
		context.startActivity(intent);
	}
	
	private Button skipButton;
	private IWXAPI wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_show);
		skipButton = (Button) findViewById(R.id.skip_weixin_button);
		skipButton.setOnClickListener(this);
		
		// The API object is shared through the application, so each creation registers the same
		// app id again.
		wxApi = LannoRixApplication.getInstance().getWxApi();
		wxApi.registerApp(ShareConfig.WEIXIN_APP_ID);
		DiscoveryHelper.onActivityCreated(this);
	}

	@Override
	public void onClick(View v) {
		if(!wxApi.openWXApp()) {
			ToastUtils.showToast(this, getString(R.string.player_wechat_open_failed));
		}
	}

}
