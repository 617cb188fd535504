/*
 * Handles taps in a podcast column's list. It takes the tapped recommendation from the list's
 * RecommendAdapter, opens its href through DeepLinkRouter with its title, and records a statistics
 * event labelled by page type, column id and row position. It uses the same label scheme as the
 * other column listeners but records the actual row tapped instead of a fixed position.
 */
package com.lannorix.fm.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.util.TimeFormatter;
import com.lannorix.fm.modules.podcast.RecommendAdapter;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.DeepLinkRouter;

final class PodcastItemClickListener implements AdapterView.OnItemClickListener {

    final Column column;
    final ColumnAdapter adapter;

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The cast requires the list's adapter to be a RecommendAdapter, which ColumnAdapter sets.
        // A null recommendation skips both routing and statistics.
        HomeRecommend homerecommend = ((RecommendAdapter)adapterview.getAdapter()).getRecommend(i);
        if (homerecommend != null) {
            DeepLinkRouter.getInstance();
            DeepLinkRouter.handleDeepLink(adapter.context, homerecommend.getHref(), homerecommend.getTitle());
            if (adapter.pageType == ColumnAdapter.ColumnPageType.findingPage) {
                // The row index is made 1-based before formatting, so the third row, i = 2, is
                // recorded as position 3.
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.FindingPage, (new StringBuilder("FindingPage_Column_")).append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(i + 1)).toString());
            } else
            if (adapter.pageType == ColumnAdapter.ColumnPageType.subChannel) {
                // Sub-channel labels also include the application's default key before the column
                // id.
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.SubChannel, (new StringBuilder("SubChannel_Category_")).append(LannoRixApplication.getInstance().getDefaultKey()).append("_Column_").append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(i + 1)).toString());
            } else
            if (adapter.pageType == ColumnAdapter.ColumnPageType.podcast) {
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.Podcast, (new StringBuilder("RadioHostPage_Column_")).append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(i + 1)).toString());
            } else
            if (adapter.pageType == ColumnAdapter.ColumnPageType.henan) {
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.Henan, (new StringBuilder("HenanHostPage_Column_")).append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(i + 1)).toString());
            } else {
                // The home page and any unlisted page type fall through to the Classify event.
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.Classify, (new StringBuilder("Classify_Column_")).append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(i + 1)).toString());
            }
        }
    }

    PodcastItemClickListener(ColumnAdapter adapter, Column column) {
        this.adapter = adapter;
        this.column = column;
    }
}
