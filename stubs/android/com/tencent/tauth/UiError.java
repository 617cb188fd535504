// Stand-in for the QQ open SDK, which no registry serves: no QQ client or service here; a plain error holder.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage, errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    static void fail(final IUiListener listener, final String what) {
        if (listener == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, what + " unavailable", "QQ client not installed"));
            }
        });
    }

    @Override
    public String toString() {
        return "UiError " + errorCode + ": " + errorMessage + " (" + errorDetail + ")";
    }
}
