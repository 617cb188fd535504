/*
 * Reports the pager position as an index into a LoopAdapter's real items rather than its huge
 * virtual position. With no adapter it reports 0, and with another adapter type it reports the
 * plain position.
 */
package com.lannorix.fm.common.widget.bannnerView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.lannorix.fm.common.widget.ChildViewPager;

public class BannerViewPager extends ChildViewPager {

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerViewPager(Context context) {
		super(context);
	}

	@Override
	public int getCurrentItem() {
		int current = super.getCurrentItem();
		PagerAdapter adapter = getAdapter();
		if (adapter == null) {
			current = 0;
		} else if (adapter instanceof LoopAdapter) {
			// The result is current % count: virtual position 7 with 3 items gives 1, and zero
			// items give 0 rather than a division by zero.
			int count = ((LoopAdapter) adapter).getItemCount();
			int offset = current - 100000000 * count;
			if (offset > 0) {
			} else if (offset < 0) {
				offset = Math.abs(offset);
			}
			// 没有数据时位置为 0
			current = count == 0 ? 0 : (current % count);
		}
		return current;
	}
}
