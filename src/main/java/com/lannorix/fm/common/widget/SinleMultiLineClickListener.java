/*
 * Click listener for a SingleLineMultiLineView that checks the owner's itemListener field and,
 * whether it is set or null, makes no visible change.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class SinleMultiLineClickListener implements View.OnClickListener {
  final SingleLineMultiLineView owner;

  SinleMultiLineClickListener(SingleLineMultiLineView owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    if (owner.itemListener != null) {
      // The listener is read but not called.
      SingleLineMultiLineView.ItemListener listener = owner.itemListener;
    }
  }
}
