/*
 * Handles the ad-info API response for the play screen. A response with code 0 whose AdInfo passes
 * isValid(3) yields a show duration, the first image path and an interval. The first image is then
 * loaded into the fragment's ad view. An AdImageLoadListener receives the bitmap and takes over
 * display and reporting. Failures are ignored.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.AdInfo;

import java.util.List;

final class AdInfoCallback extends ApiCallback
{

   final PlayFragment fragment;

   AdInfoCallback(PlayFragment playfragment)
   {
      fragment = playfragment;
   }

   @Override
   public final void onSuccess(ApiResponse apiresponse)
    {
        if(apiresponse == null || apiresponse.getCode() != 0)
        {
            return;
        }
        AdInfo adinfo = (AdInfo)apiresponse.getData();
        if(adinfo == null || !adinfo.isValid(3))
        {
            return;
        }
        int i = adinfo.getShowDuration();
        List list = adinfo.getImage_paths();
        // A missing or empty image list leaves the path as the empty string, which is still handed
        // to the image loader.
        String s = "";
        if(list != null)
        {
            boolean flag = list.isEmpty();
            s = "";
            if(!flag)
                s = (String)list.get(0);
        }
        // An interval of 0 is stored as 1, so this code never sets the shared ad image interval to
        // 0; any other value, such as 3, is stored as is.
        if(adinfo.getInterval() == 0)
            AdInfo.setAdImageInterval(1);
        else
            AdInfo.setAdImageInterval(adinfo.getInterval());
        ImageLoader.DisplayOptions displayoptions = new ImageLoader.DisplayOptions();
        displayoptions.imageSize = ImageSizes.fullWidth;
        displayoptions.setLoadingImage(R.drawable.bg_play_default_album);
        displayoptions.setFailImage(R.drawable.bg_play_default_album);
        // The same AdInfo is passed as both the display info and the tracking info.
        ImageLoader.displayImage(s, new AdImageLoadListener(this, fragment.adImagePlay, adinfo, adinfo, i), displayoptions);
    }
    

    @Override
    public final void onFailure(ApiResponse response)
    {
    }
}
