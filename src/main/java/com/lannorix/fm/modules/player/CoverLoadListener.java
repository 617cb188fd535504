/*
 * Image-loader target that shows a loaded cover bitmap in its ImageView and stores the same bitmap
 * in the application's thumbnail cache.
 */
package com.lannorix.fm.modules.player;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.fm.LannoRixApplication;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 封面加载监听器。
 */
final class CoverLoadListener extends ImageViewAware {

    // 持有外部类的引用。
    final PlayerTrackFragment fragment;

    final String url;

    CoverLoadListener(PlayerTrackFragment fragment, ImageView imageView, String url) {
        super(imageView);
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    protected final void setImageBitmapInto(Bitmap bitmap, View view) {
        ((ImageView) view).setImageBitmap(bitmap);
        // The cache key is the URL given at construction, so later lookups must use the same
        // string.
        LannoRixApplication.getInstance().putCachedThumb(url, bitmap);
    }
}
