package com.lannorix.fm.common.widget;

/**
 * Checks whether the wheel has stopped scrolling; if so, snaps it to the
 * nearest item, otherwise checks again after a delay.
 */
final class WheelSnapRunnable implements Runnable {
	final WheelView wheel;

	WheelSnapRunnable(WheelView w) {
		wheel = w;
	}

	@Override
	public final void run() {
		final int controlY = wheel.getScrollY();
		// Equal values mean scrolling has stopped since the last check; otherwise the position is
		// recorded and checked again after settleDelay.
		final int alphaDiff = wheel.lastScrollY - controlY;
		if (alphaDiff == 0) {
			// Remainder is the distance past an item boundary, e.g. itemHeight 40, lastScrollY 130
			// gives position 3, itemY 10.
			final int itemY = wheel.lastScrollY % wheel.itemHeight;
			final int position = wheel.lastScrollY / wheel.itemHeight;
			if (itemY == 0) {
				wheel.selectedIndex = position + wheel.paddingCount;
				WheelView.notifySelected(wheel);
			} else {
				// More than half an item past the boundary snaps forward to the next item,
				// otherwise back.
				if (itemY > wheel.itemHeight / 2) {
					wheel.post(new WheelSnapUpRunnable(this, itemY, position));
				} else {
					wheel.post(new WheelSnapDownRunnable(this, itemY, position));
				}
			}
		} else {
			wheel.lastScrollY = wheel.getScrollY();
			wheel.postDelayed(wheel.scrollCheckTask, wheel.settleDelay);
		}
	}
}
