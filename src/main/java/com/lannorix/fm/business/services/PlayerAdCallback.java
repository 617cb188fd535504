/*
 * Handles the reply to an audio ad request. A valid ad hands the service's saved delayed track and
 * album to DeepLinkRouter and opens the ad's link; any other outcome plays the delayed track at
 * once.
 */
package com.lannorix.fm.business.services;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.util.DeepLinkRouter;

final class PlayerAdCallback extends ApiCallback
{

    PlayerAdCallback(PlayerService playerservice)
    {
        service = playerservice;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse)
    {
        if (apiresponse != null && apiresponse.getCode() == 0)
        {
            AdInfo adinfo = (AdInfo)apiresponse.getData();
            if (adinfo != null && adinfo.isValid(4))
            {
                // A zero interval in the reply is stored as Integer.MAX_VALUE, not as 0.
                if (adinfo.getInterval() == 0)
                {
                    AdInfo.setAudioAdPlayInterval(Integer.MAX_VALUE);
                } else
                {
                    AdInfo.setAudioAdPlayInterval(adinfo.getInterval());
                }
                DeepLinkRouter.getInstance().setTrack(service.delayedTrack);
                DeepLinkRouter.getInstance().setAlbum(service.delayedAlbum);
                DeepLinkRouter.getInstance();
                DeepLinkRouter.handleDeepLink(service.getApplicationContext(), adinfo.getHref(), adinfo.getTitle());
                AdUtils.reportAdEvent(service.getApplicationContext(), adinfo, 1);
                // Returning skips playDelayedTrack, which every other path through onSuccess
                // reaches.
                return;
            }
        }
        service.playDelayedTrack();
    }

    @Override
    public final void onFailure(ApiResponse apiresponse)
    {
        service.playDelayedTrack();
    }

    final PlayerService service;
}
