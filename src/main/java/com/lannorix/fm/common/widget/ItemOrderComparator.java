package com.lannorix.fm.common.widget;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		LannorixViewPaper.PageOrderItem pageViewItemOrder1 = (LannorixViewPaper.PageOrderItem) paramObject1;
		LannorixViewPaper.PageOrderItem pageViewItemOrder2 = (LannorixViewPaper.PageOrderItem) paramObject2;
		// Sorts by ascending position; the subtraction assumes the difference fits in an int.
		return pageViewItemOrder1.position - pageViewItemOrder2.position;
	}
}
