package com.lannorix.lib.api2.util;

import android.graphics.Bitmap;

/**
 * Turns a cover into a blurred backdrop: set up with setDefaults().build(), then load(bitmap) and
 * getResult().
 */
public final class BitmapProcessor {
    private int radius;
    private Bitmap result;

    /** Blur radius 25. */
    public BitmapProcessor setDefaults() {
        radius = 25;
        return this;
    }

    public BitmapProcessor build() {
        return this;
    }

    public BitmapProcessor load(Bitmap bitmap) {
        result = bitmap == null ? null : ImageLoader.Blur.apply(bitmap, radius);
        return this;
    }

    public Bitmap getResult() {
        return result;
    }
}
