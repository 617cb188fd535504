/*
 * Scrolls forward to the next item boundary and selects the next item; e.g. lastScrollY 130,
 * itemHeight 40, offset 10 scrolls to 160 and selects index 4 plus paddingCount.
 */
package com.lannorix.fm.common.widget;

final class WheelSnapUpRunnable implements Runnable {
	private final WheelSnapRunnable snapper;
	private final int offset;
	private final int steps;

	WheelSnapUpRunnable(final WheelSnapRunnable snapper, final int offset,
			final int steps) {
		this.snapper = snapper;
		this.offset = offset;
		this.steps = steps;
	}

	@Override
	public final void run() {
		snapper.wheel.smoothScrollTo(0, snapper.wheel.lastScrollY - offset
				+ snapper.wheel.itemHeight);
		snapper.wheel.selectedIndex = steps + snapper.wheel.paddingCount + 1;
		WheelView.notifySelected(snapper.wheel);
	}
}
