/*
 * Deferred task that sets the pager's scroll state to 0 and then calls settle on it.
 */
package com.lannorix.fm.common.widget;

final class SlidingPagerSettleRunnable implements Runnable {
  final SlidingViewPager pager;

  SlidingPagerSettleRunnable(SlidingViewPager pager) {
    this.pager = pager;
  }

  @Override
  public final void run() {
    pager.setScrollState(0);
    pager.settle();
  }
}
