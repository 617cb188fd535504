package com.lannorix.fm.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.lib.api2.model.Track;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows a loaded cover on PlayFragment and remembers it with its track, so the same track is not
 * loaded again.
 */
final class AlbumCoverLoadListener extends ImageViewAware {
    final PlayFragment fragment;
    final Track track;

    AlbumCoverLoadListener(PlayFragment fragment, ImageView imageView, Track track) {
        super(imageView);
        this.fragment = fragment;
        this.track = track;
    }

    @Override
    protected final void setImageBitmapInto(Bitmap bitmap, View view) {
        if (fragment.playerActivity == null || fragment.isDetached() || bitmap == null) {
            return;
        }
        fragment.albumBitmap = bitmap;
        fragment.currentTrack = track;
        fragment.albumImage.setImageBitmap(bitmap);
    }
}
