// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; no token is ever granted, and authorising fails.
package com.baidu.alliance.audio.logic.oauth.oauth;

import android.content.Context;

public class OAuthHelper {
    /** The stored token: there is none. */
    public static OAuthToken a(Context context) {
        return new OAuthToken();
    }

    /** Time left on the stored token: none. */
    public static long b(Context context) {
        return 0;
    }

    public static void a(Context context, String appKey, String appSecretKey, OAuthListener listener) {
        if (listener != null) {
            listener.onAuthorizeFinished(OAuthErrorCode.ERROR_UNKNOWN, "no ad service");
        }
    }
}
