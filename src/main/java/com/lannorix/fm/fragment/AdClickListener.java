/*
 * Handles a tap on the player's ad image. It routes the ad's href and title through DeepLinkRouter
 * with the owning fragment's activity, then reports an ad event with code 2 for the tracking
 * AdInfo.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.util.DeepLinkRouter;

final class AdClickListener
   implements android.view.View.OnClickListener
{

   final AdImageLoadListener imageListener;

   AdClickListener(AdImageLoadListener adimageloadlistener)
   {
      imageListener = adimageloadlistener;
   }

   public final void onClick(View view)
   {
     
      DeepLinkRouter.getInstance();
      DeepLinkRouter.handleDeepLink(imageListener.adCallback.fragment.getActivity(), imageListener.adInfo.getHref(), imageListener.adInfo.getTitle());
      AdUtils.reportAdEvent(imageListener.adCallback.fragment.getActivity(), imageListener.trackingInfo, 2);
   }
}
