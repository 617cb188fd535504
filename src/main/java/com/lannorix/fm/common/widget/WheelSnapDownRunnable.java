/*
 * Scrolls back by the leftover offset to the start of the current item and selects it, counting
 * padding rows; e.g. lastScrollY 130, itemHeight 40 gives offset 10, scroll to 120, index 3 plus
 * paddingCount.
 */
package com.lannorix.fm.common.widget;

final class WheelSnapDownRunnable implements Runnable {
	private final WheelSnapRunnable snapper;
	private final int offset;
	private final int steps;

	WheelSnapDownRunnable(final WheelSnapRunnable snapper, final int offset,
			final int steps) {
		this.snapper = snapper;
		this.offset = offset;
		this.steps = steps;
	}

	@Override
	public final void run() {
		snapper.wheel
				.smoothScrollTo(0, snapper.wheel.lastScrollY - offset);
		snapper.wheel.selectedIndex = steps
				+ snapper.wheel.paddingCount;
		WheelView.notifySelected(snapper.wheel);
	}
}
