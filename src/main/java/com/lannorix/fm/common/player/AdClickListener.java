/*
 * Handles a click on the label ad. It reads the AdInfo from the clicked view's tag, routes the
 * ad's link and title through the deep-link router, then reports the ad event with code 2.
 */
package com.lannorix.fm.common.player;

import android.view.View;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.util.DeepLinkRouter;

final class AdClickListener implements View.OnClickListener {

  private final AdShowRunnable owner;

  AdClickListener(AdShowRunnable owner) {
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    // AdShowRunnable sets this tag before it attaches the listener. A null tag throws at getHref,
    // and a tag of another type fails the cast.
    AdInfo info = (AdInfo) v.getTag();
    DeepLinkRouter.getInstance()
        .handleDeepLink(owner.activity, info.getHref(), info.getTitle());
    AdUtils.reportAdEvent(owner.activity, info, 2);
  }
}
