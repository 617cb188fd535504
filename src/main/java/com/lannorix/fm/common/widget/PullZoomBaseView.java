package com.lannorix.fm.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one content view (its first child) and turns a downward drag, made while the content is at
 * its top, into a pull that stretches a header. Subclasses say when a pull may start and how the
 * header follows it.
 *
 * @param <T> the type of the content view
 */
public abstract class PullZoomBaseView<T extends View> extends FrameLayout {

    /** 0 while no pull is in progress, 1 while pulling. */
    protected int pullState = 0;
    /** Largest header scale a pull may reach. */
    protected float maxZoom = 2.0f;
    /** Multiplies the release scale into the bounce-back duration in ms. */
    protected float releaseScale = 200f;
    /** The view whose height a pull stretches. */
    protected ViewGroup headerContainer;
    /** The view inside the header that zooms with it. */
    protected View headerContent;

    private final int touchSlop;
    private float downX;
    private float downY;

    public PullZoomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract boolean canPull();

    /** Offset is how far the pull has gone, in px. */
    protected abstract void onPull(float offset);

    protected abstract void onPullRelease();

    @SuppressWarnings("unchecked")
    public T getContentView() {
        return getChildCount() == 0 ? null : (T) getChildAt(0);
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

    public void setZoomView(View zoomView) {
        this.headerContent = zoomView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && headerContainer != null && canPull()) {
                    pullState = 1;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (pullState == 0 && ev.getY() - downY > touchSlop && headerContainer != null && canPull()) {
                    pullState = 1;
                }
                if (pullState != 0) {
                    // Half the finger's travel, so the header resists the pull.
                    onPull(Math.max(0f, ev.getY() - downY) / 2f);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullState != 0) {
                    pullState = 0;
                    onPullRelease();
                    return true;
                }
                return false;
            default:
                return pullState != 0;
        }
    }
}
