/*
 * Turns the suggestion API response into a list of title strings and shows it on the start
 * fragment. A null response or a failure leaves the shown list as it was.
 */
package com.lannorix.fm.modules.search;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.SearchSuggest;

import java.util.ArrayList;
import java.util.List;

/**
 * API回调。<br/>
 * <p/>
 * 监听提示建议的返回事件。
 */
final class SuggestCallback extends ApiCallback {
  final SearchActivity activity;

  SuggestCallback(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(ApiResponse response) {
    if (null != response) {
      // The data is cast to a ResultList of SearchSuggest and iterated directly.
      ResultList<SearchSuggest> suggestList = (ResultList<SearchSuggest>) response.getData();
      List<String> suggestKeys = new ArrayList<String>();
      for (SearchSuggest suggest : suggestList) {
        // A null entry becomes an empty title, so there is one string per returned suggestion.
        String title = suggest == null ? "" : suggest.getTitle();
        suggestKeys.add(title);
      }
      activity.startFragment.showSuggestions(suggestKeys);
    }
  }

  @Override
  public final void onFailure(ApiResponse response) {
  }
}
