/*
 * Login screen offering QQ, Weibo or the app's own login. Each button in onClick starts one flow:
 * QQ through the Tencent instance with isQqLoginPending set, Weibo through SSO or a web fallback,
 * and the app's own login through LoginGuideActivity for a result. onActivityResult closes this
 * screen with RESULT_OK when that own login succeeds, and otherwise forwards the result to the
 * active third-party handler. The SDK instances and progressDialog are created in onCreate, which
 * must run before any click or result.
 */
package com.lannorix.fm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.lannorix.fm.AppConfig;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;
import com.lannorix.lib.api2.model.UserInfo;

public class UnionLoginActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code for LoginGuideActivity; any other code that comes back is treated as a
	 * third-party SDK result.
	 */
	private final int loginRequestCode = 1;	
	
	LannoRixApplication app;
	
	UserInfo userModel;
	
	AppConfig config;
	
	
	com.tencent.tauth.Tencent tencentAuth;
	
	Handler handler;
	
	private ImageButton qqLoginButton;
	
	private ImageButton weiboLoginButton;
	
	private ImageButton loginDialogButton;
	
	private com.weibo.sdk.android.sso.SsoHandler weiboSsoHandler;
	
	private com.weibo.sdk.android.Weibo weiboAuth;
	
	/**
	 * Set by the QQ button and cleared by the Weibo button, so the QQ SDK only receives a result
	 * after a QQ attempt.
	 */
	private boolean isQqLoginPending = false;
	
	ProgressDialog progressDialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String log = "requestcode***"+requestCode+"resultCode***"+resultCode;
		// Results other than RESULT_OK skip all handling and only reach super.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case loginRequestCode:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				// After forwarding the result to the QQ SDK, it shows the progress dialog and
				// issues a request whose reply goes to UserInfoCallback.
				if(tencentAuth !=null && isQqLoginPending) {
					log = "mtentnt" + tencentAuth;
					tencentAuth.onActivityResult(requestCode, resultCode, data);
					log = "mtentnt2" + tencentAuth;
					config.putString("user_reject_share_qzone", String.valueOf(false));
					
					progressDialog.setMessage("正在加载数据……");
					 progressDialog.show();
					tencentAuth.a("user/get_simple_userinfo", "GET", new UserInfoCallback(this, (byte) 0));
				} 
				// This check ignores isQqLoginPending: once an SSO handler exists, it receives
				// every OK result that is not the login request code.
				if(weiboSsoHandler!=null) {
					weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
					config.putString("user_reject_share_sina_weibo", String.valueOf(false));
				}
				
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.qq_login_button:
		    isQqLoginPending = true;
			UnionQqAuthListener loginListener = new UnionQqAuthListener(this);
			tencentAuth.login(this, "all", loginListener);
			// Applies the zoom animation to the activity transition that the login call has just
			// started.
			overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
			break;

		case R.id.weibo_login_button:
			isQqLoginPending = false;
			/* SSO网页认证 */
			try{
		        // Class.forName checks whether the SSO class is present; if it is missing, the
		        // catch falls back to the Weibo web authorize with the same listener.
		        Class.forName("com.weibo.sdk.android.sso.SsoHandler");
		        weiboSsoHandler = new com.weibo.sdk.android.sso.SsoHandler(UnionLoginActivity.this,weiboAuth);
		        weiboSsoHandler.authorize(new WeiboAuthListener(this));
			} catch (ClassNotFoundException e) {
				Log.i("UnionLoginActivity", "com.weibo.sdk.android.sso.SsoHandler not found");
			    weiboAuth.authorize(this, new WeiboAuthListener(this));
			}
			overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
			break;
		case R.id.login_dialog_button:
			Intent intent = new Intent(UnionLoginActivity.this, LoginGuideActivity.class);
			startActivityForResult(intent, loginRequestCode);
			overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
			break;
		default:
			break;
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = LannoRixApplication.getInstance();
		config = AppConfig.getInstance(this);
		handler = new LoginHandler(this);
		tencentAuth = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
		weiboAuth = com.weibo.sdk.android.Weibo.getInstance("YOUR_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html");
		
		setContentView(R.layout.union_login);
		this.qqLoginButton = (ImageButton) findViewById(R.id.qq_login_button);
		this.weiboLoginButton = (ImageButton) findViewById(R.id.weibo_login_button);	
		this.loginDialogButton = (ImageButton) findViewById(R.id.login_dialog_button);

		this.qqLoginButton.setOnClickListener(this);
		this.weiboLoginButton.setOnClickListener(this);
		this.loginDialogButton.setOnClickListener(this);
		
		new TitleBar(this, TitleBarStyle.Back_Title, getTitle(), 0, 0);	
		// Created here but shown only in onActivityResult after a QQ result.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		super.onCreate(savedInstanceState);
	}
}
