/*
 * Extends ListView with a header image that shrinks as the list scrolls past the top padding, down
 * to minHeight. Over-scroll and touch events go first to a ZoomListOverScrollListener and a
 * ZoomListTouchListener built with this view, and the default over-scroll runs only when the
 * handler returns false. A Scroller moves the view through computeScroll, and updateZoomState
 * moves the state only from NORMAL to ZOOMED, never back. The fields are left package-visible so
 * that the handlers can read and change them.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

public class ZoomImageListView extends ListView implements AbsListView.OnScrollListener {
	ImageView headerImage;
	Scroller scroller;
	ZoomListener zoomListener;
	ZoomStateListener zoomStateListener;
	int originalHeight = -1;
	/**
	 * -1 means unset; the shrink in onScrollChanged stops at this height.
	 */
	int minHeight = -1;
	private int duration = 0;
	/**
	 * Not read within this class; left package-visible for the handlers.
	 */
	boolean zooming = false;
	int threshold = 50;

	/**
	 * Built before init runs, so scroller is still null while these handlers are constructed.
	 */
	private OverScrollHandler overScrollHandler = new ZoomListOverScrollListener(this);
	private TouchHandler touchHandler = new ZoomListTouchListener(this);

	/**
	 * TargetView zoom state. The zoom view is initially in its NORMAL state and switches to ZOOMED once
	 * the pull passes the threshold.
	 */
	private enum ZoomState {
		NORMAL, ZOOMED
	}

	public static enum ExpandState {
		NORMAL, ZOOMED
	}

	/**
	 * Current zoom automatic state.
	 */
	ZoomState zoomState = ZoomState.NORMAL;

	// Switches to ZOOMED when the scroll or the header height passes the threshold and a zoom listener is set
	static void updateZoomState(ZoomImageListView view) {
		if (view.getScrollY() > view.threshold && view.zoomListener != null && view.zoomState == ZoomState.NORMAL) {
			view.zoomState = ZoomState.ZOOMED;
		}
		// headerImage must be non-null; with minHeight 200 and threshold 50 the state switches at
		// a header height of 250.
		if (view.headerImage.getHeight() >= view.minHeight + view.threshold && view.zoomListener != null
				&& view.zoomState == ZoomState.NORMAL) {
			view.zoomState = ZoomState.ZOOMED;
		}
	}

	public ZoomImageListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ZoomImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZoomImageListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Animation time in milliseconds.
		duration = 300;
		scroller = new Scroller(context);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void computeScroll() {
		/*Run scroll SIDE-EFFECT of the scroller.*/
		if (scroller.computeScrollOffset()) {
			/*Return the current offset of the scroller.*/
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Each invalidation leads to another computeScroll until the scroller reports it is
			// done.
			postInvalidate();
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Returning true from the handler skips the list's built-in over-scroll for this delta.
		boolean handled = overScrollHandler.handleOverScroll(deltaY, isTouchEvent);
		return handled ? true : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (headerImage != null) {
			View parent = (View) headerImage.getParent();
			// Shrinks the header by how far its parent sits above the top padding, clamped to
			// minHeight, then pins the parent to top 0. Parent top -40 with a 300-tall header
			// gives 260.
			if (parent.getTop() < getPaddingTop()) {
				if (headerImage.getHeight() > minHeight) {
					headerImage.getLayoutParams().height = (int) (Math.max(headerImage.getHeight()
							- (getPaddingTop() - parent.getTop()), minHeight));
					parent.layout(parent.getLeft(), 0, parent.getRight(), parent.getHeight());
					headerImage.requestLayout();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		/* Handle the animations pull gesture */
		touchHandler.handleTouch(ev);
		/*Let the list view do its intended behaviour*/
		return super.onTouchEvent(ev);
	}

	/**
	 * Interpolates the target's layout height linearly from the height captured at construction:
	 * start 100, target 300 and time 0.25 give 300 − 200 × 0.75 = 150.
	 */
	public final class HeightAnimation extends Animation {
		View target;
		int targetHeight;
		int heightDelta;
		int startHeight;

		HeightAnimation(View v, int targetHeight) {
			this.target = v;
			this.targetHeight = targetHeight;
			this.startHeight = v.getHeight();
			this.heightDelta = targetHeight - startHeight;
		}

		@Override
		protected final void applyTransformation(float interpolatedTime, Transformation t) {
			int height = (int) (targetHeight - heightDelta * (1.0f - interpolatedTime));
			target.getLayoutParams().height = height;
			target.requestLayout();
		}
	}

	interface TouchHandler {
		void handleTouch(MotionEvent event);
	}

	interface OverScrollHandler {
		boolean handleOverScroll(int deltaY, boolean isTouchEvent);
	}

	public interface ZoomStateListener {
	}

	public interface ZoomListener {
	}
}
