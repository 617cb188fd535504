package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.util.DeepLinkRouter;

final class AdClickListener implements View.OnClickListener {
    final AdBannerRunnable adBannerRunnable;


    AdClickListener(AdBannerRunnable adBannerRunnable) {
        this.adBannerRunnable = adBannerRunnable;
    }

    @Override
    public final void onClick(View v) {
        AdInfo adInfo = (AdInfo) v.getTag();
        DeepLinkRouter.getInstance().handleDeepLink(adBannerRunnable.activity, adInfo.getHref(), adInfo.getTitle());
        AdUtils.reportAdEvent(adBannerRunnable.activity, adInfo, 2);
    }
}
