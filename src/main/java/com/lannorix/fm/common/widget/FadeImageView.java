package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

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
     * Only bitmaps set through this method trigger the call below. setImageDrawable and
     * setImageResource called directly do not pass through here.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        
        // 淡入动画
        com.d.a.k.a(this, "alpha", new float[] {0, 1}).b(1000L).a();
    }

}
