/*
 * Steps a zoom view back to its original height: each message refreshes the offset, clamps it at
 * 0, and sets height to originalHeight plus half the offset. It re-sends itself every 10 ms until
 * the offset reaches 0, then sets the offset to -1.
 */
package com.lannorix.fm.common.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

final class ZoomScrollHandler extends Handler {
	private final ZoomScrollView scrollView;

	ZoomScrollHandler(final ZoomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void handleMessage(Message msg) {
		scrollView.updateOffset();
		if (scrollView.offset < 0) {
			scrollView.offset = 0;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.zoomView
				.getLayoutParams();
		// For example, originalHeight 300 and offset 60 give 330.
		layoutParams.height = (scrollView.originalHeight + scrollView.offset / 2);
		scrollView.zoomView.setLayoutParams(layoutParams);
		if (scrollView.offset != 0) {
			scrollView.handler.sendEmptyMessageDelayed(1, 10L);
			return;
		}
		scrollView.offset = -1;
	}
}
