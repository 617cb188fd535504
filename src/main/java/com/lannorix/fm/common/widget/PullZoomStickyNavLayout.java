/*
 * Stretches a header above a StickyNavLayout when it is pulled down and bounces it back on
 * release, using hooks from PullZoomBaseView. canPull allows a pull only when no pull state is
 * active and the content is at its top; onPull grows the header container by the pull offset, and
 * applyOffset stretches image children and shifts the others down to match. onPullRelease starts
 * BounceRunnable, which reposts itself each frame and eases the height back to the cached
 * unstretched height.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.lannorix.fm.common.util.Logger;

public class PullZoomStickyNavLayout extends PullZoomBaseView<StickyNavLayout> {

    /** Unstretched height of the header's image */
    private int imageHeight = 0;
    
    /** Unstretched height of the header container */
    private int cachedHeaderHeight = 0;
    
    private Interpolator interpolator = new DecelerateInterpolator(2f);
    
    /** Restores the header after a pull is released */
    private BounceRunnable bounceAnimator = new BounceRunnable();
    
    public PullZoomStickyNavLayout(Context context) {
        this(context, null);
    }
    
    public PullZoomStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final boolean canPull() {
        // A missing content view, a nonzero pullState or scrolled content all refuse the pull.
        return pullState == 0 ? (getContentView() != null ? getContentView().getScrollY() <= 0 : false) : false;
    }

    @Override
    protected final void onPull(float mOffset) {
        // The sign is dropped, so pulls in either direction stretch the same way.
        mOffset = Math.abs(mOffset);
        
        // Stretch ratio: header 300 with offset 150 gives 1.5; a ratio above maxZoom skips the
        // frame and keeps the last size.
        float scale = (getHeaderHeight() + mOffset) / getHeaderHeight();
        if (scale > maxZoom) {
            return;
        }
        if (scale < 0) {
            return;
        }
        
        // A fresh pull stops a running bounce so the two don't both set the height.
        if (bounceAnimator != null && !bounceAnimator.isFinished()) {
            bounceAnimator.stop();
        }
        if (headerContainer != null) {
            ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
            lp.height = (int)(getHeaderHeight() + mOffset);
            headerContainer.setLayoutParams(lp);
            applyOffset(mOffset);
        }
    }

    private void applyOffset(float mOffset) {
        mOffset = Math.abs(mOffset);
        // The first ImageView child's height is cached once and used as the image baseline from
        // then on.
        if (imageHeight <= 0 && headerContent instanceof ViewGroup) {
            ViewGroup headerContentViewGroup = (ViewGroup) headerContent;
            for (int i = 0; i < headerContentViewGroup.getChildCount(); i++) {
                if (!(headerContentViewGroup.getChildAt(i) instanceof ImageView)) {
                    continue;
                }
                imageHeight = headerContentViewGroup.getChildAt(i).getMeasuredHeight();
                break;
            }
        }
        if (headerContent instanceof ViewGroup) {
            ViewGroup headerContentViewGroup = (ViewGroup) headerContent;
            for (int i = 0; i < headerContentViewGroup.getChildCount(); i++) {
                if (!(headerContentViewGroup.getChildAt(i) instanceof ImageView)) {
                    // Non-image children move down with the stretch; each image child's height
                    // grows by the offset instead.
                    headerContentViewGroup.getChildAt(i).setTranslationY(mOffset);
                    continue;
                }
                ImageView imageView = (ImageView) headerContentViewGroup.getChildAt(i);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.height = (int)(imageHeight + mOffset);
            }
        }
        Logger.logJoined("mHeaderContainer", headerContainer.getMeasuredHeight() + "", getHeaderHeight() + "");
    }
    
    @Override
    protected final void onPullRelease() {
        // The current stretch ratio times releaseScale becomes the bounce duration in ms, so a
        // larger stretch bounces back more slowly.
        float scale = headerContainer.getHeight() / ((float)getHeaderHeight());
        bounceAnimator.start(scale * releaseScale);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public final int getHeaderHeight() {
        // Cached on the first call after measurement, so later reads stay at the unstretched size
        // even while the container is stretched.
        if (headerContainer != null && cachedHeaderHeight <= 0) {
            cachedHeaderHeight = headerContainer.getMeasuredHeight();
        }
        return cachedHeaderHeight;
    }
    
    /**
     * Runs on the UI thread through post and reposts itself each frame until the bounce time has
     * passed.
     */
    private final class BounceRunnable implements Runnable {

        protected float startScale;
        protected float duration;
        /**
         * Starts finished, so onPull's stop check does nothing before the first release.
         */
        protected boolean finished = true;
        protected long startTime;
        
        public final void stop() {
            this.finished = true;
        }
        
        public final boolean isFinished() {
            return finished;
        }
        
        @Override
        public final void run() {
            if (headerContent == null || finished) {
                return;
            }
            // A header at or below its base size is not resized.
            if (startScale > 1) {
                long now = System.currentTimeMillis();
                // Fraction of the duration elapsed; past 1 the header snaps exactly to the base
                // height and the children reset.
                float input = (now - startTime) / duration;
                ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
                if (input > 1f) {
                    lp.height = getHeaderHeight();
                    headerContainer.setLayoutParams(lp);
                    applyOffset(0);
                    finished = true;
                } else {
                    float diff = startScale - 1F;
                    // Eases from startScale to 1 with a 1-(1-t)^4 curve: startScale 1.5 at t 0.5
                    // gives 1.5-0.5*0.9375 = 1.03125.
                    float output = startScale - diff * interpolator.getInterpolation(input);
                    lp.height = (int)(getHeaderHeight() * output);
                    headerContainer.setLayoutParams(lp);
                    // Child offsets follow the image height rather than the container height.
                    applyOffset((output - 1) * imageHeight);
                    post(this);
                }
            }
        }
        
        public final void start(float newDuration) {
            if (headerContent != null) {
                startTime = System.currentTimeMillis();
                duration = newDuration;
                // The start ratio is read from the container's current height, not from the
                // argument.
                startScale = headerContainer.getHeight() / ((float)getHeaderHeight());
                finished = false;
                post(this);
            }
        }
        
    }
    
}
