/*
 * When the finger lifts, updates the list's zoom state and then settles it. A positive scrollY is
 * scrolled back to 0 over 1000 ms through the list's scroller. Otherwise, a header at least
 * minHeight tall gets a 300 ms height animation toward minHeight.
 */
package com.lannorix.fm.common.widget;

import android.view.MotionEvent;

final class ZoomExpandableTouchListener implements ZoomImageExpandableListView.TouchHandler {
	private final ZoomImageExpandableListView zoomList;

	ZoomExpandableTouchListener(
			final ZoomImageExpandableListView zoomList) {
		this.zoomList = zoomList;
	}

	@Override
	public final void handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ZoomImageExpandableListView.updateZoomState(zoomList);

			// if scrolling up, then scroll to normal
			if (zoomList.getScrollY() > 0) {
				// The dy of -scrollY makes the scroll end exactly at 0; from 80 it moves by -80.
				zoomList.scroller.startScroll(0, zoomList.getScrollY(), 0,
						(0 - zoomList.getScrollY()), 1000);
				zoomList.invalidate();
				if (zoomList.zoomStateListener != null) {
					ZoomImageExpandableListView.ZoomStateListener listener = zoomList.zoomStateListener;
					ZoomImageExpandableListView.ExpandState state = ZoomImageExpandableListView.ExpandState.NORMAL;
				}
			} else {
				// For ints, minHeight - 1 < height is the same as height >= minHeight.
				if (zoomList.minHeight - 1 < zoomList.headerImage.getHeight()) {
					ZoomImageExpandableListView.HeightAnimation heightAnimation = zoomList.new HeightAnimation(
							zoomList.headerImage, zoomList.minHeight);
					heightAnimation.setDuration(300);
					zoomList.headerImage.startAnimation(heightAnimation);
				}
				if (zoomList.zoomStateListener != null) {
					ZoomImageExpandableListView.ZoomStateListener listener = zoomList.zoomStateListener;
					ZoomImageExpandableListView.ExpandState state = ZoomImageExpandableListView.ExpandState.ZOOMED;
				}
			}
		}
	}
}
