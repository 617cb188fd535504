package com.lannorix.lib;

import android.content.Context;
import android.os.Build;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the host, user agent and credentials that ApiClient reads. One shared instance is built
 * lazily on first use.
 */
public final class ApiClientProvider implements ApiConfig {
    private static String host = "api.lannorix.com"; // host name
    private static ApiConfig instance; // singleton instance of ApiClientProvider
    private static String backupHost = "api.lannorix.com";
    private static Boolean useSecure = true;

    /**
     * construct instance of ApiConfig
     * @param context application context
     */
    private ApiClientProvider(Context context){
        // Built once per instance, for example
        // "App/lannorix/fm/<versionName>/android/<release>/<brand>/<model>". The "fm" segment comes
        // from getAppId.
        userAgent = new StringBuilder()
                .append("App/").append("lannorix").append("/")
                .append(getAppId()).append("/")
                .append(AppInfoHelper.getVersionName(context)).append("/")
                .append("android").append("/")
                .append(Build.VERSION.RELEASE).append("/")
                .append(Build.BRAND).append("/")
                .append(Build.MODEL).toString();
    }

    /**
     * client for apis<br/>
     * you can call any api by the instance you retrieved
     * @return ApiClient
     */
    public static ApiClient getClient() {
        // Same as createClient. Each call hands the shared config to ApiClient.getInstance and
        // calls ApiClient.initialize again.
        return createClient();
    }

    /**
     * get instance of api client
     * @return ApiClient
     */
    public static ApiClient createClient() {
        if (instance == null) {
            instance = new ApiClientProvider(LannoRixApplication.getInstance().getApplicationContext());
        }
        ApiClient client = ApiClient.getInstance(instance);
        ApiClient.initialize();
        return client;
    }

    private String userAgent;

    @Override
    public final String getHost() {
        return hostSetting(host);
    }

    @Override
    public final String getBackupHost() {
        return hostSetting(backupHost);
    }

    /**
     * The server may be pointed elsewhere (for example at this machine, "127.0.0.1:18080") by the
     * system property "lannorix.api.host" or the "Default" preference "api_host", which is reached over
     * plain http as the server on this machine serves it; else the fixed host, over https.
     */
    private static String hostSetting(String fixed) {
        String setting = System.getProperty("lannorix.api.host");
        if (setting == null || setting.length() == 0) {
            setting = AppSettings.getPreferences("Default").getString("api_host", "");
        }
        return setting.length() > 0 ? "http://" + setting : fixed;
    }

    @Override
    public final String getUserAgent() {
        return userAgent;
    }

    @Override
    public final String getMobileKey() {
        AppSettings.getInstance();
        return AppSettings.getConfigMobileKey();
    }

    @Override
    public final String getUserToken() {
        // Yields an empty string, not null, when no "user.token" is stored in the "user_info"
        // preferences.
        return AppSettings.getPreferences("user_info").getString("user.token", "");
    }

    @Override
    public final String getAppId() {
        return "fm";
    }

    @Override
    public final void setAlias(String alias) {
        LannoRixApplication application = LannoRixApplication.getInstance();
        // If the application instance does not exist yet, the alias is dropped.
        if (application != null) {
            com.umeng.analytics.MobclickAgent.a(application, alias);
        }
    }

    @Override
    public final Map<String, String> getDeviceParams() {
        // A new map is built on every call, with the device token and channel looked up fresh each
        // time.
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_token", UmengRegistrar.getRegistrationId(LannoRixApplication.getInstance()));
        map.put("channel", AppInfoHelper.getChannel(LannoRixApplication.getInstance()));
        return map;
    }
}
