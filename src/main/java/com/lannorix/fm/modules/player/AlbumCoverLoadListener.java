/*
 * Loads an album cover into an ImageView through Universal Image Loader's ImageViewAware. Once the
 * bitmap is set on the view, it is also stored in the application's banner cache, keyed by the
 * fragment's album image URL.
 */
package com.lannorix.fm.modules.player;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.fm.LannoRixApplication;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

final class AlbumCoverLoadListener extends ImageViewAware {
    final PlayerAlbumFragment fragment;

    AlbumCoverLoadListener(PlayerAlbumFragment fragment, ImageView imageView) {
        super(imageView);
        this.fragment = fragment;
    }

    @Override
    protected final void setImageBitmapInto(Bitmap loadedImage, View view) {
        super.setImageBitmapInto(loadedImage, view);
        // Skipped when the fragment has no album, since the cache key comes from it.
        if (fragment.album != null) {
            LannoRixApplication.getInstance().putCachedBanner(fragment.album.getImageUrl(), loadedImage);
        }
    }
}
