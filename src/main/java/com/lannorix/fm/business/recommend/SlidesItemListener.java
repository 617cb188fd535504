/*
 * Handles taps on slides in the horizontal GridSlidesAdapter list that ColumnSectionView builds
 * for the fm_slides style. Each tap opens the recommendation at that position through
 * DeepLinkRouter and then records one StatHelper event. The event type and label prefix follow the
 * owner's sectionType, and every label ends with the column id and the one-based position.
 */
package com.lannorix.fm.business.recommend;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.adapters.ColumnAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.util.TimeFormatter;
import com.lannorix.fm.modules.home.discovery.GridSlidesAdapter;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.DeepLinkRouter;

final class SlidesItemListener
        implements GridSlidesAdapter.OnSlideClickListener {
    final ColumnSectionView owner;
    SlidesItemListener(ColumnSectionView columnSectionView) {
        owner = columnSectionView;
    }

    @Override
    public void onItemClick(int position) {
        // Reads the owner's list at tap time, so changes made to it after createView affect which
        // item a position opens.
        final HomeRecommend recommend = owner.recommends
                .get(position);
        final String href = recommend.getHref();
        final String title = recommend.getTitle();
        DeepLinkRouter.getInstance().handleDeepLink(owner.context, href,
                title);
        // Tests run findingPage, subChannel, podcast, henan, then default to Classify, so a value
        // matching none of them is still logged.
        if (owner.sectionType == ColumnAdapter.ColumnPageType.findingPage) {
            StatHelper.recordEvent(
                    owner.context,
                    StatHelper.PageEvent.FindingPage,
                    "FindingPage_Column_"
                            + owner.column.getId() + "_Position_"
                            + TimeFormatter
                            .formatTwoDigits(position + 1));
        } else if (owner.sectionType == ColumnAdapter.ColumnPageType.subChannel) {
            // Example: default key K, column 9 and position 0 give
            // SubChannel_Category_K_Column_9_Position_ plus formatTwoDigits(1).
            StatHelper.recordEvent(
                    owner.context,
                    StatHelper.PageEvent.SubChannel,
                    "SubChannel_Category_"
                            + LannoRixApplication.getInstance().getDefaultKey()
                            + "_Column_" + owner.column.getId()
                            + "_Position_"
                            + TimeFormatter
                            .formatTwoDigits(position + 1));

        } else if (owner.sectionType == ColumnAdapter.ColumnPageType.podcast) {
            // Podcast events use the RadioHostPage_Column_ label prefix.
            StatHelper.recordEvent(
                    owner.context,
                    StatHelper.PageEvent.Podcast,
                    "RadioHostPage_Column_"
                            + owner.column.getId() + "_Position_"
                            + TimeFormatter
                            .formatTwoDigits(position + 1));
        } else if (owner.sectionType == ColumnAdapter.ColumnPageType.henan) {
            StatHelper.recordEvent(
                    owner.context,
                    StatHelper.PageEvent.Henan,
                    "HenanHostPage_Column_"
                            + owner.column.getId() + "_Position_"
                            + TimeFormatter
                            .formatTwoDigits(position + 1));
        } else {
            // Classify label: column 9 and position 10 give Classify_Column_9_Position_ plus
            // formatTwoDigits(11).
            StatHelper.recordEvent(
                    owner.context,
                    StatHelper.PageEvent.Classify,
                    "Classify_Column_"
                            + owner.column.getId() + "_Position_"
                            + TimeFormatter
                            .formatTwoDigits(position + 1));
        }
    }
}
