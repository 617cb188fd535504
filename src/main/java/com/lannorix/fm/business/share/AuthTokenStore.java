/*
 * Stores the Weibo and QQ tokens field by field in one private preferences file, and rebuilds
 * token objects from those fields. Each save writes all fields of one platform in a single
 * synchronous commit, and each clear removes exactly those keys. Each load treats the token key
 * alone as proof that a token is stored. Any missing companion key is filled with a default.
 */
package com.lannorix.fm.business.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;

/**
 * Keeps the Sina Weibo and QQ authorization tokens in the "auth_tokens" preferences. A load
 * returns null when nothing is stored.
 */
public final class AuthTokenStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("auth_tokens", Context.MODE_PRIVATE);
    }

    public static void saveWeiboToken(Context context, Oauth2AccessToken token) {
        // A null token leaves any stored Weibo token untouched rather than clearing it.
        if (token == null) {
            return;
        }
        prefs(context).edit().putString("weibo_uid", token.getUid())
                .putString("weibo_token", token.getToken())
                .putLong("weibo_expires", token.getExpiresTime()).commit();
    }

    public static Oauth2AccessToken loadWeiboToken(Context context) {
        SharedPreferences p = prefs(context);
        // Presence hangs on this key alone; a missing uid reads as "" and a missing expiry as 0.
        if (!p.contains("weibo_token")) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(p.getString("weibo_uid", ""));
        token.setToken(p.getString("weibo_token", ""));
        token.setExpiresTime(p.getLong("weibo_expires", 0));
        return token;
    }

    public static void clearWeiboToken(Context context) {
        prefs(context).edit().remove("weibo_uid").remove("weibo_token").remove("weibo_expires").commit();
    }

    public static void saveQqToken(Context context, QQToken token) {
        // A token with no access token string is not saved, so the previous entry stays.
        if (token == null || token.getAccessToken() == null) {
            return;
        }
        prefs(context).edit().putString("qq_app_id", token.getAppId())
                .putString("qq_token", token.getAccessToken())
                .putString("qq_openid", token.getOpenId())
                .putLong("qq_expires", token.getExpireTimeInSecond()).commit();
    }

    public static QQToken loadQqToken(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.contains("qq_token")) {
            return null;
        }
        QQToken token = new QQToken(p.getString("qq_app_id", ""));
        // A missing expiry reads as -1 and gives a null expiry string. Otherwise, a stored value
        // 90,000 above the current millisecond clock passes "90", and a value already passed gives
        // a negative count.
        long expires = p.getLong("qq_expires", -1);
        // The token takes the seconds left until the stored expiry time.
        token.setAccessToken(p.getString("qq_token", null),
                expires < 0 ? null : String.valueOf((expires - System.currentTimeMillis()) / 1000));
        token.setOpenId(p.getString("qq_openid", null));
        return token;
    }

    public static void clearQqToken(Context context) {
        prefs(context).edit().remove("qq_app_id").remove("qq_token").remove("qq_openid").remove("qq_expires").commit();
    }
}
