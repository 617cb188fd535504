package com.lannorix.lib.api2;

import java.util.Map;

/**
 * Where and as whom ApiClient talks to the server: host, user agent, keys and device fields.
 */
public interface ApiConfig {
    /** Host name, optionally with ":port"; the client builds "https://" + host, unless host starts with its own scheme. */
    String getHost();

    /** Tried when the host cannot be reached. */
    String getBackupHost();

    String getUserAgent();

    String getMobileKey();

    String getUserToken();

    String getAppId();

    void setAlias(String alias);

    /** Sent as extra form fields with every request. */
    Map<String, String> getDeviceParams();
}
