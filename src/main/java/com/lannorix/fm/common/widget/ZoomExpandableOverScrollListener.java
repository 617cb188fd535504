/*
 * Resizes an expandable list's header image between minHeight and originalHeight as over-scroll
 * arrives. It acts only when the event is a touch and the header is no taller than originalHeight;
 * otherwise it returns false. A zero or positive delta shrinks the header, or, once the header is
 * at minHeight, scrolls the list by half the delta, and returns true. A negative delta grows the
 * header by half the delta and returns false.
 */
package com.lannorix.fm.common.widget;

final class ZoomExpandableOverScrollListener implements ZoomImageExpandableListView.OverScrollHandler {
	private final ZoomImageExpandableListView zoomList;

	ZoomExpandableOverScrollListener(
			final ZoomImageExpandableListView zoomList) {
		this.zoomList = zoomList;
	}

	@Override
	public final boolean handleOverScroll(int deltaY, boolean isTouchEvent) {
		if (zoomList.headerImage.getHeight() <= zoomList.originalHeight
				&& isTouchEvent) {
			if (deltaY >= 0) {
				if (zoomList.headerImage.getHeight() > zoomList.minHeight) {
					// Clamped at minHeight; e.g. height 200, delta 30, minHeight 180 gives 180
					// rather than 170.
					zoomList.headerImage.getLayoutParams().height = zoomList.headerImage
							.getHeight()
							- deltaY > zoomList.minHeight ? zoomList.headerImage
							.getHeight() - deltaY : zoomList.minHeight;
					zoomList.headerImage.requestLayout();
				} else {
					zoomList.scrollBy(0, deltaY / 2);
					if (zoomList.zoomStateListener != null) {
						ZoomImageExpandableListView.ZoomStateListener listener = zoomList.zoomStateListener;
						ZoomImageExpandableListView.ExpandState state = ZoomImageExpandableListView.ExpandState.NORMAL;
					}
				}
				return true;
			} else {
				if (zoomList.headerImage.getHeight() - deltaY / 2 < zoomList.minHeight)
					return false;
				// Capped at originalHeight; e.g. height 300, delta -40, originalHeight 310 gives
				// 310 rather than 320.
				zoomList.headerImage.getLayoutParams().height = zoomList.headerImage
						.getHeight()
						- deltaY / 2 < zoomList.originalHeight ? zoomList.headerImage
						.getHeight() - deltaY / 2 : zoomList.originalHeight;
				zoomList.headerImage.requestLayout();
				if (zoomList.zoomStateListener != null) {
					ZoomImageExpandableListView.ZoomStateListener listener = zoomList.zoomStateListener;
					ZoomImageExpandableListView.ExpandState state = ZoomImageExpandableListView.ExpandState.ZOOMED;
				}
			}
		}
		return false;
	}
}
