/*
 * Click listener that dismisses its option dialog; the dialog attaches it to its close icon.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  final OptionListDialog dialog;

  DismissClickListener(OptionListDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
