/*
 * Holds screen-independent pixel sizes for images and hands out a single lazily built display
 * options object. Both getters return that same shared object and overwrite its width and height
 * on each call, so a caller that keeps an earlier result sees its size change after any later
 * call.
 */
package com.lannorix.fm.business.image;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.ImageLoader;

/**
 * Helper for deciding various image sizes.
 *
 */
public final class ImageSizes {

    /** Image size constants. */
    public static int fullWidth = 720;
    public static int smallSize = 200;
    public static int mediumWidth = 320;
    public static int mediumHeight = 240;
    public static int thumbSize = 150;
    public static  int tinySize = 80;

    public static ImageLoader.DisplayOptions thumbOptions = null;

    public static synchronized ImageLoader.DisplayOptions getThumbOptions() {
        if (thumbOptions == null) {
            // Built with the square default placeholder and thumbSize.
            thumbOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1, thumbSize, 0);
        }
        thumbOptions.height = thumbSize;
        thumbOptions.width = thumbSize;
        return thumbOptions;
    }

    public static synchronized ImageLoader.DisplayOptions getSizedOptions(int size) {
        if (thumbOptions == null) {
            thumbOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1, thumbSize, 0);

        }
        // The size is applied to the shared object, so getThumbOptions resets it to thumbSize.
        thumbOptions.width = size;
        thumbOptions.height = size;
        return thumbOptions;
    }

}
