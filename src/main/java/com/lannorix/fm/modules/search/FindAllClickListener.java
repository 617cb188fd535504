/*
 * Forwards a click on a group header's view-all text to the listener the owning adapter holds at
 * that moment, so a later setClickListener call also applies to headers that are already bound.
 */
package com.lannorix.fm.modules.search;

import android.view.View;

/**
 * 查看全部
 */
final class FindAllClickListener implements View.OnClickListener {

  final SearchResultExpandableAdapter ownerExpandableAdapter;

  FindAllClickListener(SearchResultExpandableAdapter ownerExpandableAdapter) {
    this.ownerExpandableAdapter = ownerExpandableAdapter;
  }

  @Override
  public void onClick(View v) {
    ownerExpandableAdapter.clickListener.onClick(v);
  }
}
