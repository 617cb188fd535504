/*
 * Handles a "more" click when the clicked view's tag holds the RecommendData of its section. It
 * logs a MoreClick event for the current page, then opens the column's deep link.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.util.DeepLinkRouter;

/**
 * 更多
 */
final class MoreTagClickListener implements View.OnClickListener {

    final DiscoveryAdapter.TitleHolder holder;

    MoreTagClickListener(DiscoveryAdapter.TitleHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The view must already carry a RecommendData tag when clicked, or the cast fails or the
        // column read throws.
        RecommendData recommendItem = (RecommendData) v.getTag();
        Column column = recommendItem.column;
        String name = column.getTitle();
        //只在发现页统计为“专区”
        if (holder.discoveryAdapter.pageType == DiscoveryAdapter.ViewStyle.FINDING_PAGE
                && "column_style_board_coast".equals(column.getType())) {
            // Only the logged name is replaced; the deep link below still receives the real column
            // title.
            name = "专区";
        }
        StatHelper.recordEventParam(holder.discoveryAdapter.context,
                DiscoveryAdapter.getPageName(holder.discoveryAdapter.pageType), "MoreClick", "Class Name", name);
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(holder.discoveryAdapter.context, column.getHref(), column.getTitle());
    }
}
