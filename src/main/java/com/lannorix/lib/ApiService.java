/*
 * Each request goes through a fresh ApiClient from ApiClientProvider, and report turns the generic
 * callback into one onLoadComplete call. The single shared instance holds no state.
 */
package com.lannorix.lib;

import android.content.Context;

import com.lannorix.lib.api2.APIResultCodecModel;
import com.lannorix.lib.api2.APIResultListener;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.HotWords;

/**
 * Search requests that report one {@link APIResultCodecModel} (success flag, code, model) to an
 * {@link APIResultListener}. A request that got no reply reports code -1.
 */
public final class ApiService {
    private static ApiService instance;

    private ApiService() {
    }

    public static synchronized ApiService getInstance() {
        if (instance == null) instance = new ApiService();
        return instance;
    }

    public void requestHelpWords(Context context, APIResultListener listener) {
        ApiClientProvider.createClient().requestHelpWords(context, report(listener));
    }

    public void requestHotWords(Context context, APIResultListener listener) {
        ApiClientProvider.createClient().request(context, "hot_word_tags", HotWords.class, report(listener));
    }

    public void search(Context context, String keyword, int page, APIResultListener listener) {
        ApiClientProvider.createClient().search(context, keyword, page, report(listener));
    }

    /**
     * A null listener becomes a null callback, so the request is still sent but nothing is
     * reported.
     */
    private static ApiCallback report(final APIResultListener listener) {
        return listener == null ? null : new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // Overriding onResponse bypasses the success and failure chains. A non-zero code
                // still carries whatever data the client managed to convert, so the model can be
                // non-null when success is false.
                listener.onLoadComplete(new APIResultCodecModel<Object>(response.getCode() == 0, response.getCode(),
                        response.getData()));
            }

            @Override
            public void onError(ApiResponse response) {
                // Only requests with no reply arrive here, with the client's network code and no
                // model.
                listener.onLoadComplete(new APIResultCodecModel<Object>(false, response.getCode(), null));
            }
        };
    }
}
