/*
 * Stretches a podcast page's header when the user drags down while scrolled to the top, springs it
 * back on release, and fades a header bar in as the page scrolls. onFinishInflate picks the first
 * child of the content as the target, and onTouchEvent turns finger travel into a pixel offset
 * that applyZoom adds to both width and height, keeping the target centred, up to maxZoom. On
 * release a ValueAnimator counts the offset back to zero through PodcastHeadZoomAnimatorListener
 * and the static applyZoom. onOverScrolled maps the scroll position to colors and icons on the six
 * views set through the setters, which it uses without null checks.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannorix.fm.R;

public class PodcastHeadZoomScrollView extends ScrollView {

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
    
    public PodcastHeadZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PodcastHeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PodcastHeadZoomScrollView(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Turns off the platform's edge glow and overscroll effect.
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        // The target is the first grandchild, taken only when the direct child is a ViewGroup with
        // children; an already chosen target is kept.
        if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup && this.zoomView == null) {
            ViewGroup contentViewGroup = (ViewGroup)getChildAt(0);
            if (contentViewGroup.getChildCount() > 0) {
                zoomView = contentViewGroup.getChildAt(0);
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The unstretched size is captured on the first touch after measurement and kept as the
        // baseline; until it is nonzero, touches go straight to ScrollView.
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
                scale = zoomView.getMeasuredWidth() - zoomViewWidth;
                
                // elastic animation
                ValueAnimator valueAnimator = ObjectAnimator.ofFloat(scale, 0.0f).setDuration((long)(scale * animDurationFactor));
                valueAnimator.addUpdateListener(new PodcastHeadZoomAnimatorListener(this));
                valueAnimator.start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // abort handling the touch event, if ScrollView is scrolling
                    if (getScrollY() != 0) {
                        break;
                    }
                    // The origin is taken on the first move at the top, so the offset starts at 0.
                    touchStartY = ev.getY();
                }
                int offset = (int) ((ev.getY() - touchStartY) * dragRatio);
                if (offset >= 0) {
                    dragging = true;
                    applyZoom(offset);
                    // Consuming the move keeps the ScrollView from scrolling while stretching; a
                    // negative offset falls through instead.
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
    /** Applies an animated zoom offset to view, for PodcastHeadZoomAnimatorListener. */
    static void applyZoom(PodcastHeadZoomScrollView view, float offset) {
        view.applyZoom(offset);
    }

    private void applyZoom(float offset) {
        // The limit is checked against the width: at width 400, offset 320 gives 1.8 and is
        // allowed, and 321 is rejected, leaving the last size in place.
        float parentview_WidthHeight_ratio = (float)((zoomViewWidth + offset) / (zoomViewWidth * 1.0));
        if (parentview_WidthHeight_ratio > maxZoom) {
            return;
        }
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        // Both sides grow by the same factor and the left margin moves by half the width growth:
        // 400x200 with offset 100 becomes 500x250 at margin -50; the cast needs margin params from
        // the parent.
        params.width = (int)(zoomViewWidth + offset);
        params.height = (int) (zoomViewHeight * ((zoomViewWidth + offset) / zoomViewWidth));
        MarginLayoutParams marginParams = (MarginLayoutParams) params;
        marginParams.setMargins(- (params.width - zoomViewWidth) / 2, 0, 0, 0);
        zoomView.setLayoutParams(params);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        
        if (scrollY >= 0) {
            // fade the bar in while scrolling down to the anchor view's middle
            int screenAlpha = 0;
            int barAlpha = 0;
            int titleViewAlpha = 0;
            
            // Opacity reaches 255 at the anchor's vertical middle: with the anchor at top 300 and
            // height 200 the full value comes at 400, so scrollY 200 gives 127.
            screenAlpha = (int)(scrollY * 1.0f / (anchorView.getTop() + anchorView.getMeasuredHeight() / 2) * 255.0f);
            barAlpha = screenAlpha;
            // Past that point the value is held at fully opaque.
            if (barAlpha > 255) {
                barAlpha = 255;
            }
            
            int barColor = Color.argb(barAlpha, 255, 255, 255);
            headerBackground.setBackgroundColor(barColor);
            
            int overlayColor = Color.argb(barAlpha, 0, 0, 0);
            overlayView.setBackgroundColor(overlayColor);
            
            // The title goes from white to black as the bar becomes opaque.
            titleViewAlpha = (255 - barAlpha);
            int titleColor = Color.argb(255, titleViewAlpha, titleViewAlpha, titleViewAlpha);
            titleView.setTextColor(titleColor);
            
            lastScrollY = scrollY;
            
            // Dark icons take over once barAlpha reaches 130.
            if (titleViewAlpha > 125) {
                moreButton.setImageResource(R.drawable.xml_podcast_share);
                backButton.setImageResource(R.drawable.xml_podcast_back);
            } else {
                moreButton.setImageResource(R.drawable.xml_podcast_share_black);
                backButton.setImageResource(R.drawable.xml_podcast_back_black);
            }
            
            // This holds only when barAlpha truncates to 0, i.e. at or about a pixel from the top,
            // where the title is hidden instead of shown white.
            if (titleViewAlpha == 255) {
                titleView.setTextColor(getResources().getColor(R.color.transparent));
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
