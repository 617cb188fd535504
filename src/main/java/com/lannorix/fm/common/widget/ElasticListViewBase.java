/*
 * A ListView that follows one vertical drag at a time and works out whether it is a pull down from
 * the top edge or a release at the list bottom. When the pull crosses a threshold or the bottom is
 * reached, pullState moves from IDLE to RELEASING, but only while a listener is set. On lift, any
 * nonzero view scroll offset is eased back to 0 by a Scroller that computeScroll steps frame by
 * frame. A delayed handler message is posted once that bounce starts.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Scroller;

public class ElasticListViewBase extends ListView {

    private static final String TAG = ElasticListViewBase.class.getSimpleName();
    
    /**
     * downY is the anchor for this gesture's travel and startY the point used for the bottom
     * check; both are set on ACTION_DOWN.
     */
    private float downY;
    private float moveY;
    private float deltaY;
    
    private float startY;
    /**
     * Pull length, kept as a third of the finger's downward travel, in pixels.
     */
    private int pullDistance;
    
    /**
     * Set by the first nonzero move of a gesture and left alone until the next ACTION_DOWN.
     */
    private int direction = ScrollDirection.NONE;
    private int pullState = PullState.IDLE;
    private boolean isPulling = false;
    /**
     * While false, the next MOVE counts as zero travel. It is cleared again only when a pull ends,
     * so after a gesture with no pull the next gesture's first move already counts.
     */
    private boolean hasMoved = false;
    private boolean atTopEdge = false;
    
    /**
     * Gets an empty message 500 ms after a bounce-back starts.
     */
    private Handler handler = new ElasticListHandler(this);
    
    /**
     * pullDistance must exceed this, which means more than 150 px of finger travel, since
     * pullDistance is a third of it.
     */
    private float threshold = 50.0f;
    
    private Scroller scroller;
    
    private ElasticListener listener;

    public ElasticListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.scroller = new Scroller(context);
    }

    /**
     * While the bounce runs, each frame applies the Scroller's current position and asks for
     * another frame; it stops once computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.startY = downY = event.getY();
                this.pullDistance = 0;
                direction = ScrollDirection.NONE;
                atTopEdge = false;
                
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                deltaY = moveY - downY;
                deltaY = hasMoved ? deltaY : 0;
                
                if (deltaY < 0 && direction == ScrollDirection.NONE) {
                    direction = ScrollDirection.PULL_UP;
                    deltaY = deltaY < 0 ? deltaY : 0;
                    atTopEdge = false;
                } else if (deltaY > 0 && direction == ScrollDirection.NONE) {
                    direction = ScrollDirection.PULL_DOWN;
                    // Compares the view's own scroll offset with the travel. For example, scrollY
                    // 0 and deltaY 12 mark the top edge.
                    if (getScrollY() <= deltaY) {
                        atTopEdge = true;
                    }
                    deltaY = deltaY < 0 ? 0 : deltaY;
                }
                
                // Clearing focus and pressed state keeps rows from highlighting while the list is
                // pulled. pullDistance only changes while travel is positive, so moving back above
                // the start keeps the last value. For example, 90 px of travel gives 30.
                if (atTopEdge) {
                    setFocusable(false);
                    setPressed(false);
                    setFocusableInTouchMode(false);
                    
                    isPulling = true;
                    
                    if (deltaY > 0) {
                        pullDistance = (int) (deltaY / 3);
                    }
                }
                
                hasMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (isPulling) {
                    isPulling = false;
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    
                    // Needs more than 50 px of pull, a listener, and an IDLE state, so one release
                    // cannot be recorded twice.
                    if (pullDistance > threshold && listener != null && pullState == PullState.IDLE) {
                        pullState = PullState.RELEASING;
                    }
                    
                    hasMoved = false;
                }
                
                // Positive when the finger lifted above the point where it went down.
                float distance = startY - event.getY();

                View lastChild = getChildAt(getChildCount() - 1);
                int paddingBottom = getListPaddingBottom();
                
                // 已滑到列表底部且手指向上
                boolean atBottom = lastChild != null && getLastVisiblePosition() == getCount() - 1
                        && lastChild.getBottom() <= (getHeight() - paddingBottom) && distance >= 0;
                
                // The bottom case holds when the last adapter item is visible, its bottom lies
                // within the padded list bottom, and the finger went up or stayed level.
                if (atBottom && listener != null && pullState == PullState.IDLE) {
                    pullState = PullState.RELEASING;
                }
                
                startY = 0;
                
                // For example, scrollY 40 starts a 1000 ms scroll from 40 back to 0. Returning
                // here skips the list's own handling of this UP.
                if (getScrollY() != 0) {
                    scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 1000);
                    invalidate();
                    handler.sendEmptyMessageDelayed(0, 500);
                    
                    return true;
                }
                
                break;
        }

        return super.onTouchEvent(event);
    }
    
    /**
     * Int constants rather than an enum; the two pull states.
     */
    private final static class PullState {
        private final static int IDLE = 1;
        private final static int RELEASING = 2;
    }
    
    private final static class ScrollDirection {
        private final static int PULL_UP = 1;
        private final static int PULL_DOWN = 2;
        private final static int NONE = 3;
    }
    
    /**
     * Declares no methods; the code only checks it against null.
     */
    public static interface ElasticListener {
    }
}
