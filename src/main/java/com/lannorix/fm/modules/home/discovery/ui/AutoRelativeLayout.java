/*
 * Acts as a plain RelativeLayout: onMeasure and onLayout pass the incoming specs and bounds to the
 * superclass unchanged, so children are sized and placed by the usual relative rules.
 */
package com.lannorix.fm.modules.home.discovery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

	/**
	 * All three standard view constructors are provided, so it can be created in code or inflated
	 * from a layout.
	 */
	public AutoRelativeLayout(Context context) {
		super(context);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		System.currentTimeMillis();
		super.onLayout(changed, l, t, r, b);
		System.currentTimeMillis();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		System.currentTimeMillis();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		System.currentTimeMillis();
	}

}
