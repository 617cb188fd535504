/*
 * Handles a tap on the discovery banner pager. It maps the pager's current page to an entry of the
 * recommend list and opens that entry's deep link. When the entry is an advertisement it also
 * reports an ad click, and in every case it then logs two statistics events. The holder supplies
 * the pager and its adapter, plus the owning DiscoveryAdapter, whose context and page type are
 * used throughout.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.widget.ChildViewPager;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner item点击
 */
final class BannerPageClickListener implements ChildViewPager.OnItemTapListener {
    final DiscoveryAdapter.BannerHolder holder;
    /**
     * Raw list; each element is cast to HomeRecommend on tap, so an element of any other type
     * throws ClassCastException.
     */
    final List recommends;

    BannerPageClickListener(DiscoveryAdapter.BannerHolder holder, List recommend) {
        this.holder = holder;
        recommends = recommend;
    }

    @Override
    public final void onItemTap() {
        // The pager loops, so its current page is folded onto this list.
        int position = holder.pagerAdapter.getRealPosition(holder.pager.getCurrentItem());
        HomeRecommend recommend = (HomeRecommend) recommends.get(position);
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(holder.discoveryAdapter.context, recommend.getHref(), recommend.getTitle());
        // 广告事件: 点击
        if (recommend.getIsAdvertisement() == 1) {
            // Only the two click URLs and the id are copied from the banner entry into the AdInfo
            // handed to reportAdEvent.
            AdInfo finAd = new AdInfo();
            finAd.setClick_url(recommend.getClick_url());
            finAd.setSecond_click_url(recommend.getSecond_click_url());
            finAd.setId(recommend.getId());
            AdUtils.reportAdEvent(holder.discoveryAdapter.context, finAd, 2);
        }

        // 统计
        DeepLinkRouter.getInstance();
        String type = DeepLinkRouter.typeName(recommend.getType());
        ArrayList<String> eventParams = new ArrayList<>();
        // The folded list index is logged, not the raw pager index, so one entry always reports
        // the same position however far the pager has looped.
        eventParams.add("position:" + position);
        eventParams.add("type:" + type);
        eventParams.add("sectionId:" + recommend.getId());
        StatisticsAgent.onEvent(holder.pager.getContext(), "", "bannerClicked", eventParams);
        StatHelper.recordEventParam(holder.discoveryAdapter.context, DiscoveryAdapter.getPageName(holder.discoveryAdapter.pageType),
                "MultiTypeContentClick", "Class Name", "Banner");

    }
}
