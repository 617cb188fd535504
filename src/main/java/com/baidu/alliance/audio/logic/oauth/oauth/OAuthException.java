/*
 * Exception that carries an authorization error code together with a readable message.
 */
package com.baidu.alliance.audio.logic.oauth.oauth;

import com.baidu.alliance.audio.a.h.StringUtils;

public class OAuthException extends Exception {
    private static final long serialVersionUID = 797133528623478922L;
    private int mErrorCode;
    private String mErrorMessage;

    public int getErrorCode(){
    	return mErrorCode;
    }
    
    public OAuthException(int errorCode, String msg) {
        super(msg);
        this.mErrorCode = errorCode;
        this.mErrorMessage = OAuthErrorCode.getErrorMessage(errorCode);
        // A non-empty caller message replaces the default text looked up from the error code; an
        // empty message keeps the looked-up text.
        if (!StringUtils.isEmpty(msg)) {
        	mErrorMessage = msg;
        }
    }
}
