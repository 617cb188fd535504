/*
 * Handles a tap on the banner pager. It maps the pager's current page to an index in the banner's
 * recommendation list and opens that item's link through the deep-link router. For advertisement
 * items it reports a click event, and for every item it logs a bannerClicked statistics event
 * under the banner's source page. When the source page is rankLists it also records a TopRank
 * banner click.
 */
package com.lannorix.fm.business.recommend;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.widget.ChildViewPager;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

/**
 * Click listener.
 *
 */
final class BannerClickListener implements ChildViewPager.OnItemTapListener {
    final HomeBanner banner;

    BannerClickListener(HomeBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onItemTap() {
        // The pager loops, so its current page is folded onto the list for the index and the
        // "position:" statistics value.
        int position = banner.adapter.getRealPosition(banner.viewPager.getCurrentItem());
        HomeRecommend recommend = banner.recommends.get(position);
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(banner.context, recommend.getHref(), recommend.getTitle());

        //上报统计Ad
        if (recommend.getIsAdvertisement() == 1) {
            // Only the click URLs and id are copied; event code 2 is what this listener reports
            // for a click, while the page-change listener and HomeBanner report 1 for an exposure.
            AdInfo adInfo = new AdInfo();
            adInfo.setClick_url(recommend.getClick_url());
            adInfo.setSecond_click_url(recommend.getSecond_click_url());
            adInfo.setId(recommend.getId());
            AdUtils.reportAdEvent(banner.context, adInfo, 2);
        }

        DeepLinkRouter.getInstance();
        // The numeric recommendation type is turned into a name for the "type:" parameter.
        String type = DeepLinkRouter.typeName(recommend.getType());

        ArrayList<String> params = new ArrayList<>();
        params.add("position:" + position);
        params.add("type:" + type);
        params.add("sectionId:" + recommend.getId());
        StatisticsAgent.onEvent(banner.viewPager.getContext(), banner.sourcePage, "bannerClicked", params);
        if ("rankLists".equals(banner.sourcePage)) {//banner点击 来自于 排行榜页面的 统计上报Banner点击
            // This extra event is sent in addition to the bannerClicked event above, not instead
            // of it.
            StatHelper.recordEventParam(banner.viewPager.getContext(), StatHelper.PageEvent.TopRank, "MultiTypeContentClick", "TopRank Name", "Banner");
        }
    }


}
