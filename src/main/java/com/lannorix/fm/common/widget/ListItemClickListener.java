/*
 * Click handler bound to one row that forwards its position and item to the adapter's item click
 * listener, which must be non-null when a click arrives.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class ListItemClickListener implements View.OnClickListener {
  final HeaderAdapter adapter;
  final int position;
  final Object item;

  ListItemClickListener(HeaderAdapter adapter, int position, Object item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    adapter.itemClickListener.onItemClick(position, item);
  }
}
