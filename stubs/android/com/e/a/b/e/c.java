// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (NonViewAware), extending
// com.nostra13.universalimageloader.core.imageaware.NonViewAware; a(Bitmap) is setImageBitmap.
package com.e.a.b.e;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

public class c extends NonViewAware implements a_2 {
    /** scaleType is a ViewScaleType ordinal (com.e.a.b.a.h) */
    public c(String imageUri, ImageSize size, int scaleType) {
        super(imageUri, size, ViewScaleType.values()[scaleType]);
    }

    @Override
    public final boolean setImageBitmap(Bitmap bitmap) {
        return a(bitmap);
    }

    /** setImageBitmap */
    public boolean a(Bitmap bitmap) {
        return super.setImageBitmap(bitmap);
    }
}
