/*
 * Shows an ad in PlayerActivity's labelAdLayout banner. When run, it makes the layout visible and
 * fills its image, title and subtitle views from the AdInfo given at construction. It then
 * attaches a click handler and reports the ad event. The activity and the AdInfo are fixed when
 * the runnable is built, so running it later still shows that same ad.
 */
package com.lannorix.fm.modules.player;

import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.util.AlbumImageLoader;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.util.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

final class AdBannerRunnable implements Runnable {
    final PlayerActivity activity;
    final AdInfo info;

    AdBannerRunnable(PlayerActivity playerActivity, AdInfo adInfo) {
        activity = playerActivity;
        info = adInfo;
    }

    @Override
    public final void run() {
        activity.labelAdLayout.setVisibility(View.VISIBLE);
        TextView startupTitle = (TextView) activity.labelAdLayout.findViewById(R.id.tv_title);
        TextView startupContent = (TextView) activity.labelAdLayout.findViewById(R.id.tv_subtitle);
        RoundedImageView startupImage = (RoundedImageView) activity.labelAdLayout.findViewById(R.id.iv_ad);
        List<String> imgUrls = info.getImage_paths();
        // Only the first image path is shown; with a null or empty list an empty string is passed
        // instead, together with icon_default_1_to_1.
        AlbumImageLoader.displayImage(!DisplayUtil.isListEmpty(imgUrls) ? imgUrls.get(0) : "", R.drawable.icon_default_1_to_1, new ImageLoader.ImageDisplayConfig(false), new ImageViewAware(startupImage));
        startupTitle.setText(info.getTitle());
        startupContent.setText(info.getInfo());
        // The AdInfo goes on the layout as its tag before the AdClickListener is attached.
        activity.labelAdLayout.setTag(info);
        activity.labelAdLayout.setOnClickListener(new AdClickListener(this));
        AdUtils.reportAdEvent(activity, info, 1);
    }
}
