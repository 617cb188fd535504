/*
 * Smoothly scrolls the wheel to y = position * itemHeight; for example position 3 with itemHeight
 * 40 scrolls to y 120.
 */
package com.lannorix.fm.common.widget;

final class WheelScrollToItemRunnable implements Runnable {
	private final WheelView wheel;
	private final int position;

	WheelScrollToItemRunnable(final WheelView wheel, final int position) {
		this.wheel = wheel;
		this.position = position;
	}

	@Override
	public final void run() {
		wheel.smoothScrollTo(0, position * wheel.itemHeight);
	}
}
