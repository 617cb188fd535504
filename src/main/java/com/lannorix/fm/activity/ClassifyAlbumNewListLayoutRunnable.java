/*
 * Sizes the secondary list header to fill the screen below the action bar and status bar, then
 * makes the content layout visible.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AbsListView;

import com.lannorix.fm.R;
import com.lannorix.lib.util.CommonUtils;

final class ClassifyAlbumNewListLayoutRunnable implements Runnable {
    private final ClassifyAlbumNewListActivity activity;

    ClassifyAlbumNewListLayoutRunnable(ClassifyAlbumNewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Width -1 is MATCH_PARENT. Height is screenHeight minus both bars, e.g. 1920 - 144 - 72 =
        // 1704 pixels.
        activity.secHeader.setLayoutParams(new AbsListView.LayoutParams(-1,
                activity.screenHeight - activity.getResources().getDimensionPixelSize(R.dimen.action_bar_height) - CommonUtils.getStatusBarHeight(activity.getApplicationContext())));
        activity.contentLayout.setVisibility(View.VISIBLE);
    }
}
