package com.lannorix.lib;

import android.content.Context;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

/**
 * Album and track actions whose callback only learns whether the action succeeded
 * ({@link ApiCallback#onResponse(Object)} with true or false). The requests are those of the shared
 * {@link com.lannorix.lib.api2.ApiClient}.
 */
public final class ApiManager {
    private static ApiManager instance;

    private ApiManager() {
    }

    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null) instance = new ApiManager();
        return instance;
    }

    public void subscribeAlbum(Context context, long albumId, ApiCallback<Boolean> callback) {
        ApiClientProvider.createClient().subscribeAlbum(context, albumId, outcome(callback));
    }

    public void unsubscribeAlbum(Context context, long albumId, ApiCallback<Boolean> callback) {
        ApiClientProvider.createClient().unsubscribeAlbum(context, albumId, outcome(callback));
    }

    /** Likes a track; likeId is the caller's own record and is not sent. */
    public void likeTrack(Context context, long albumId, long trackId, long likeId, ApiCallback<Boolean> callback) {
        ApiClientProvider.createClient().likeTrack(context, albumId, trackId, 0, outcome(callback));
    }

    public void cancelLike(Context context, long albumId, long trackId, ApiCallback<Boolean> callback) {
        ApiClientProvider.createClient().unlikeTrack(context, albumId, trackId, outcome(callback));
    }

    private static ApiCallback outcome(final ApiCallback<Boolean> callback) {
        return callback == null ? null : new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                callback.onResponse(Boolean.valueOf(response.getCode() == 0));
            }

            @Override
            public void onError(ApiResponse response) {
                callback.onResponse(Boolean.FALSE);
            }
        };
    }
}
