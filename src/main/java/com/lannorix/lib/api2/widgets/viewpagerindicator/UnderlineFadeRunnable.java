/*
 * Fades the underline step by step: each run lowers the paint alpha by fadeDelta, clamped at zero,
 * and redraws. It reposts itself every 30 ms until the alpha reaches zero or fading is switched
 * off.
 */
package com.lannorix.lib.api2.widgets.viewpagerindicator;

final class UnderlineFadeRunnable implements Runnable {
	final UnderlinePageIndicator indicator;

	UnderlineFadeRunnable(UnderlinePageIndicator underlinepageindicator) {
		indicator = underlinepageindicator;
	}

	@Override
	public void run() {
		if (indicator.isFading) {
			int i = Math.max(indicator.paint.getAlpha() - indicator.fadeDelta,
					0);
			indicator.paint.setAlpha(i);
			indicator.invalidate();
			if (i > 0)
				indicator.postDelayed(this, 30L);
		}
	}
}
