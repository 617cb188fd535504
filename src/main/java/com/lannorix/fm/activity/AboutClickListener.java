/*
 * Click handler for the about screen: each click calls cancel() on the UpdateChecker singleton,
 * then finishes the AboutActivity it was built with.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.util.UpdateChecker;

final class AboutClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UpdateChecker.getInstance().cancel();
        activity.finish();
    }
}
