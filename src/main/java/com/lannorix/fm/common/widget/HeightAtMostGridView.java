package com.lannorix.fm.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures to the full height of all its rows, for grids placed inside another
 * scrolling view (a list row or a ScrollView), where it would otherwise show a single row.
 */
public class HeightAtMostGridView extends GridView {

    public HeightAtMostGridView(Context context) {
        super(context);
    }

    public HeightAtMostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightAtMostGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry makes GridView add up every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
