/*
 * Sizes a TextView's compound drawables to its text size once the view has been laid out, applies
 * them, and then unregisters itself, so the work runs on a single layout change. The only
 * constructor fills just the left slot, so the top, right and bottom drawables are always null.
 */
package com.lannorix.fm.common.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

final class CompoundDrawablesListener implements View.OnLayoutChangeListener {
	
	final Drawable drawableLeft;
	final Drawable drawableTop;
	final Drawable drawableRight;
	final Drawable drawableBottom;
	final TextView textView;
	
	CompoundDrawablesListener(Drawable left, TextView view) {
		drawableLeft = left;
		drawableTop = null;
		drawableRight = null;
		drawableBottom = null;
		textView = view;
	}

	/**
	 * Each non-null drawable gets a square whose side is getTextSize() cast to int. For example, a
	 * text size of 42.5f px gives bounds 0,0,42,42 because the cast truncates.
	 */
	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (drawableLeft != null) {
			drawableLeft.setBounds(0, 0, (int) textView.getTextSize(), (int) textView.getTextSize());
		}
		if (drawableTop != null) {
			drawableTop.setBounds(0, 0, (int) textView.getTextSize(), (int) textView.getTextSize());
		}
		if (drawableRight != null) {
			drawableRight.setBounds(0, 0, (int) textView.getTextSize(), (int) textView.getTextSize());
		}
		if (drawableBottom != null) {
			drawableBottom.setBounds(0, 0, (int) textView.getTextSize(), (int) textView.getTextSize());
		}
		// Bounds are set first because setCompoundDrawables draws each drawable at its current
		// bounds.
		textView.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
		// Removing the listener after its first call stops later layout passes from sizing and
		// applying the drawables again.
		if (Build.VERSION.SDK_INT >= 11) {
			textView.removeOnLayoutChangeListener(this);
		}
	}

}
