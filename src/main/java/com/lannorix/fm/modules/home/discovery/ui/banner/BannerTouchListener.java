/*
 * Restarts the banner's five-second auto-scroll countdown when a touch on the pager ends.
 */
package com.lannorix.fm.modules.home.discovery.ui.banner;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	final BannerController controller;

	BannerTouchListener(BannerController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		/* restart timer when up action occurs **/
		case MotionEvent.ACTION_UP:
			controller.scheduleNext();
			break;
		}
		// Returning false leaves the touch unconsumed, so the pager still handles swipes.
		return false;
	}
}
