/*
 * Handles the home-page region API reply. On success with code 0, it saves the type and name of
 * the first active region through AppSettings. On failure, it posts DelayedRegionRefresh to the
 * main looper 6000 ms later, which calls the application's initPushService.
 */
package com.lannorix.fm;

import android.os.Handler;
import android.os.Looper;

import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.HomePageRegion;

import java.util.ArrayList;

final class HomePageRegionCallback extends ApiCallback {
    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.getCode() == 0) {
            ArrayList<HomePageRegion> homePageRegionsList = (ArrayList) response
                    .getData();
            // A null or empty list, a non-zero code, or a list with no active entry leaves the
            // saved region unchanged.
            if (homePageRegionsList != null && homePageRegionsList.size() > 0) {
                for (HomePageRegion homePageRegions : homePageRegionsList) {
                    if (homePageRegions.isActive()) {
                        AppSettings.getInstance().saveHomeRegion(
                                homePageRegions.getHomePageType(),
                                homePageRegions.getRegionName());
                        // Only the first active region is saved; for example, with [inactive A,
                        // active B, active C], B is written and C is never looked at.
                        break;
                    }
                }

            }
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        (new Handler(Looper.getMainLooper())).postDelayed(
                new DelayedRegionRefresh(this), 6000L);
    }

    HomePageRegionCallback(LannoRixApplication application) {
        app = application;
    }

    final LannoRixApplication app;
}
