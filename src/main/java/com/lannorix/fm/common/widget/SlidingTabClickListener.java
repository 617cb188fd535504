/*
 * Tab click handler: finds the clicked tab's index in the strip and moves the pager there when it
 * differs from the current page.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class SlidingTabClickListener implements View.OnClickListener {
  final SlidingTabLayout owner;

  SlidingTabClickListener(SlidingTabLayout owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    int position = owner.tabStrip.indexOfChild(v);
    // A view not found among the strip's children gives -1 and is ignored.
    if (position != -1) {
      if (owner.viewPager.getCurrentItem() != position) {
        if (owner.smoothScroll) {
          // When smoothScroll is set the page changes without animation; otherwise the
          // one-argument call uses the pager's default behavior.
          owner.viewPager.setCurrentItem(position, false);
        } else {
          owner.viewPager.setCurrentItem(position);
        }
        if (owner.tabSelectListener != null) {
          // The listener is read but not called.
          TabSelectListener listener = owner.tabSelectListener;
        }
      } else if (owner.tabSelectListener != null) {
        TabSelectListener listener = owner.tabSelectListener;
      }
    }
  }
}
