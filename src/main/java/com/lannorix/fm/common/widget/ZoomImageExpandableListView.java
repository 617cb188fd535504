/*
 * Extends ExpandableListView with a header image that shrinks as the list scrolls and with top and
 * bottom bars and a title that fade with the scroll offset. Over-scroll and touch events go first
 * to handler objects built with this view; when the over-scroll handler returns true, the default
 * over-scroll is skipped. The Scroller drives computeScroll, and updateZoomState only moves the
 * state from NORMAL to ZOOMED. Fields are package-visible so those handlers can read and change
 * them.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

public class ZoomImageExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
	ImageView headerImage;
	Scroller scroller;
	ZoomListener zoomListener;
	ZoomStateListener zoomStateListener;
	private View topBar;
	private TextView titleText;
	private View bottomBar;
	/**
	 * -1 means unset; onScrollChanged divides by minHeight, so it should be set to a positive
	 * height before scrolling.
	 */
	int originalHeight = -1;
	public int minHeight = -1;
	private int duration = 0;
	/**
	 * Pixels the scroll or header height must exceed for updateZoomState to switch to ZOOMED.
	 */
	int threshold = 50;

	/**
	 * Field initializers run before init, so scroller is still null while these handlers are
	 * constructed.
	 */
	private OverScrollHandler overScrollHandler = new ZoomExpandableOverScrollListener(this);
	private TouchHandler touchHandler = new ZoomExpandableTouchListener(this);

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
	static void updateZoomState(ZoomImageExpandableListView view) {
		if (view.getScrollY() > view.threshold && view.zoomListener != null && view.zoomState == ZoomState.NORMAL) {
			view.zoomState = ZoomState.ZOOMED;
		}
		// headerImage must be non-null here; with minHeight 200 the state switches once the header
		// is at least 250 tall.
		if (view.headerImage.getHeight() >= view.minHeight + view.threshold && view.zoomListener != null
				&& view.zoomState == ZoomState.NORMAL) {
			view.zoomState = ZoomState.ZOOMED;
		}
	}

	public ZoomImageExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ZoomImageExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		duration = 500;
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
			// The new frame calls computeScroll again, repeating until the scroller finishes.
			postInvalidate();
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The handler sees each over-scroll first; returning true suppresses the list's own
		// over-scroll.
		boolean handled = overScrollHandler.handleOverScroll(deltaY, isTouchEvent);
		return handled ? true : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (headerImage != null) {
			View parent = (View) headerImage.getParent();
			//处理向下的滑动偏量超出。。。
			if (parent.getTop() < getPaddingTop()) {
				if (headerImage.getHeight() > minHeight) {
					headerImage.getLayoutParams().height = (int) (Math.max(headerImage.getHeight()
							- (getPaddingTop() - parent.getTop()), minHeight));
					parent.layout(parent.getLeft(), 0, parent.getRight(), parent.getHeight());
					headerImage.requestLayout();
				}
			}
			//处理改变背景
			if (t >= 0) {
				// Alpha rises with scroll: t 100 with minHeight 200 gives 127, and t ≥ 200 caps at
				// 255.
				int y = (int) (t * 1.0f / minHeight * 255);
				if (y > 255) {
					y = 255;
				}
				int topColor = Color.argb(y, 255, 255, 255);
				if (topBar != null) {
					topBar.setBackgroundColor(topColor);
				}
				int bottomColor = Color.argb(y, 0, 0, 0);
				if (bottomBar != null) {
					bottomBar.setBackgroundColor(bottomColor);
				}
				// The title gray is the inverse of the alpha, and the title stays visible while
				// color > 125, i.e. alpha below 130.
				int color = 255 - y;
				int textColor = Color.argb(255, color, color, color);
				// Returning here also skips nothing else, since the title is the last step.
				if (titleText == null) {
					return;
				}
				titleText.setTextColor(textColor);
				if (color > 125) {
					titleText.setVisibility(View.VISIBLE);
				} else {
					titleText.setVisibility(View.GONE);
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
	 * Animates the view's layout height from its height at construction to targetHeight. For start
	 * 300 and target 200 (delta -100), time 0.5 gives 200 + 100 × 0.5 = 250.
	 */
	public final class HeightAnimation extends Animation {
		View target;
		int targetHeight;
		int heightDelta;
		int startHeight;

		protected HeightAnimation(View v, int targetHeight) {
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
