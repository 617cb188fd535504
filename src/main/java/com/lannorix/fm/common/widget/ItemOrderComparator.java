package com.lannorix.fm.common.widget;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		LannorixViewPaper.PageOrderItem localPageViewItemOrder1 = (LannorixViewPaper.PageOrderItem) paramObject1;
		LannorixViewPaper.PageOrderItem localPageViewItemOrder2 = (LannorixViewPaper.PageOrderItem) paramObject2;
		// Sorts by ascending position; the subtraction assumes the difference fits in an int.
		return localPageViewItemOrder1.position - localPageViewItemOrder2.position;
	}
}
