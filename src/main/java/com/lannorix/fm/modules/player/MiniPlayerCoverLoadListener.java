/*
 * Image-loader target for the mini player that shows the loaded bitmap in its ImageView and stores
 * it in the application's avatar cache, not the thumbnail cache that CoverLoadListener uses. The
 * cache key is the URL given at construction.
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
final class MiniPlayerCoverLoadListener extends ImageViewAware {

    // 持有外部类的引用。
    final MiniPlayerFragment fragment;

    final String url;

    MiniPlayerCoverLoadListener(MiniPlayerFragment fragment, ImageView imageView, String url) {
        super(imageView);
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    protected final void setImageBitmapInto(Bitmap bitmap, View view) {
        ((ImageView) view).setImageBitmap(bitmap);
        LannoRixApplication.getInstance().putCachedAvatar(url, bitmap);
    }

}
