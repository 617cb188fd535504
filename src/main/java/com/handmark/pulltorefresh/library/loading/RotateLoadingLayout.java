/*
 * Rotates the image through rotationMatrix as the pull grows and spins it two turns every 1200 ms
 * while refreshing. It relies on matrix scaling so setImageMatrix controls the pose. onDrawableSet
 * also starts the six note loops at 3000 ms and the disk spin, and it records the drawable's
 * centre as the rotation pivot. stopRefreshAnimation clears the spin and resets the matrix to
 * identity, so the next pull starts from zero degrees.
 */
package com.handmark.pulltorefresh.library.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class RotateLoadingLayout extends LoadingLayout {

	private final Animation rotateAnimation;
	private final Matrix rotationMatrix;
	/**
	 * Half the drawable's intrinsic size, set in onDrawableSet. These stay 0 if the drawable is
	 * null.
	 */
	private float centerX, centerY;

	private boolean pullEnabled = true;
	/**
	 * Read from attribute index 15, and true when the attribute is absent.
	 */
	private final boolean linearRotation;

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, int scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// By this point the superclass constructor has already run onDrawableSet and
		// stopRefreshAnimation through setLoadingDrawable and reset.
		linearRotation = attrs.getBoolean(15, true);
		// ImageView applies the image matrix only with ScaleType.MATRIX.
		arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
		rotationMatrix = new Matrix();
		arrowImage.setImageMatrix(rotationMatrix);
		rotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(linearInterpolator);
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	public void onDrawableSet(Drawable imageDrawable) {
		//生成音符
		TranslateAnimation animation =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -7.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

		animation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatCount(Animation.INFINITE);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(3000);
		musicNote1.startAnimation(animationSet);

		TranslateAnimation animation1 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 10.0f, Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);

		animation1.setRepeatCount(Animation.INFINITE);
		alphaAnimation1.setRepeatCount(Animation.INFINITE);

		AnimationSet animationSet1 = new AnimationSet(true);
		animationSet1.addAnimation(animation1);
		animationSet1.addAnimation(alphaAnimation1);
		animationSet1.setDuration(3000);
		musicNote2.startAnimation(animationSet1);

		TranslateAnimation animation2 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -10.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 10.0f);
		AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);

		animation2.setRepeatCount(Animation.INFINITE);
		alphaAnimation2.setRepeatCount(Animation.INFINITE);

		AnimationSet animationSet2 = new AnimationSet(true);
		animationSet2.addAnimation(animation2);
		animationSet2.addAnimation(alphaAnimation2);
		animationSet2.setDuration(3000);
		musicNote3.startAnimation(animationSet2);

		TranslateAnimation animation3 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -10.0f, Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -10.0f);
		AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);

		animation3.setRepeatCount(Animation.INFINITE);
		alphaAnimation3.setRepeatCount(Animation.INFINITE);

		AnimationSet animationSet3 = new AnimationSet(true);
		animationSet3.addAnimation(animation3);
		animationSet3.addAnimation(alphaAnimation3);
		animationSet3.setDuration(3000);
		musicNote4.startAnimation(animationSet3);

		TranslateAnimation animation4 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 10.0f, Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -5.0f);
		AlphaAnimation alphaAnimation4 = new AlphaAnimation(1.0f, 0.0f);

		animation4.setRepeatCount(Animation.INFINITE);
		alphaAnimation4.setRepeatCount(Animation.INFINITE);

		AnimationSet animationSet4 = new AnimationSet(true);
		animationSet4.addAnimation(animation4);
		animationSet4.addAnimation(alphaAnimation4);
		animationSet4.setDuration(3000);
		musicNote5.startAnimation(animationSet4);

		TranslateAnimation animation5 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 10.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 5.0f);
		AlphaAnimation alphaAnimation5 = new AlphaAnimation(1.0f, 0.0f);

		animation5.setRepeatCount(Animation.INFINITE);
		alphaAnimation5.setRepeatCount(Animation.INFINITE);

		AnimationSet animationSet5 = new AnimationSet(true);
		animationSet5.addAnimation(animation5);
		animationSet5.addAnimation(alphaAnimation5);
		animationSet5.setDuration(3000);
		musicNote6.startAnimation(animationSet5);

		Animation mAnimation=new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setDuration(2000);
		mAnimation.setRepeatCount(100);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setRepeatCount(Animation.INFINITE);
		diskImage.startAnimation(mAnimation);


		if (null != imageDrawable) {
			// For a 45 by 45 px drawable, 45/2 = 22.5 rounds to 23 on each axis.
			centerX = Math.round((float) imageDrawable.getIntrinsicWidth() / 2f);
			centerY = Math.round((float) imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void onReleaseToPull() {}

	@Override
	protected void onPullProgress(float scaleOfLimit) {
		// In linear mode 0.5 gives 45 degrees and 2.0 gives 180. Otherwise 0.5 gives -0 and clamps
		// to 0, 0.75 gives 90, and anything from 1.0 up gives 180.
		final float angle = linearRotation ? 90 * scaleOfLimit : Math.max(0, Math.min(180, 360 * scaleOfLimit - 180));

		// setRotate replaces the matrix contents, so each call sets an absolute angle instead of
		// adding to the last one.
		rotationMatrix.setRotate(angle, centerX, centerY);
		// The matrix is passed again so the image shows the new rotation.
		this.arrowImage.setImageMatrix(rotationMatrix);
	}

	@Override
	protected void startRefreshAnimation() {
		arrowImage.startAnimation(rotateAnimation);
	}

	@Override
	protected void stopRefreshAnimation() {
		arrowImage.clearAnimation();
		// reset calls this inside the superclass constructor, before rotationMatrix is assigned,
		// so the field can still be null here.
		if (null != rotationMatrix) {
			// Identity returns the image to zero degrees about its origin.
			rotationMatrix.reset();
			arrowImage.setImageMatrix(rotationMatrix);
		}
	}

	@Override
	protected void onReleaseStart() {}

}
