/*
 * List scroll listener that turns raw scroll callbacks into up and down events for subclasses,
 * first forwarding each callback to an optional delegate. Each call compares the first visible
 * position and the first child's top with the values stored on the previous call.
 */
package com.lannorix.fm.common.widget;

import android.view.View;
import android.widget.AbsListView;

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {
  /**
   * Example: with the same first item, a top going from 0 to -60 is a 60 px change, so onScrollUp
   * fires; exactly 50 fires nothing.
   */
  private int threshold = 50;
  private int lastFirstVisible = 0;
  private int lastTop = 0;
  private AbsListView.OnScrollListener delegate = null;

  public abstract void onScrollUp();
  public abstract void onScrollDown();

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (delegate != null) {
      delegate.onScrollStateChanged(view, scrollState);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    if (delegate != null) {
      delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
    View topChild = view.getChildAt(0);
    // An empty list has no child, so its top is taken as 0.
    int newTop = topChild == null ? 0 : topChild.getTop();
    // With the same first item, only a top offset change beyond the threshold counts.
    if (firstVisibleItem != lastFirstVisible) {
      if (firstVisibleItem > lastFirstVisible) {
        onScrollUp();
      } else {
        onScrollDown();
      }
    } else if (lastTop - newTop > threshold) {
      onScrollUp();
    } else if (newTop - lastTop > threshold) {
      onScrollDown();
    }
    lastFirstVisible = firstVisibleItem;
    lastTop = newTop;
  }
}
