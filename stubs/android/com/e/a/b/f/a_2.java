// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5: a two-method image listener
// (a(View) on failure, a(Bitmap) on success) that is also a
// com.nostra13.universalimageloader.core.listener.ImageLoadingListener.
package com.e.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface a_2 extends ImageLoadingListener {
    /** failed or cancelled */
    void a(View view);

    /** loaded */
    void a(Bitmap bitmap);

    @Override
    default void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(view);
    }

    @Override
    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(loadedImage);
    }

    @Override
    default void onLoadingCancelled(String imageUri, View view) {
        a(view);
    }
}
