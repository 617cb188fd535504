/*
 * Holds the app key, secret and cached access token used for authorization. init stores the key
 * pair and at once reads the token through OAuthHelper.a with the shared context. authorize hands
 * the same key pair and a listener to OAuthHelper.a, and updateToken rereads the cached token
 * whenever it is called.
 */
package com.baidu.alliance.audio.logic.oauth;

import com.baidu.alliance.audio.ContextManager;
import com.baidu.alliance.audio.logic.oauth.oauth.OAuthHelper;
import com.baidu.alliance.audio.logic.oauth.oauth.OAuthListener;
import com.baidu.alliance.audio.logic.oauth.oauth.OAuthToken;

/** 授权管理 */
public class OAuthManager {
	
	private String mAppKey;
	private String mAppSecretKey;
	private String mAccessToken;
	
	public void init(String appKey,String appSecretKey){
		this.mAppKey = appKey;
		this.mAppSecretKey = appSecretKey;
		loadToken();
	}
	
	/**
	 * Sets all three fields to empty strings rather than null, so getters called after release
	 * return empty text instead of null.
	 */
	private void reset() {
		mAppKey = "";
		mAppSecretKey = "";
		mAccessToken = "";
	}
	
	private void loadToken() {
		OAuthToken authToken = OAuthHelper.a(ContextManager.getContext());
		mAccessToken = authToken.getAccessToken();
	}
	
	/**
	 * 获取APP KEY
	 */
	public String getAppKey() {
		return mAppKey;
	}
	
	/**
	 * 获取APP SECRET KEY
	 */
	public String getAppSecretKey() {
		return mAppSecretKey;
	}
	
	/**
	 * 获取TOKEN
	 */
	public String getAccessToken() {
		return mAccessToken;
	}
	
	/**
	 * 执行授权
	 */
	public void authorize(OAuthListener listener){
		OAuthHelper.a(ContextManager.getContext(), mAppKey, mAppSecretKey, listener);
	}
	
	public long validate(){
		return OAuthHelper.b(ContextManager.getContext());
	}
	
	public void updateToken(){
		loadToken();
	}
	
	public void release(){
		reset();
	}
}
