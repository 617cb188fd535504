/*
 * Wipes the saved search history by writing an empty string under the history key, in the same
 * preferences file that SearchStartFragment's LoadHistoryTask reads.
 */
package com.lannorix.fm.modules.search;

import android.content.Context;
import android.content.SharedPreferences;

final class ClearHistoryRunnable implements Runnable {
  final ClearHistoryClickListener parentListener;

  ClearHistoryRunnable(ClearHistoryClickListener parentListener) {
    this.parentListener = parentListener;
  }

  @Override
  public final void run() {
    SharedPreferences sp = parentListener.holder.clearView.getContext()
        .getSharedPreferences("lannorix_search_history", Context.MODE_PRIVATE);
    // commit() blocks until written; this runs on the thread started by ClearHistoryClickListener.
    sp.edit().putString("search_history_key", "").commit();
  }
}
