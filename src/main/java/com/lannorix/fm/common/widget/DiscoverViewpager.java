/*
 * A ViewPager that lets nested ViewPager children take horizontal drags, so swiping over an inner
 * pager turns its pages rather than this pager's.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class DiscoverViewpager extends ViewPager {
	public DiscoverViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	PointF startPoint = new PointF();
	PointF lastPoint = new PointF();

	/**
	 * Any other ViewPager under the touch counts as scrollable, whatever page it is on, so this
	 * pager leaves the drag to it; other views get the default check.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// nestedViewpager可以scroll
		if (v != this && v instanceof ViewPager) {
			return true;
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
}
