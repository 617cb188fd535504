/*
 * Row click handler for the option list: with an item listener set, it checks the clicked row,
 * redraws the list and reports the dialog and position; otherwise nothing changes.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class OptionItemClickListener implements View.OnClickListener {
  final OptionListDialog.OptionAdapter adapter;
  final int position;

  OptionItemClickListener(OptionListDialog.OptionAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    if (adapter.itemListener != null) {
      adapter.selectedIndex = position;
      adapter.notifyDataSetChanged();
      adapter.itemListener.onClick(adapter.dialog, position);
    }
  }
}
