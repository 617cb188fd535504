package com.lannorix.fm.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that keeps the row of the playing item in sight: setting the playing position, or
 * resizing the list, scrolls that row back into view when it is outside.
 */
public class AutoScrollListView extends ListView {

    private int playingPosition = INVALID_POSITION;

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Position counts header rows, like setSelection. */
    public void setPlayingPosition(int position) {
        playingPosition = position;
        if (position >= 0 && !isPositionVisible(position)) {
            smoothScrollToPosition(position);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (playingPosition >= 0 && playingPosition < getCount() && !isPositionVisible(playingPosition)) {
            setSelection(playingPosition);
        }
    }

    private boolean isPositionVisible(int position) {
        return position >= getFirstVisiblePosition() && position <= getLastVisiblePosition();
    }
}
