/*
 * An ImageView that fades in from fully transparent to opaque over one second each time a bitmap
 * is set, using the NineOldAndroids ObjectAnimator on the "alpha" property.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;

public class FadeImageView extends ImageView {

    public FadeImageView(Context context) {
        super(context);
    }

    public FadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FadeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Each call restarts the fade from 0, even for the same bitmap; setImageResource and
     * setImageDrawable are not overridden and do not fade.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        
        // 淡入动画
        ObjectAnimator.ofFloat(this, "alpha", new float[] {0, 1}).setDuration(1000L).start();
    }

}
