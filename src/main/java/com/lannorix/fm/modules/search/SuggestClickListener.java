/*
 * Sends a tapped suggestion's text to the adapter's SearchListener and records a suggestion
 * analytics event, taking the Context from the holder's title view. With no listener set, the tap
 * does nothing.
 */
package com.lannorix.fm.modules.search;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class SuggestClickListener implements View.OnClickListener {
  final SuggestAdapter adapter;
  final String keyword;
  final SuggestAdapter.SuggestViewHolder holder;

  SuggestClickListener(SuggestAdapter adapter, String keyword, SuggestAdapter.SuggestViewHolder holder) {
    this.adapter = adapter;
    this.keyword = keyword;
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onSearchWordClick(keyword);
      StatHelper.recordEventParam(holder.titleView.getContext(), StatHelper.PageEvent.SearchPage,
          "SuggestKeyWords", "SuggestKeyWords", "SuggestKeyWords");
    }
  }
}
