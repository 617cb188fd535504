// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (ImageViewAware), extending
// com.nostra13.universalimageloader.core.imageaware.ImageViewAware; a(Bitmap, View) is setImageBitmapInto.
package com.e.a.b.e;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b_2 extends ImageViewAware implements a_2 {
    public b_2(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected final void setImageBitmapInto(Bitmap bitmap, View view) {
        a(bitmap, view);
    }

    /** setImageBitmapInto */
    protected void a(Bitmap bitmap, View view) {
        super.setImageBitmapInto(bitmap, view);
    }
}
