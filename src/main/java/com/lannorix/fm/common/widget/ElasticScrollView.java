/*
 * A ScrollView that moves its single child with the finger once scrolling reaches the top or
 * bottom, then snaps it back on lift or cancel. During ACTION_MOVE the child is shifted through
 * layout() by half of each finger step, and its original bounds are kept in originalRect. On
 * ACTION_UP or ACTION_CANCEL a 200 ms TranslateAnimation is played while the child is laid back at
 * those bounds. At that point pullState may change from IDLE to RELEASING: when a pull down went
 * past the threshold, or on any pull up at the edge. Either case needs a listener to be set.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.Scroller;

public class ElasticScrollView extends ScrollView {
    private static final String TAG = ElasticScrollView.class.getSimpleName();
    
    /**
     * Holds the child's bounds from the first edge move; empty means the child is not displaced.
     */
    private Rect originalRect = new Rect();
    
    private WidgetCallback scrollListener;
    
    /**
     * The last MOVE's y, so deltaY is the step since the previous event and not the travel since
     * ACTION_DOWN.
     */
    private float downY;
    private int deltaY;
    private View contentView;
    
    private int topOffset = 0;
    private float threshold = 50.0f;
    private boolean isPulling = false;
    
    private int pullState = PullState.IDLE;
    private int direction = ScrollDirection.NONE;
    
    private Scroller scroller;
    
    private ElasticListener listener;
    
    private int pullCount = 0;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.scroller = new Scroller(context);
    }

    /**
     * Without a child, contentView stays null and dispatchTouchEvent skips all elastic handling.
     */
    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            this.contentView = getChildAt(0);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Reset on every lift or cancel, so the count covers one gesture only.
                    pullCount = 0;
                    if (!originalRect.isEmpty()) {
                        if (isAtEdge()) {
                            if (direction == ScrollDirection.PULL_DOWN) {
                                // The child's top must sit more than 50 px below its recorded top.
                                if (contentView.getTop() - originalRect.top > threshold
                                        && listener != null && pullState == PullState.IDLE) {
                                    pullState = PullState.RELEASING;
                                }
                            } else if (direction == ScrollDirection.PULL_UP && listener != null
                                    && pullState == PullState.IDLE) {
                                pullState = PullState.RELEASING;
                            }
                        }

                        // The child is laid back at its recorded bounds at once; the animation
                        // only draws the return over 200 ms.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView
                                .getTop(), originalRect.top);
                        animation.setDuration(200);
                        contentView.startAnimation(animation);
                        contentView.layout(originalRect.left, originalRect.top, originalRect.right,
                                originalRect.bottom);

                        // Emptying the rect means the next edge move records fresh bounds.
                        originalRect.setEmpty();

                        isPulling = false;
                    }

                    direction = ScrollDirection.NONE;
                    isPulling = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (scrollListener != null) {
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getY();

                    // The cast applies before the division. For example, downY 300 and y 291.4
                    // give 8.6, then 8, then 4. Positive means the finger moved up.
                    deltaY = (int) (downY - y) / 2;

                    // The first MOVE of each gesture only seeds downY, because isPulling is false
                    // until the end of that MOVE.
                    deltaY = isPulling ? deltaY : 0;

                    if (deltaY > 0 && direction == ScrollDirection.NONE) {
                        direction = ScrollDirection.PULL_UP;
                    } else if (deltaY < 0 && direction == ScrollDirection.NONE) {
                        direction = ScrollDirection.PULL_DOWN;
                    }

                    downY = y;

                    // For example, deltaY -4 moves the child 4 px down, following a downward drag.
                    if (isAtEdge()) {
                        if (originalRect.isEmpty()) {
                            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView
                                    .getRight(), contentView.getBottom());
                        }

                        // With topOffset left at 0, this raises pullCount at most once per
                        // gesture, from 0 to 1.
                        if (direction == ScrollDirection.PULL_DOWN
                                && (topOffset != 0 || pullCount <= 0)) {
                            pullCount++;
                        }
                        if (direction == ScrollDirection.PULL_UP) {
                        }

                        contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY,
                                contentView.getRight(), contentView.getBottom() - deltaY);
                    }

                    isPulling = true;
                    break;
            }
        }

        // Every event still goes through normal ScrollView dispatch, so scrolling and the elastic
        // shift run together.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * offset is the largest scroll position. For example, a 1500 px child in a 1000 px view is at
     * an edge at scrollY 0 or 500. A child shorter than the view gives a negative offset, so only
     * 0 matches.
     */
    private boolean isAtEdge() {
        int offset = contentView.getMeasuredHeight() - getHeight();
        int current = getScrollY();
        
        return current == 0 || current == offset;
    }

    private final static class PullState {
        private final static int IDLE = 1;
        private final static int RELEASING = 2;
    }

    private final static class ScrollDirection {
        private final static int PULL_UP = 1;
        private final static int PULL_DOWN = 2;
        private final static int NONE = 3;
    }
    
    public static interface ElasticListener {
    }
}
