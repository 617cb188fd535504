/*
 * Click handler that closes MoreListSubjectActivity by calling finish; the clicked view is not
 * used.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class MoreListSubjectBackListener implements View.OnClickListener {
    final MoreListSubjectActivity activity;

    MoreListSubjectBackListener(MoreListSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
