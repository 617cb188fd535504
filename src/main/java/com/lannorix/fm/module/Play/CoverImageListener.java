/*
 * Image-loader target that runs each decoded bitmap through a BitmapProcessor before showing it.
 * It then stores the processed result under the cache key given at construction. An ImageView
 * target gets the bitmap directly, and any other view gets it as a background drawable.
 */
package com.lannorix.fm.module.Play;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.util.BitmapProcessor;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

@SuppressLint("NewApi")
public final class CoverImageListener extends ImageViewAware {

    private String cacheKey;
    private final BitmapProcessor bitmapProcessor = new BitmapProcessor();

    public CoverImageListener(ImageView imageView, String cacheKey) {
        super(imageView);
        this.cacheKey = cacheKey;
        // The processor is configured once here and reused for every bitmap this target receives.
        bitmapProcessor.setDefaults().build();
    }

    @Override
    protected final void setImageBitmapInto(Bitmap bitmap, View view) {
        BitmapProcessor processor = bitmapProcessor.load(bitmap);
        // The result is cached even when the view is no longer available.
        bitmap = processor.getResult();
        if (bitmap != null) {
            if (view instanceof ImageView)
                ((ImageView) view).setImageBitmap(bitmap);
            else if (view != null)
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }

        // The stored value may be null when processing gives no result.
        LannoRixApplication.getInstance().putCachedCover(cacheKey, bitmap);
    }
}
