/*
 * Sorts page items by ascending position by subtracting positions; for example 2 and 5 give -3, so
 * position 2 comes first.
 */
package com.lannorix.fm.common.widget;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {
	@Override
	public final int compare(Object lhs, Object rhs) {
		LannorixViewPaper.PageOrderItem pageViewItemOrder1 = (LannorixViewPaper.PageOrderItem) lhs;
		LannorixViewPaper.PageOrderItem pageViewItemOrder2 = (LannorixViewPaper.PageOrderItem) rhs;
		return pageViewItemOrder1.position - pageViewItemOrder2.position;
	}
}
