/*
 * Clears search history when the clear label on the history row is tapped. History rows leave the
 * adapter list and the view refreshes at once, then the stored history is wiped on a new thread
 * and an analytics event is recorded.
 */
package com.lannorix.fm.modules.search;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class ClearHistoryClickListener implements View.OnClickListener {
  final SearchFrontAdapter adapter;
  final SearchFrontAdapter.HistoryViewHolder holder;

  ClearHistoryClickListener(SearchFrontAdapter adapter, SearchFrontAdapter.HistoryViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    // 清除历史数据
    for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
      // Walks backward so that removing index i does not shift the rows still to be checked.
      if (((SearchItem) adapter.getItems().get(i)).getType() == SearchItem.SearchItemType.TYPE_HISTORY) {
        adapter.getItems().remove(i);
      }
    }
    adapter.notifyDataSetChanged();
    // ClearHistoryRunnable reaches a Context through this listener's holder, so the holder must
    // have its clearView set.
    new Thread(new ClearHistoryRunnable(this)).start();
    StatHelper.recordEventParam(v.getContext(), StatHelper.PageEvent.SearchPage,
        "HistoryEmptyClick", "HistoryEmptyClick", "HistoryEmptyClick");
  }
}
