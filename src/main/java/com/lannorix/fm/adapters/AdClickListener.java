/*
 * Handles a tap on a "currency" column image built by ColumnAdapter. When the column's first
 * recommendation has an href, it reports the ad event with code 2 for the AdInfo built at bind
 * time and routes the href through DeepLinkRouter. It then records a statistics event whose label
 * depends on the adapter's page type. The list, ad info, column and adapter are fixed when the
 * listener is built.
 */
package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.util.TimeFormatter;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.DeepLinkRouter;

import java.util.List;

final class AdClickListener implements View.OnClickListener {

    final List items;
    final AdInfo info;
    final Column column;
    final ColumnAdapter adapter;

    @Override
    public final void onClick(View view) {
        // All of these checks must pass before anything runs; an empty list, a null first item or
        // a null href makes the tap do nothing, not even the ad report.
        if ((items != null) && (items.size() > 0) && (items.get(0) != null) && (((HomeRecommend)items.get(0)).getHref() != null)) {
            AdUtils.reportAdEvent(adapter.context, info, 2);
            String s = ((HomeRecommend)items.get(0)).getHref();
            DeepLinkRouter.getInstance();
            DeepLinkRouter.handleDeepLink(adapter.context, s, ((HomeRecommend)items.get(0)).getTitle());
            if (adapter.pageType == ColumnAdapter.ColumnPageType.findingPage) {
                // The position is always 1 because only the first recommendation is shown. For
                // column id 7 on the finding page, the label is "FindingPage_Column_7_Position_"
                // followed by the formatted 1.
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.FindingPage, (new StringBuilder("FindingPage_Column_")).append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(1)).toString());
            } else
            if (adapter.pageType == ColumnAdapter.ColumnPageType.subChannel) {
                // Sub-channel labels also embed the application's default key between the category
                // prefix and the column id.
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.SubChannel, (new StringBuilder("SubChannel_Category_")).append(LannoRixApplication.getInstance().getDefaultKey()).append("_Column_").append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(1)).toString());
            } else
            if (adapter.pageType == ColumnAdapter.ColumnPageType.podcast) {
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.Podcast, (new StringBuilder("RadioHostPage_Column_")).append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(1)).toString());
            } else
            if (adapter.pageType == ColumnAdapter.ColumnPageType.henan) {
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.Henan, (new StringBuilder("HenanHostPage_Column_")).append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(1)).toString());
            } else {
                // The home page and any page type not listed above fall through to the Classify
                // event.
                StatHelper.recordEvent(adapter.context, StatHelper.PageEvent.Classify, (new StringBuilder("Classify_Column_")).append(column.getId()).append("_Position_").append(TimeFormatter.formatTwoDigits(1)).toString());
            }
        }
    }

    AdClickListener(ColumnAdapter adapter, List list, AdInfo adinfo, Column column) {
        this.adapter = adapter;
        items = list;
        info = adinfo;
        this.column = column;
    }
}
