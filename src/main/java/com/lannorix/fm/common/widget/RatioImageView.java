/*
 * Sizes an image so its height is its width times widthRatio divided by heightRatio, both read
 * from attributes with defaults 3 and 4; a 400 px width gives an exact 300 px height.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lannorix.fm.R;

public class RatioImageView extends ImageView {

    private int heightRatio;

    private int widthRatio;
    
    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Index 1 of the RatioImageView styleable array gives heightRatio and index 0 gives
        // widthRatio.
        heightRatio = ta.getInt(1, 4);
        widthRatio = ta.getInt(0, 3);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with an exact size taken from the width spec's size,
        // whatever height the layout asked for.
        super.onMeasure(widthMeasureSpec, 
                MeasureSpec.makeMeasureSpec((int) ((float) (MeasureSpec.getSize(widthMeasureSpec) * widthRatio) / heightRatio), MeasureSpec.EXACTLY));
    }
}
