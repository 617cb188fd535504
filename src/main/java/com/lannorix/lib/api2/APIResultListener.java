/*
 * Receives the single outcome of a search-style request from ApiService.
 */
package com.lannorix.lib.api2;

public interface APIResultListener {
    void onLoadComplete(APIResult result);
}
