/*
 * Retries the load when the empty-state action fires, by binding the activity's adapter to its
 * list again. It is created only inside onCreate's non-null adapter branch, so pageAdapter is set
 * whenever it runs.
 */
package com.lannorix.fm.modules.home.ranklist;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class SingleRankRefreshListener implements ActionCallback {
    final SingleRankListActivity activity;

    /**
     * Initializes a new instance of SingleRankRefreshListener.
     */
    SingleRankRefreshListener(SingleRankListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.pageAdapter.bindRecycler(activity.rankList);
    }

}
