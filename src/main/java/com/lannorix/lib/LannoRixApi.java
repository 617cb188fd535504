/*
 * Wraps ApiClient requests for AsyncApiListener callers: login and the generic request helper send
 * through a fresh client, and typed maps each outcome to exactly one listener call. On a reply
 * with code 0 the listener gets the data twice, as the value and inside an ApiResult. A non-zero
 * code or a missing reply becomes an IOException.
 */
package com.lannorix.lib;

import android.content.Context;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.AsyncApiListener;
import com.lannorix.lib.api2.model.CategoryList;
import com.lannorix.lib.api2.model.PodCastRadioInfo;
import com.lannorix.lib.api2.model.UserInfo;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Typed requests that report to an {@link AsyncApiListener}: the result on code 0, else an
 * exception carrying the server's message (or the network error).
 */
public final class LannoRixApi {
    private static LannoRixApi instance;

    private LannoRixApi() {
    }

    public static synchronized LannoRixApi getInstance() {
        if (instance == null) instance = new LannoRixApi();
        return instance;
    }

    public void login(Context context, String account, String mobile, String password,
                             AsyncApiListener<UserInfo> listener) {
        ApiClientProvider.createClient().login(context, account, mobile, password, typed(listener));
    }

    /** The user's subscribed and other categories, hot categories and recommended teams. */
    public void requestCategoryList(Context context, AsyncApiListener<CategoryList> listener) {
        request(context, "category_list", CategoryList.class, listener);
    }

    public void requestPodcastRadio(Context context, AsyncApiListener<PodCastRadioInfo> listener) {
        request(context, "podcast_radio", PodCastRadioInfo.class, listener);
    }

    public void requestSearchHint(Context context, AsyncApiListener<String> listener) {
        // The data is read as a JSON string.
        request(context, "search_hint", String.class, listener);
    }

    private static <T> void request(Context context, String name, Type type, AsyncApiListener<T> listener) {
        ApiClientProvider.createClient().request(context, name, type, typed(listener));
    }

    /**
     * A null listener yields a null callback; the request still runs without reporting.
     */
    private static <T> ApiCallback typed(final AsyncApiListener<T> listener) {
        return listener == null ? null : new ApiCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    // The cast is unchecked, so a mismatched data type only fails where the
                    // listener uses the value. A code-0 reply without data gives null.
                    T data = (T) response.getData();
                    listener.onResponse(data, new ApiResult<T>(0, response.getMessage(), data));
                } else {
                    // The message joins code and server text, e.g. code 10008 with message "x"
                    // gives "10008: x". A null message appears as "null".
                    listener.onFailure(new IOException(response.getCode() + ": " + response.getMessage()));
                }
            }

            @Override
            public void onError(ApiResponse response) {
                // Reached only when no reply was read; the message is the text of the client's
                // caught exception.
                listener.onFailure(new IOException(response.getMessage()));
            }
        };
    }
}
