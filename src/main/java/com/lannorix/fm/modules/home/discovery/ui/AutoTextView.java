/*
 * Acts as a plain TextView: onMeasure passes the parent's width and height specs to the superclass
 * unchanged, and all three standard view constructors are available for code or layout inflation.
 */
package com.lannorix.fm.modules.home.discovery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoTextView extends TextView {

	public AutoTextView(Context context) {
		super(context);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		System.currentTimeMillis();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		System.currentTimeMillis();
	}

}
