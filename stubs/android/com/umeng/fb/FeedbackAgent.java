// Stand-in for the Umeng feedback SDK, which no registry serves: there is no feedback service or screen, so opening it only logs.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        Log.i("UmengFeedback", "no feedback service here");
    }
}
