/*
 * A ScrollView that stretches its first child, a header ViewGroup, when the user drags down while
 * scrolled to the top. Finger travel times 1.5 is added to the header height and to every
 * ImageView child of the header. Stretches beyond 1.8 times the original height are ignored. On
 * lift a ValueAnimator runs from the stretch length down to 0, for 0.8 ms per pixel, and passes
 * its updates to a HeadZoomAnimatorListener.
 */
package com.lannorix.fm.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lannorix.fm.common.util.Logger;

public class HeadZoomVerticalScrollView extends ScrollView {

	public HeadZoomVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadZoomVerticalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 开始拖动时的Y坐标
	 */
	private float downY = 0;

	/**
	 * 缩放的view：就是Header
	 */
	private View zoomView;

	/**
	 * zoomView的原始高度
	 */
	private int zoomViewHeight = 0;

	/**
	 * zoomView中ImageView的原始高度
	 */
	private int imageHeight = 0;

	/**
	 * 是否正在滑动
	 */
	private boolean isDragging = false;
	/**
	 * 手指滑动距离的放大系数
	 */
	private float dragRatio = 1.5f;
	/**
	 * 最大的图片缩放比例
	 */
	private float maxZoomRatio = 1.8f;
	/**
	 * 回弹动画时长系数
	 */
	private float animationFactor = 0.8f;

	private int scrollOffset = 0;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// zoomView is taken only if the first child is a ViewGroup and none was set already.
		setOverScrollMode(OVER_SCROLL_NEVER);
		if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup
				&& zoomView == null) {
			zoomView = (ViewGroup) getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Original heights are read on the first touch, because measured sizes are not known at
		// inflate time. They stay fixed once positive, so later stretching does not change the
		// baseline.
		if (zoomViewHeight <= 0) {
			zoomViewHeight = this.zoomView.getMeasuredHeight();
		}
		// Uses the first direct ImageView child of the header.
		if (imageHeight <= 0) {
			if (this.zoomView instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) this.zoomView;
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					View view = viewGroup.getChildAt(i);
					if (view instanceof ImageView) {
						imageHeight = viewGroup.getChildAt(i).getMeasuredHeight();
						break;
					}
				}
			}
		}
		if (this.zoomView != null && zoomViewHeight > 0) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP: {
				isDragging = false;
				// For example, a 300 px header stretched to 390 gives 90, which animates 90 to 0
				// over 72 ms.
				float distance = this.zoomView.getMeasuredHeight() - zoomViewHeight;
				if (distance > 0) {
					ValueAnimator translationAnimator = ObjectAnimator.ofFloat(
							new float[] { distance, 0 }).setDuration(
							(long) (distance * animationFactor));
					Logger.logJoined("replyView setZoom.height", "" + this.zoomView.getMeasuredHeight(),
							"distance", String.valueOf(distance), "zoomViewHeight", "" + zoomViewHeight);
					translationAnimator
							.addUpdateListener(new HeadZoomAnimatorListener(
									this));
					translationAnimator.start();
				}
				// The lift is consumed only when the header was stretched.
				if (distance > 0) {
					result = true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// A drag starts only at scroll position 0, and downY is anchored at the first MOVE
				// seen there, not at ACTION_DOWN.
				if (!isDragging) {
					if (getScrollY() == 0) {
						downY = ev.getY();
					} else {
						result = super.onTouchEvent(ev);
						break;
					}
				}
				// For example, 40 px of downward travel gives 60. Upward travel is handed to
				// normal scrolling.
				int d = (int) ((ev.getY() - downY) * dragRatio);
				if (d < 0) {
					result = super.onTouchEvent(ev);
					break;
				} else {
					isDragging = true;
					zoom(d);
					if (d > 0) {
						result = true;
					}
				}
				break;
			}
			default: {
				result = super.onTouchEvent(ev);
				break;
			}
			}
		} else {
			return super.onTouchEvent(ev);
		}
		return result;
	}

	/**
	 * 按拉伸距离放大Header
	 * 
	 * @param distance
	 *            拉伸距离
	 */
	public final void zoom(float distance) {

		// ratio is the new height over the original height. For example, a 300 px header with
		// distance 300 gives 2.0, above 1.8, so the call does nothing and the header keeps its
		// last applied height. A negative distance is ignored in the same way.
		if (zoomViewHeight <= 0) {
			zoomViewHeight = this.zoomView.getMeasuredHeight();
		}
		float ratio = (float) ((zoomViewHeight + distance) / (zoomViewHeight * 1.0));
		if (ratio > maxZoomRatio) {
			return;
		} else if (ratio < 1.0f) {
			return;
		}

		ViewGroup.LayoutParams lp = this.zoomView.getLayoutParams();
		int newHeight = (int) (zoomViewHeight + distance);
		lp.height = newHeight;

        Logger.logJoined("setZoom.height", "" + lp.height, "distance", String.valueOf(distance), "zoomViewHeight", "" + zoomViewHeight);

		this.zoomView.setLayoutParams(lp);
		if (this.zoomView instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) this.zoomView;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View view = viewGroup.getChildAt(i);
				if (view instanceof ImageView) {
					// Every ImageView child gets the first image's original height plus distance.
					// The params are changed in place and take effect in the layout pass that the
					// header's setLayoutParams requests.
					viewGroup.getChildAt(i).getLayoutParams().height = (int) (imageHeight + distance);
				}
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
