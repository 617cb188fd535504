/*
 * Value holder for an access token and its expiry time. The setters are protected, so only code in
 * the same package or a subclass can fill it, while any caller can read it.
 */
package com.baidu.alliance.audio.logic.oauth.oauth;

public class OAuthToken {
    private long mExpiresTime;
    private String mAccessToken;

    public long getExpiresTime() {
        return mExpiresTime;
    }

    protected void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    protected void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    @Override
    public String toString() {
        return "OAuthToken: \n"
                + "expired_Time: " + mExpiresTime + "\n"
                + "access_token: " + mAccessToken;
    }
}
