/*
 * Reports ad exposures and clicks, and converts recommendation items into ads. reportAdEvent first
 * sends the stat report for the ad's id through the API client. It then picks the exposure or
 * click URL pair by event type and hands each non-empty URL to i.a with the application context;
 * NoteAdView and its click listener call it with 1 and 2.
 */
package com.lannorix.fm.business.newad;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.i;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;

public final class AdUtils {

    /**
     * eventType 1 selects the exposure URLs and 2 the click URLs; any other value still sends the
     * stat report but leaves both URLs null, so neither is passed on. A null context or info does
     * nothing.
     */
    public static void reportAdEvent(Context context, final AdInfo info, final int eventType) {
        // 360 ads are not reported
        if (context != null && info != null && info.getIs360() == 1)
            return;

        if (context != null && info != null) {
            final Context appContext = context.getApplicationContext();

            ApiClientProvider.createClient().reportAdStat(context, info.getId(), eventType);

            String url = null;
            String url_360 = null;
            switch (eventType) {
                case 1:
                    url = info.getExposure_url();
                    url_360 = info.getSecond_exposure_url();
                    break;
                case 2:
                    url = info.getClick_url();
                    url_360 = info.getSecond_click_url();
                    break;
            }

            // An exception here is printed and dropped; one thrown for the first URL skips the
            // second.
            try {
                String finalUrl = url;
                String finalUrl_360 = url_360;
                i.a(appContext);
                if (!TextUtils.isEmpty(finalUrl))
                    i.a(appContext, finalUrl);
                if (!TextUtils.isEmpty(finalUrl_360))
                    i.a(appContext, finalUrl_360);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only the id, title, href and the four exposure and click URLs; every other AdInfo
     * field keeps its default. A null album throws NullPointerException.
     */
    public static AdInfo fromRecommend(HomeRecommend album) {
        AdInfo ad = new AdInfo();
        ad.setId(album.getId());
        ad.setTitle(album.getTitle());
        ad.setHref(album.getHref());
        ad.setExposure_url(album.getExposure_url());
        ad.setSecond_exposure_url(album.getSecond_exposure_url());
        ad.setClick_url(album.getClick_url());
        ad.setSecond_click_url(album.getSecond_click_url());
        return ad;
    }
}
