package com.lannorix.lib.api2;

import java.lang.reflect.Method;

/**
 * Receives the outcome of one request on the main thread. Screens name the same event differently,
 * so each event is a chain of hooks: the client calls the first hook of a chain, and each hook that a
 * subclass leaves alone hands on to the next name. A subclass thus gets the event in the first hook
 * it overrides (and in later ones only if it calls super).
 * <ol>
 * <li>Cached reply (only if a cache hook is overridden and an earlier reply was stored):
 * onCacheLoaded, onCache, onCached, onCacheResult, onCacheSuccess, onDataUpdated.</li>
 * <li>Server reply, any code: onResponse; by default code 0 goes to the success chain and any other
 * code to the failure chain.</li>
 * <li>Success: onSuccess, onResult, onDataLoaded, onNetworkResult, onSuccess(ApiResult).</li>
 * <li>Failure: onFailure, onLoadFailed, onNetworkError, onDataFailed, onFailure(ApiResult), onError.
 * A request that got no reply starts at onError, which by default runs the failure chain.</li>
 * <li>Always last: onFinish, onComplete, onLoadComplete, onDataFinished.</li>
 * </ol>
 * T is the type of {@link #onResponse(Object)}, used by callers that only want a plain value.
 */
public abstract class ApiCallback<T> implements DataCallback {
    private static final String[] CACHE_HOOKS = {"onCacheLoaded", "onCache", "onCached", "onCacheResult",
            "onCacheSuccess", "onDataUpdated"};

    private boolean inError;

    /** True if a subclass overrides a cache hook, so that the client looks up a stored reply. */
    boolean wantsCache() {
        for (String name : CACHE_HOOKS) {
            try {
                Method m = getClass().getMethod(name, ApiResponse.class);
                if (m.getDeclaringClass() != ApiCallback.class) return true;
            } catch (NoSuchMethodException e) {
                // every hook is declared here
            }
        }
        return false;
    }

    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            onSuccess(response);
        } else {
            onFailure(response);
        }
    }

    public void onResponse(T value) {
    }

    // success chain
    public void onSuccess(ApiResponse response) {
        onResult(response);
    }

    public void onResult(ApiResponse response) {
        onDataLoaded(response);
    }

    public void onDataLoaded(ApiResponse response) {
        onNetworkResult(response);
    }

    public void onNetworkResult(ApiResponse response) {
        onSuccess(new ApiResult(response));
    }

    public void onSuccess(ApiResult result) {
    }

    // failure chain
    public void onFailure(ApiResponse response) {
        onLoadFailed(response);
    }

    public void onLoadFailed(ApiResponse response) {
        onNetworkError(response);
    }

    public void onNetworkError(ApiResponse response) {
        onDataFailed(response);
    }

    public void onDataFailed(ApiResponse response) {
        onFailure(new ApiResult(response));
    }

    public void onFailure(ApiResult result) {
        if (inError) return;
        inError = true;
        try {
            onError(result.response);
        } finally {
            inError = false;
        }
    }

    public void onError(ApiResponse response) {
        if (inError) return;
        inError = true;
        try {
            onFailure(response);
        } finally {
            inError = false;
        }
    }

    // cache chain
    public void onCacheLoaded(ApiResponse response) {
        onCache(response);
    }

    public void onCache(ApiResponse response) {
        onCached(response);
    }

    public void onCached(ApiResponse response) {
        onCacheResult(response);
    }

    public void onCacheResult(ApiResponse response) {
        onCacheSuccess(response);
    }

    public void onCacheSuccess(ApiResponse response) {
        onDataUpdated(response);
    }

    public void onDataUpdated(ApiResponse response) {
    }

    // finish chain
    public void onFinish(ApiResponse response) {
        onComplete(response);
    }

    public void onComplete(ApiResponse response) {
        onLoadComplete(response);
    }

    public void onLoadComplete(ApiResponse response) {
        onDataFinished(response);
    }

    public void onDataFinished(ApiResponse response) {
    }
}
