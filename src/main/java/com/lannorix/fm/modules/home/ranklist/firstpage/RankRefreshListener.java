/*
 * Retry action of the ranking page's empty-state view; each onAction call reloads the data through
 * the fragment's loadData.
 */
package com.lannorix.fm.modules.home.ranklist.firstpage;

import com.lannorix.fm.common.util.dialog.ActionCallback;

/**
 * 榜单刷新
 *
 */
final class RankRefreshListener implements ActionCallback {

    final RankListsFragment fragment;

    /**
     * @param fragment RankListsFragment
     */
    RankRefreshListener(RankListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        fragment.loadData();
    }
}
