/*
 * Lays out children in a RelativeLayout whose height is derived from its width by a ratio read
 * from attributes, 280:280 (square) by default. setRatio changes the ratio at run time and asks
 * for a new layout, and onMeasure replaces the height spec with the derived exact height.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lannorix.fm.R;

public class ResizeLayout extends RelativeLayout {
    
    /**
     * Equal defaults keep the layout square until attributes or setRatio change them.
     */
    int heightRatio = 280;
    int widthRatio = 280;
    
    public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ResizeLayout(Context context) {
        super(context);
        readAttributes(null, 0);
    }
    
    private void readAttributes(AttributeSet attrs, int defStyle) {
        // With null attrs the lookup still works and the defaults of 280 apply; index 0 is the
        // width ratio and index 1 the height ratio.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ResizeLayout, defStyle, 0);
        widthRatio = a.getInt(0, 280);
        heightRatio = a.getInt(1, 280);
        a.recycle();
    }
    
    /**
     * Takes the height ratio first; a new layout is requested only when a value actually changes.
     */
    public final void setRatio(int heightRatio, int widthRatio) {
        if (this.heightRatio != heightRatio || this.widthRatio != widthRatio) {
            this.heightRatio = heightRatio;
            this.widthRatio = widthRatio;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is width times widthRatio divided by heightRatio: width 560 with widthRatio 280
        // and heightRatio 140 gives 1120.
        super.onMeasure(widthMeasureSpec, 
                MeasureSpec.makeMeasureSpec((int) ((float) (MeasureSpec.getSize(widthMeasureSpec) * widthRatio) / heightRatio), MeasureSpec.EXACTLY));
    }
}
