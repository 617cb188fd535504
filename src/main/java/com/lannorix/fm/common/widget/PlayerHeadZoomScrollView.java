/*
 * Stretches the header of a scrolling page when the user drags down while scrolled to the top,
 * springs it back on release, and fades a header bar in as the page scrolls. onFinishInflate picks
 * the first child of the content as the zoom target, and onTouchEvent turns finger travel into a
 * pixel offset that applyZoom applies to the target's layout params, up to maxZoom. On release a
 * ValueAnimator counts the offset back to zero through PlayerHeadZoomAnimatorListener and the
 * static applyZoom. onOverScrolled maps the scroll position to colors and icons on the six views
 * given through the setters, which it uses without null checks, so they must be set before any
 * scrolling.
 */
package com.lannorix.fm.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannorix.fm.R;

public class PlayerHeadZoomScrollView extends ScrollView {
    
    /**
     * VERTICAL changes only the target's height, HORIZONTAL only its width (recentred with a
     * negative left margin), and CIRCLE changes both.
     */
    enum ScrollDirection {
        HORIZONTAL, VERTICAL, CIRCLE
    }
    
    /**
     * Selects which dimensions applyZoom and the release animation work on.
     */
    private ScrollDirection zoomDirection = ScrollDirection.VERTICAL;
    /** Touch start y corridinate*/
    private float touchStartY = 0;
    /** Zoom view's width */
    private int zoomViewWidth = 0;
    /** Zoom view's height */
    private int zoomViewHeight = 0;
    /** Whether dragging a view */
    private boolean dragging = false;
    /**
     * Multiplier from finger travel to zoom offset: a 40 px drag gives an offset of 60.
     */
    private float dragRatio = 1.5f;

    /** The max ratio that a view can be zoomed to (in origin view's size) */
    private float maxZoom = 1.8f;

    /** Multiplier from the zoom offset to the restore animation's duration */
    private float animDurationFactor = 0.8f;
    
    /** The header background */
    private View headerBackground;
    /** The darkened overlay */
    private View overlayView;
    /** The focal point */
    private View anchorView;
    
    /** The title text view */
    private TextView titleView;
    private ImageView moreButton;
    private ImageView backButton;
    
    /** The scrollview's first child */
    private View zoomView;
    
    /** keep track of the scroll y */
    @SuppressWarnings("unused")
    private int lastScrollY = 0;
    
    public PlayerHeadZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PlayerHeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerHeadZoomScrollView(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Turns off the platform's edge glow and overscroll effect.
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        // The target is the first grandchild, taken only when the direct child is a ViewGroup with
        // children; the null check keeps an already chosen target.
        if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup && this.zoomView == null) {
            ViewGroup contentViewGroup = (ViewGroup)getChildAt(0);
            if (contentViewGroup.getChildCount() > 0) {
                zoomView = contentViewGroup.getChildAt(0);
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The unstretched size is captured on the first touch after measurement and then kept as
        // the baseline for every offset; until it is nonzero, touches go straight to ScrollView.
        if (zoomView != null && (zoomViewWidth <= 0 || zoomViewHeight <= 0)) {
            zoomViewWidth = zoomView.getMeasuredWidth();
            zoomViewHeight = zoomView.getMeasuredHeight();
        }
        if (zoomView != null && zoomViewWidth > 0 && zoomViewHeight > 0) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                float scale = 0;
                // reset ImageView's width and height
                if (ScrollDirection.HORIZONTAL.equals(zoomDirection) || ScrollDirection.CIRCLE.equals(zoomDirection)) {
                    // Width growth is the offset itself, since applyZoom adds the offset to the
                    // width.
                    scale = zoomView.getMeasuredWidth() - zoomViewWidth;
                }
                
                // In CIRCLE both branches run, so the offset recovered from the height excess is
                // the one that is animated back.
                if (ScrollDirection.VERTICAL.equals(zoomDirection) || ScrollDirection.CIRCLE.equals(zoomDirection)) {
                    // Converts the height excess back into the offset applyZoom used: at 400x200
                    // stretched to height 260, (260-200)*400/200 = 120, and applyZoom(120) gives
                    // 200*520/400 = 260.
                    scale = (zoomView.getMeasuredHeight() - zoomViewHeight) * zoomViewWidth / (float) zoomViewHeight;
                }
                
                // elastic animation
                ValueAnimator valueAnimator = ObjectAnimator.ofFloat(scale, 0.0f).setDuration((long)(scale * animDurationFactor));
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(new PlayerHeadZoomAnimatorListener(this));
                valueAnimator.start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // abort handling the touch event, if ScrollView is scrolling
                    if (getScrollY() != 0) {
                        break;
                    }
                    // The origin is taken on the first move at the top, not on the down event, so
                    // the offset starts at 0.
                    touchStartY = ev.getY();
                }
                // A negative offset (finger above its start) is not consumed and the ScrollView
                // scrolls.
                int offset = (int) ((ev.getY() - touchStartY) * dragRatio);
                if (offset >= 0) {
                    dragging = true;
                    applyZoom(offset);
                    // Consuming the move keeps the ScrollView from scrolling while the header
                    // stretches.
                    return true;
                }
                break;
            default:
                break;
            }
            return super.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }
    
    /**
     * Apply zoom to subview;
     * @param offset
     */
    /** Applies an animated zoom offset to view, for PlayerHeadZoomAnimatorListener. */
    static void applyZoom(PlayerHeadZoomScrollView view, float offset) {
        view.applyZoom(offset);
    }

    private void applyZoom(float offset) {
        // prevent over zoom;
        float parentview_WidthHeight_ratio = (float)((zoomViewHeight + offset) / (zoomViewHeight * 1.0));
        if (parentview_WidthHeight_ratio > maxZoom || parentview_WidthHeight_ratio < 0) {
            return;
        }
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        if (ScrollDirection.HORIZONTAL.equals(zoomDirection) || ScrollDirection.CIRCLE.equals(zoomDirection)) {
            // Width grows by the offset and the left margin shifts by half the growth to keep it
            // centred: offset 100 gives margin -50; the cast needs the parent to supply
            // MarginLayoutParams.
            params.width = (int)(zoomViewWidth + offset);
            MarginLayoutParams marginParams = (MarginLayoutParams) params;
            marginParams.setMargins(- (params.width - zoomViewWidth) / 2, 0, 0, 0);
        }
        if (ScrollDirection.VERTICAL.equals(zoomDirection) || ScrollDirection.CIRCLE.equals(zoomDirection)) {
            // Height scales by the same factor as the width, keeping the aspect ratio.
            params.height = (int) (zoomViewHeight * ((zoomViewWidth + offset) / zoomViewWidth));
        }
        // Reassigning the params makes the view lay out again at the new size.
        zoomView.setLayoutParams(params);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        
        // Opacity rises linearly from 0 at the top to 255 at the anchor's bottom edge: with the
        // anchor at top 300 and height 200, scrollY 250 gives 127.
        if (scrollY >= 0) {
            // fade the bar in while scrolling down to the anchor view's bottom
            int screenAlpha = 0;
            int barAlpha = 0;
            int titleViewAlpha = 0;
            
            screenAlpha = (int)(scrollY * 1.0f / (anchorView.getTop() + anchorView.getMeasuredHeight()) * 255.0f);
            barAlpha = screenAlpha;
            // Past the anchor the value is held at fully opaque; scrollY >= 0 keeps it from going
            // negative.
            if (barAlpha > 255) {
                barAlpha = 255;
            }
            
            // The header fades toward white and the overlay toward black at the same opacity.
            int barColor = Color.argb(barAlpha, 255, 255, 255);
            headerBackground.setBackgroundColor(barColor);
            
            int overlayColor = Color.argb(barAlpha, 0, 0, 0);
            overlayView.setBackgroundColor(overlayColor);
            
            // The title goes from white to black as the bar becomes opaque: bar 127 gives title
            // grey 128.
            titleViewAlpha = (255 - barAlpha);
            int titleColor = Color.argb(255, titleViewAlpha, titleViewAlpha, titleViewAlpha);
            titleView.setTextColor(titleColor);
            
            lastScrollY = scrollY;
            
            // Dark icons take over once barAlpha reaches 130, where the title grey drops to 125.
            if (titleViewAlpha > 125) {
                moreButton.setImageResource(R.drawable.xml_player_more);
                backButton.setImageResource(R.drawable.xml_player_back);
            } else {
                moreButton.setImageResource(R.drawable.xml_player_more_black);
                backButton.setImageResource(R.drawable.xml_player_back_black);
            }
        }
    }
    
    public final void setHeaderBackground(View headerBackground) {
        this.headerBackground = headerBackground;
    }

    public final void setOverlayView(View overlayView) {
        this.overlayView = overlayView;
    }

    public final void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public final void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public final void setMoreButton(ImageView moreButton) {
        this.moreButton = moreButton;
    }

    public final void setBackButton(ImageView backButton) {
        this.backButton = backButton;
    }
    
}
