/*
 * Builds its only view in code, a black fit-center ImageView set as the whole content, gives it
 * the close listener, and then fills it with the image at the intent's URL extra.
 */
package com.lannorix.fm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;

/**
 * Shows the podcaster's avatar (extra "userHeaderUrl") full screen; a tap closes it.
 */
public class ImageShowerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new ImageShowerCloseListener(this));
        setContentView(image);
        // The load starts after setContentView, so the view is already in the window when the
        // loader fills it; the default head drawable and the full-width size go in through
        // DisplayOptions.
        ImageLoader.displayImage(getIntent().getStringExtra("userHeaderUrl"), image,
                new ImageLoader.DisplayOptions(R.drawable.ic_default_head, ImageSizes.fullWidth, 0));
    }
}
