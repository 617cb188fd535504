// Stand-in for the QQ open SDK, which no registry serves: no QQ client or service here; the old obfuscated Tencent class; sign-in and requests report an error through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class d {
    /** createInstance(appId, context) */
    public static d a(String appId, Context context) {
        return new d();
    }

    /** onActivityResult: nothing is ever pending. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** login(activity, scope, listener) */
    public int a(Activity activity, String scope, IUiListener listener) {
        UiError.fail(listener, "QQ login");
        return -1;
    }

    /** requestAsync(graphPath, httpMethod, listener) */
    public void a(String graphPath, String httpMethod, IUiListener listener) {
        UiError.fail(listener, "QQ request " + graphPath);
    }
}
