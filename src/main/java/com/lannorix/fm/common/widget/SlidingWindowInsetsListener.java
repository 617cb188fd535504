/*
 * Applies window insets to the pager by giving every child the same insets, instead of stopping at
 * the first child that consumes them, then reports for each side the smallest inset any child
 * returned.
 */
package com.lannorix.fm.common.widget;

import android.graphics.Rect;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

final class SlidingWindowInsetsListener implements OnApplyWindowInsetsListener {
  final SlidingViewPager pager;
  /**
   * One rect is reused on every inset pass.
   */
  private final Rect insetsRect;

  SlidingWindowInsetsListener(SlidingViewPager pager) {
    this.pager = pager;
    this.insetsRect = new Rect();
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
    // The pager's own handling runs first; if it consumed the insets, the children are skipped.
    WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, originalInsets);
    if (!applied.isConsumed()) {
      Rect res = insetsRect;
      res.left = applied.getSystemWindowInsetLeft();
      res.top = applied.getSystemWindowInsetTop();
      res.right = applied.getSystemWindowInsetRight();
      res.bottom = applied.getSystemWindowInsetBottom();
      for (int index = 0, childCount = pager.getChildCount(); index < childCount; ++index) {
        WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(index), applied);
        // Example: with a top inset of 24, if one child returns 0 while the others return 24, the
        // pager reports a top of 0.
        res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
        res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
        res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
        res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
      }
      applied = applied.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);
    }
    return applied;
  }
}
