package com.baidu.alliance.audio.logic.oauth.oauth;

/** 授权结果回调 */
public interface OAuthListener {

	/**
	 * 授权结果回调
	 * @param errorCode  授权错误码
	 * @param errorMessage 授权错误信息
	 */
	void onAuthorizeFinished(int errorCode, String errorMessage);
}
