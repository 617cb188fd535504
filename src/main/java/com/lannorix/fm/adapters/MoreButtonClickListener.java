/*
 * When a column's "more" link is tapped, opens the column's href through DeepLinkRouter with its
 * title. It then records a statistics event whose prefix follows the adapter's pageType and whose
 * label ends in "_More_Button". ColumnAdapter creates a new listener on each bind, so the column
 * is always the one currently shown in that row.
 */
package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.util.DeepLinkRouter;

final class MoreButtonClickListener implements View.OnClickListener {

    final Column column;
    final ColumnAdapter adapter;

    @Override
    public void onClick(View view) {
        DeepLinkRouter.getInstance();
        // ColumnAdapter hides the link when the href is empty, so taps normally arrive only for
        // columns that have an href.
        DeepLinkRouter.handleDeepLink(adapter.context, column.getHref(), column.getTitle());
        if (adapter.pageType == ColumnAdapter.ColumnPageType.findingPage) {
            StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.FindingPage, (new StringBuilder("FindingPage_Column_")).append(column.getId()).append("_More_Button").toString());
        } else
        if (adapter.pageType == ColumnAdapter.ColumnPageType.subChannel) {
            // Sub-channel labels also embed the application's default key, e.g.
            // "SubChannel_Category_" + key + "_Column_" + id + "_More_Button".
            StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.SubChannel, (new StringBuilder("SubChannel_Category_")).append(LannoRixApplication.getInstance().getDefaultKey()).append("_Column_").append(column.getId()).append("_More_Button").toString());
        } else
        if (adapter.pageType == ColumnAdapter.ColumnPageType.podcast) {
            StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.Podcast, (new StringBuilder("RadioHostPage_Column_")).append(column.getId()).append("_More_Button").toString());
        } else
        if (adapter.pageType == ColumnAdapter.ColumnPageType.henan) {
            StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.Henan, (new StringBuilder("HenanHostPage_Column_")).append(column.getId()).append("_More_Button").toString());
        } else {
            // The home page and any other pageType share the Classify event.
            StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.Classify, (new StringBuilder("Classify_Column_")).append(column.getId()).append("_More_Button").toString());
        }
    }

    MoreButtonClickListener(ColumnAdapter adapter, Column column) {
        this.adapter = adapter;
        this.column = column;
    }
}
