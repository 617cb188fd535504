/*
 * Retry action for MoreListActivity's empty view: it shows the loading state and requests the
 * category columns again for categoryId at the current page, with firstCallback handling the
 * reply.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.lib.ApiClientProvider;

final class MoreListReloadListener implements ActionCallback {
    final MoreListActivity activity;

    MoreListReloadListener(MoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.emptyView.showLoading();
        ApiClientProvider.createClient().loadCategoryColumns(activity, activity.firstCallback, activity.categoryId, activity.page);
    }
}
