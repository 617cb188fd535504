/*
 * Click handler for the new sort option: it sets flag, recolours the sort tabs with false and
 * opens the sliding panel at index 1. It logs a sort-click event only when the activity was not
 * opened from the classify fragment.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class ClassifyAlbumListNewSortListener implements View.OnClickListener {
    private final ClassifyAlbumListActivity activity;

    ClassifyAlbumListNewSortListener(ClassifyAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.flag = true;
        ClassifyAlbumListActivity.updateSortTabColor(activity, false);
        activity.openSlidingPanel(1);
        if (!activity.fromClassifyFragment) {
            StatHelper.recordEventParam(activity,
                    StatHelper.PageEvent.SubChannel, "ReclassfyPage_SortClick",
                    "Function Name", "最新");
        }
    }
}
