// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; holds the configuration and the OAuth manager.
package com.baidu.alliance.audio;

import com.baidu.alliance.audio.logic.oauth.OAuthManager;

public class SDKManager {
    private static SDKManager instance;
    private final OAuthManager oauthManager = new OAuthManager();

    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public void init(SDKConfiguration config) {
        ContextManager.context = config.mContext;
        SDKLogUtils.setDebug(config.mDebugMode);
        oauthManager.init(config.mAppKey, config.mAppSecretKey);
    }

    public OAuthManager getOAuthManager() {
        return oauthManager;
    }
}
