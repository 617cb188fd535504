/*
 * Handles the "more" control of a like-more section. It logs a MoreClick event with the column
 * title for the current page, then opens the column's deep link.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.util.DeepLinkRouter;

final class MoreClickListener implements View.OnClickListener {
    final DiscoveryAdapter.LikeMoreHolder holder;
    final RecommendData item;

    MoreClickListener(DiscoveryAdapter.LikeMoreHolder holder, RecommendData item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Column column = this.item.column;
        // column must not be null; its title serves both as the logged class name and as the deep
        // link title.
        StatHelper.recordEventParam(holder.discoveryAdapter.context, DiscoveryAdapter.getPageName(holder.discoveryAdapter.pageType),
                "MoreClick", "Class Name", column.getTitle());
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(holder.discoveryAdapter.context, column.getHref(), column.getTitle());
    }
}
