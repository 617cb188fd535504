// Stand-in for the QQ open SDK, which no registry serves: no QQ client or service here; results arrive here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
