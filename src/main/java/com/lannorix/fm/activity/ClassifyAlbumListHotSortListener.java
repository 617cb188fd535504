/*
 * Click handler for the hot sort option: it clears flag, recolours the sort tabs with true and
 * opens the sliding panel at index 0. It records a sort-click event only when the activity was not
 * opened from the classify fragment.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class ClassifyAlbumListHotSortListener implements View.OnClickListener {
    private final ClassifyAlbumListActivity activity;

    ClassifyAlbumListHotSortListener(ClassifyAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.flag = false;
        ClassifyAlbumListActivity.updateSortTabColor(activity, true);
        activity.openSlidingPanel(0);
        if (!activity.fromClassifyFragment) {
            StatHelper.recordEventParam(activity,
                    StatHelper.PageEvent.SubChannel, "ReclassfyPage_SortClick",
                    "Function Name", "最热");
        }
    }
}
