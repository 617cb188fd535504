/*
 * Sorts PageInfo entries by ascending order field; e.g. orders 3 and 1 compare as 2, placing 1
 * first.
 */
package com.lannorix.fm.common.widget;

import java.util.Comparator;

final class SlidingPageOrderComparator implements Comparator {
  @Override
  public final int compare(Object lhs, Object rhs) {
    return ((SlidingViewPager.PageInfo) lhs).order - ((SlidingViewPager.PageInfo) rhs).order;
  }
}
