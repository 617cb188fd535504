/*
 * Handles a click on any recommendation item. For items flagged as advertisements it copies the
 * id, title, link, and exposure and click URLs into an AdInfo and reports it through AdUtils. It
 * then routes the item's href and title through DeepLinkRouter. Finally it records an analytics
 * event with StatHelper under the DiscoveryAdapter's page name.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.DeepLinkRouter;

final class ItemClickHandler implements OnRecommendClickListener {

    final DiscoveryAdapter adapter;

    ItemClickHandler(DiscoveryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onRecommendClick(Column column, HomeRecommend recommend) {
        // Only a flag value of 1 counts as an advertisement; any other value skips the ad report
        // but still opens the link.
        if (recommend.getIsAdvertisement()==1) {
        	AdInfo info = new AdInfo();
        	info.setId(recommend.getId());
        	info.setTitle(recommend.getTitle());
        	info.setHref(recommend.getHref());
        	info.setExposure_url(recommend.getExposure_url());
        	info.setSecond_exposure_url(recommend.getSecond_exposure_url());
        	info.setClick_url(recommend.getClick_url());
        	info.setSecond_click_url(recommend.getSecond_click_url());
        	
        	AdUtils.reportAdEvent(adapter.context, info, 2);
        }

        String href = recommend.getHref();
        String title = recommend.getTitle();
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(adapter.context, href, title);

        // column must be non-null, because its title is read here for every click.
        String columnTitle = column.getTitle();
        String eventID = "MultiTypeContentClick";
        String searchStr = columnTitle;
		// Example: on the finding page, a column of type column_style_board_coast logs AreaClick
		// with the item title; every other case logs MultiTypeContentClick with the column title.
		if (adapter.pageType == DiscoveryAdapter.ViewStyle.FINDING_PAGE
				&& "column_style_board_coast".equals(column.getType())) {
			eventID = "AreaClick";
			searchStr = title;
		} else {
			searchStr = columnTitle;
		}
		StatHelper.recordEventParam(adapter.context,
				DiscoveryAdapter.getPageName(adapter.pageType),
				eventID, "Class Name", searchStr);
    }
}
