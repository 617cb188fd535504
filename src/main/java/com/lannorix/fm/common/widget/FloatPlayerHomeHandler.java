/*
 * Handles the message that FloatPlayerView's logcat watcher posts when it spots HOME. It hides the
 * loading overlay and shows the memory overlay on the thread that created the handler, and it
 * ignores the message contents.
 */
package com.lannorix.fm.common.widget;

import android.os.Handler;
import android.os.Message;

import com.lannorix.lib.util.MemoryOverlayManager;

/**
 * 关闭大悬浮窗
 * 
 */

final class FloatPlayerHomeHandler extends Handler {
	final FloatPlayerView window;

	FloatPlayerHomeHandler(FloatPlayerView window) {
		this.window = window;
	}

	@Override
	public final void handleMessage(Message msg) {
		MemoryOverlayManager.hideLoadingOverlay(window.context);
		MemoryOverlayManager.showMemoryOverlay(window.context);
	}
}
