/*
 * Handles taps on the splash ad, but only once skipRequested is set and an ad is loaded. A tap
 * logs a source label and the ad link, and reports event 2 for the ad. For type 1 ads that have a
 * link, it then opens MainActivity with forward extras.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class SplashAdClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashAdClickListener(SplashActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        if (activity.skipRequested && activity.adInfo != null) {
            String s = "";
            // Types 1 and 2 each pick a source label; any other type logs an empty label.
            if (activity.adInfo.getType() == 1) {
                s = "lannorix";
            } else
            if (activity.adInfo.getType() == 2) {
                s = "baidu";
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(s);
            list.add(activity.adInfo.getHref());
            StatisticsAgent.recordEvent(LannoRixApplication.getInstance(), "launcher page", "banner", list);
            AdUtils.reportAdEvent(activity, activity.adInfo, 2);
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("fromPush", true);
            // Only type 1 can lead anywhere; every other type returns after the tap has been
            // logged and reported.
            switch (activity.adInfo.getType()) {
            default:
                return;

            case 1:
                // When the link is empty, the tap opens nothing.
                if (!TextUtils.isEmpty(activity.adInfo.getHref())) {
                    intent.putExtra("pushType", "forward");
                    intent.putExtra("forwardTitle", activity.adInfo.getTitle());
                    intent.putExtra("forwardHref", activity.adInfo.getHref());
                    // open the main screen only once
                    if (!activity.navigated.getAndSet(true)) {
                        activity.startActivity(intent);
                        // Finishing the splash keeps it from staying under MainActivity in the
                        // back stack.
                        activity.finish();
                        return;
                    }
                }
                break;
            }
        }
    }
}
