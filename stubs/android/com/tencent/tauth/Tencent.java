// Stand-in for the QQ open SDK, which no registry serves: no QQ client or service here; sign-in, sharing and the older SDK's asynchronous request report an error through the listener, requests fail with NetworkUnavailableException.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
            String installChannel, String businessId) {
        UiError.fail(listener, "QQ login");
        return -1;
    }

    /** The older SDK's sign-in. */
    public int login(Activity activity, String scope, IUiListener listener) {
        UiError.fail(listener, "QQ login");
        return -1;
    }

    /** Nothing is ever pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void logout(Context context) {
    }

    public JSONObject request(String graphPath, Bundle params, String httpMethod)
            throws IOException, JSONException, HttpUtils.NetworkUnavailableException, HttpUtils.HttpStatusException {
        throw new HttpUtils.NetworkUnavailableException("No QQ service: " + graphPath);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        UiError.fail(listener, "QQ share");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        UiError.fail(listener, "QZone share");
    }

    /** The older SDK's asynchronous request, under its obfuscated name: the real one is not known. */
    public void a(String graphPath, String httpMethod, IUiListener listener) {
        UiError.fail(listener, "QQ request " + graphPath);
    }
}
