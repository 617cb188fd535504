package com.lannorix.fm.common.widget;

import android.view.View;

/**
 * Click handler for SinleMultiLineView; it only checks whether an item listener is set.
 */
final class SinleMultiLineClickListener implements View.OnClickListener {
  final SinleMultiLineView owner;

  SinleMultiLineClickListener(SinleMultiLineView owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    if (owner.itemListener != null) {
      // The listener is read but not called.
      SinleMultiLineView.ItemListener listener = owner.itemListener;
    }
  }
}
