/*
 * Fills in and reveals the player's label-ad layout from one AdInfo when run. It shows the layout,
 * loads the first ad image into the rounded image view, and sets the title and subtitle. It then
 * stores the AdInfo as the layout's tag and attaches an AdClickListener that reads that tag back.
 * Finally it reports the display with event code 1. The activity and info fields are
 * package-visible so that the click listener can use the activity.
 */
package com.lannorix.fm.common.player;

import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.util.AlbumImageLoader;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.AdInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

final class AdShowRunnable implements Runnable {

  final AdInfo info;
  final PlayerActivity activity;

  AdShowRunnable(PlayerActivity activity, AdInfo info) {
    this.activity = activity;
    this.info = info;
  }

  @Override public void run() {
    activity.labelAdLayout.setVisibility(View.VISIBLE);
    TextView tvTitle = (TextView) activity.labelAdLayout.findViewById(R.id.tv_title);
    TextView tvSubtitle = (TextView) activity.labelAdLayout.findViewById(R.id.tv_subtitle);
    RoundedImageView ivAdImage = (RoundedImageView) activity.labelAdLayout.findViewById(R.id.iv_ad);

    List<String> image_paths = info.getImage_paths();
    // With a null or empty image list, an empty path is passed along with the default 1:1 icon as
    // the placeholder drawable.
    AlbumImageLoader.displayImage(!DisplayUtil.isListEmpty(image_paths) ? image_paths.get(0) : "",
        R.drawable.icon_default_1_to_1,
        new ImageLoader.ImageDisplayConfig(false),
        new ImageViewAware(ivAdImage));
    tvTitle.setText(info.getTitle());
    tvSubtitle.setText(info.getInfo());

    // The click listener reads the AdInfo back from this tag, so the tag and the listener always
    // refer to the same ad.
    activity.labelAdLayout.setTag(info);
    // Each run attaches a fresh listener, which replaces any listener set by an earlier run.
    activity.labelAdLayout.setOnClickListener(new AdClickListener(this));
    AdUtils.reportAdEvent(activity, info, 1);
  }
}
