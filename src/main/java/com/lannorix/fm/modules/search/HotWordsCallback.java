/*
 * Hands a hot-word list to SearchActivity.showSearchResult together with the keyword given at
 * construction. Fresh and cached results take the same path, and each is first copied into a new
 * ArrayList.
 */
package com.lannorix.fm.modules.search;

import com.lannorix.lib.api2.model.HotWord;
import com.lannorix.lib.api2.reconstruct.ListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * API回调。<br/>
 * <p/>
 * 监听热词事件。
 */
final class HotWordsCallback extends ListCallback<HotWord> {
  final SearchActivity activity;
  final String keyword;

  /**
   * keyword is handed back to showSearchResult with every result, whether fresh or cached.
   */
  HotWordsCallback(SearchActivity activity, String keyword) {
    this.activity = activity;
    this.keyword = keyword;
  }

  @Override
  public final void onSuccess(List<HotWord> data) {
    // The copy gives showSearchResult a concrete ArrayList whatever List the callback delivers.
    // Later changes to the source list do not reach it.
    ArrayList<HotWord> hotWordsArrayList = new ArrayList<HotWord>();
    hotWordsArrayList.addAll(data);
    activity.showSearchResult(hotWordsArrayList, keyword);
  }

  @Override
  public final void onCached(List<HotWord> data) {
    ArrayList<HotWord> hotWordsArrayList = new ArrayList<HotWord>();
    hotWordsArrayList.addAll(data);
    activity.showSearchResult(hotWordsArrayList, keyword);
  }
}
