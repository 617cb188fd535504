/*
 * Drives the arrow image through quarter turns. When release starts it turns 90 degrees,
 * counter-clockwise for PULL_FROM_START and clockwise for every other mode. When the header
 * returns to the pull state it turns back. Both rotations run for 150 ms at a linear rate and keep
 * their end angle through fillAfter. Starting or stopping a refresh clears the animation, so the
 * arrow drops back to its unrotated pose.
 */
package com.handmark.pulltorefresh.library.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

@SuppressLint("ViewConstructor")
public final class ArrowLoadingLayout extends LoadingLayout {

    private final Animation releaseAnimation, pullAnimation;
    private boolean rotating = true;

    public ArrowLoadingLayout(Context context, PullToRefreshBase.Mode mode, int orientation, TypedArray attrs) {
        super(context, mode, orientation, attrs);

        // The same angle is the end of the pull rotation and the start of the release rotation, so
        // the release animation undoes the pull animation exactly.
        final int rotateAngle = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -90 : 90;

        pullAnimation = new RotateAnimation(0, rotateAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        pullAnimation.setInterpolator(linearInterpolator);
        pullAnimation.setDuration(150);
        pullAnimation.setFillAfter(true);

        releaseAnimation = new RotateAnimation(rotateAngle, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        releaseAnimation.setInterpolator(linearInterpolator);
        releaseAnimation.setDuration(150);
        releaseAnimation.setFillAfter(true);
    }

    @Override
    protected void onPullProgress(float scaleOfLayout) {}

    @Override
    protected void onDrawableSet(Drawable imageDrawable) {}

    @Override
    protected void onReleaseToPull() {
            // Only reverses after showReleasing has played the pull animation, so a header that
            // never reached release does not spin backwards from zero.
            if (pullAnimation == arrowImage.getAnimation()) {
                arrowImage.startAnimation(releaseAnimation);
            }
    }

    @Override
    protected void startRefreshAnimation() {
        // Clearing drops the fillAfter end state, so the arrow is unrotated while refreshing.
        arrowImage.clearAnimation();
    }

    @Override
    protected void onReleaseStart() {
        arrowImage.startAnimation(pullAnimation);
    }

    @Override
    protected void stopRefreshAnimation() {
        arrowImage.clearAnimation();
    }
}
