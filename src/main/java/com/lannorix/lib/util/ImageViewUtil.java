package com.lannorix.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

/**
 * ImageView helpers.
 */
public final class ImageViewUtil {

    private static final int CROSS_FADE_MS = 300;

    /** Shows bitmap in view, cross-fading from the image shown before (or from nothing). */
    public static void setImageBitmapAnimated(Context context, ImageView view, Bitmap bitmap) {
        Drawable previous = view.getDrawable();
        if (previous instanceof TransitionDrawable) {
            // A fade still running or done: its end image is what the view shows.
            TransitionDrawable transition = (TransitionDrawable) previous;
            previous = transition.getDrawable(transition.getNumberOfLayers() - 1);
        }
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable fade = new TransitionDrawable(new Drawable[] {
                previous, new BitmapDrawable(context.getResources(), bitmap) });
        fade.setCrossFadeEnabled(true);
        view.setImageDrawable(fade);
        fade.startTransition(CROSS_FADE_MS);
    }
}
