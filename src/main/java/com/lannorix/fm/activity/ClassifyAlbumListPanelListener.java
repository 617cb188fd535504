/*
 * Sliding panel callback: it shows the pager's loading view, then builds an AlbumListController
 * from the current page's list view, sort type and sub-category, passing true; the controller is
 * not kept.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.slidingpanel.AlbumListController;

final class ClassifyAlbumListPanelListener implements ActionCallback {
    private final ClassifyAlbumListActivity activity;

    ClassifyAlbumListPanelListener(ClassifyAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.emptyViewPager.showLoading();
        new AlbumListController(activity, activity.category, activity.pagerAdapter.getListView(activity.currentIndex),
                activity.sortType, activity.subCategories.get(activity.currentIndex),
                activity.itemClickListener, true);
    }
}
