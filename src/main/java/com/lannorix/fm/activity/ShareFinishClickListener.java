/*
 * Closes the share screen when its view is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ShareFinishClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareFinishClickListener(ShareActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
