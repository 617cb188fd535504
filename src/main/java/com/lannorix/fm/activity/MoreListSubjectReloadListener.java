/*
 * Retry action for MoreListSubjectActivity's empty view: it shows the loading state and sends the
 * category-columns request again for categoryId and the current page, with firstCallback handling
 * the reply.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.lib.ApiClientProvider;

final class MoreListSubjectReloadListener implements ActionCallback {
    final MoreListSubjectActivity activity;

    MoreListSubjectReloadListener(MoreListSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.emptyView.showLoading();
        ApiClientProvider.createClient().loadCategoryColumns(this.activity, this.activity.firstCallback, this.activity.categoryId, this.activity.page);
    }
}
