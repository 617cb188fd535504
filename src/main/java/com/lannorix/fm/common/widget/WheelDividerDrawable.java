/*
 * Reads the wheel's selected-area border every time it draws and strokes lines across the full
 * view width with the wheel's border paint.
 */
package com.lannorix.fm.common.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A {@link Drawable} that draws the two horizontal divider lines of the wheel.
 */
final class WheelDividerDrawable extends Drawable {

	private final WheelView wheel;

	WheelDividerDrawable(final WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public final void draw(final Canvas canvas) {
		// Computed on each draw, so the lines follow the wheel's current border; entries 0 and 1
		// are the two y positions.
		final int[] bounds = WheelView.obtainSelectedAreaBorder(wheel);
		// draw two horizontal dividers
		canvas.drawLine(0, bounds[0], wheel.viewWidth, bounds[0],
				wheel.borderPaint);
		canvas.drawLine(0, bounds[1], wheel.viewWidth, bounds[1],
				wheel.borderPaint);
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}
}
