/*
 * Resizes a list's header image on over-scroll, but only for touch events while the header is at
 * most originalHeight tall. A negative delta grows the header by half the delta, capped at
 * originalHeight, and returns false. A zero or positive delta shrinks the header down to minHeight
 * and returns true; at minHeight it scrolls the list by half the delta and returns true only while
 * the zooming flag is set.
 */
package com.lannorix.fm.common.widget;

final class ZoomListOverScrollListener implements ZoomImageListView.OverScrollHandler {
	private final ZoomImageListView zoomList;

	ZoomListOverScrollListener(final ZoomImageListView zoomList) {
		this.zoomList = zoomList;
	}

	@Override
	public final boolean handleOverScroll(int deltaY, boolean isTouchEvent) {
		if (zoomList.headerImage.getHeight() <= zoomList.originalHeight
				&& isTouchEvent) {
			if (deltaY < 0) {
				if (zoomList.headerImage.getHeight() - deltaY / 2 < zoomList.minHeight)
					return false;
				// For example, height 300, delta -40, originalHeight 310 gives min(320, 310) =
				// 310.
				zoomList.headerImage.getLayoutParams().height = zoomList.headerImage
						.getHeight()
						- deltaY / 2 < zoomList.originalHeight ? zoomList.headerImage
						.getHeight() - deltaY / 2 : zoomList.originalHeight;
				zoomList.headerImage.requestLayout();
				if (zoomList.zoomStateListener != null) {
					ZoomImageListView.ZoomStateListener listener = zoomList.zoomStateListener;
					ZoomImageListView.ExpandState state = ZoomImageListView.ExpandState.ZOOMED;
				}
			} else {
				if (zoomList.headerImage.getHeight() > zoomList.minHeight) {
					// Clamped at minHeight; e.g. height 200, delta 30, minHeight 180 gives 180.
					zoomList.headerImage.getLayoutParams().height = zoomList.headerImage
							.getHeight()
							- deltaY > zoomList.minHeight ? zoomList.headerImage
							.getHeight() - deltaY : zoomList.minHeight;
					zoomList.headerImage.requestLayout();
					return true;
				} else if (zoomList.zooming) {
					zoomList.scrollBy(0, deltaY / 2);
					if (zoomList.zoomStateListener != null) {
						ZoomImageListView.ZoomStateListener listener = zoomList.zoomStateListener;
						ZoomImageListView.ExpandState state = ZoomImageListView.ExpandState.NORMAL;
					}
					return true;
				}
			}
		}
		return false;
	}
}
