/*
 * Click handler that closes MoreListActivity by calling finish; nothing else happens on click.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class MoreListBackListener implements View.OnClickListener {
    final MoreListActivity activity;

    MoreListBackListener(MoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
