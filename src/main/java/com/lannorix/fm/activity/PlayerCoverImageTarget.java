/*
 * Receives a loaded cover bitmap for the player screen and sets it into the given image view. It
 * then records the bitmap as the activity's cached cover and the application's cover, along with
 * the track it belongs to.
 */
package com.lannorix.fm.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ImageViewUtil;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

final class PlayerCoverImageTarget extends ImageViewAware {
    final PlayerActivity activity;
    final ImageView imageView;
    final Track track;

    /**
     * The view handed to the superclass and the view that receives the bitmap are passed
     * separately.
     */
    PlayerCoverImageTarget(PlayerActivity activity, ImageView targetView, ImageView imageView, Track track) {
        super(targetView);
        this.activity = activity;
        this.imageView = imageView;
        this.track = track;
    }

    @Override
    protected final void setImageBitmapInto(Bitmap bitmap, View view) {
        if (!activity.isFinishing()) {
            // The same bitmap as last time is set directly, while a new one is set with an
            // animation.
            if (activity.cachedBitmap == bitmap) {
                this.imageView.setImageBitmap(bitmap);
            } else {
                ImageViewUtil.setImageBitmapAnimated(this.activity, this.imageView, bitmap);
            }
            this.activity.cachedBitmap = bitmap;
            this.activity.previousTrack = this.track;
            this.activity.application.setCoverBitmap(this.activity.cachedBitmap);
        }
    }
}
