// Stand-in for the QQ open SDK, which no registry serves: no QQ client or service here; a plain token holder, valid while it has a token and an unexpired time.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken, openId;
    private long expireTime = -1;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expireTime;
    }

    /** expiresIn is in seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) throws NumberFormatException {
        this.accessToken = accessToken;
        this.expireTime = expiresIn == null ? -1 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public String getAccessToken() { return accessToken; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getAppId() { return appId; }
    /** Expiry as epoch milliseconds, -1 when unset. */
    public long getExpireTimeInSecond() { return expireTime; }
}
