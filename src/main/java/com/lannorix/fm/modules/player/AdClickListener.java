/*
 * Opens an ad's link through the deep-link router and then reports a click event, code 2, for that
 * ad. Each instance is built from one of two owners and the other field stays null, so onClick
 * picks its branch by which field is set. The AdInfo is read from the clicked view's tag, so the
 * owner must set that tag before a click can arrive.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.util.DeepLinkRouter;

/**
 * 点击广告图片的监听器。 Serves the ad image on the track cover (built with its AdImageListener) and
 * the label ad banner of the player page (built with its AdBannerRunnable).
 */
final class AdClickListener implements View.OnClickListener {

    final AdImageListener imageListener;
    final AdBannerRunnable adBannerRunnable;

    AdClickListener(AdImageListener imageListener) {
        this.imageListener = imageListener;
        this.adBannerRunnable = null;
    }

    AdClickListener(AdBannerRunnable adBannerRunnable) {
        this.imageListener = null;
        this.adBannerRunnable = adBannerRunnable;
    }

    @Override
    public final void onClick(View view) {
        // Banner branch: the tag is cast and used without a null check, so the banner view must
        // carry an AdInfo tag.
        if (adBannerRunnable != null) {
            AdInfo adInfo = (AdInfo) view.getTag();
            DeepLinkRouter.getInstance().handleDeepLink(adBannerRunnable.activity, adInfo.getHref(), adInfo.getTitle());
            AdUtils.reportAdEvent(adBannerRunnable.activity, adInfo, 2);
            return;
        }
        // Image branch: a view with no tag is ignored, and the activity and context for routing
        // and reporting come from the image listener's fragment.
        if (view.getTag() != null) {
            AdInfo tag = (AdInfo) view.getTag();
            DeepLinkRouter.getInstance().handleDeepLink(imageListener.fragment.getActivity(),
                    tag.getHref(), tag.getTitle());
            AdUtils.reportAdEvent(imageListener.fragment.getContext(), tag, 2);
        }
    }

}
