package com.lannorix.fm.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that measures to the full height of its items, for lists placed inside another
 * scrolling view. The layout manager must measure its children (LinearLayoutManager does).
 */
public class HeightAtMostRecyclerView extends RecyclerView {

    public HeightAtMostRecyclerView(Context context) {
        super(context);
    }

    public HeightAtMostRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightAtMostRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
