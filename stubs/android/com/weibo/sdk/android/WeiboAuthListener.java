// Stand-in for the old Weibo SDK (com.weibo.sdk.android), which no registry serves: authorisation results arrive here.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();
}
