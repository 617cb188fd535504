/*
 * Forwards a tap on one history tag, with that tag's keyword, to the adapter's SearchListener and
 * records a history-click event. When the adapter has no listener, nothing happens and no event is
 * recorded.
 */
package com.lannorix.fm.modules.search;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class HistoryClickListener implements View.OnClickListener {
  final SearchFrontAdapter adapter;
  final String keyword;

  HistoryClickListener(SearchFrontAdapter adapter, String keyword) {
    this.adapter = adapter;
    this.keyword = keyword;
  }

  @Override
  public final void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onSearchWordClick(keyword);
      StatHelper.recordEventParam(v.getContext(), StatHelper.PageEvent.SearchPage, "HistoryClick",
          "HistoryClick", "HistoryClick");
    }
  }
}
