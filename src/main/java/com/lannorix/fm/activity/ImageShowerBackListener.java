/*
 * Click listener that finishes ImageShowerActivity, closing the image screen whichever view it is
 * attached to.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ImageShowerBackListener
        implements android.view.View.OnClickListener
{

    ImageShowerBackListener(ImageShowerActivity imageshoweractivity)
    {
        activity = imageshoweractivity;
    }

    // final ImageShowerActivity
    final ImageShowerActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
