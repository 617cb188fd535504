/*
 * Passes the hot word list to the start fragment on both success and failure, so updateHotWords
 * alone decides what to show for whatever list the API layer supplies.
 */
package com.lannorix.fm.modules.search;

import com.lannorix.lib.api2.model.HotWord;
import com.lannorix.lib.api2.reconstruct.ApiCallback;

import java.util.List;

/**
 * hotWord的Callback
 */
final class SearchStartHotWordCallback extends ApiCallback<HotWord> {

  final SearchStartFragment ownerFragment;

  SearchStartHotWordCallback(SearchStartFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }

  @Override
  public void onSuccess(List<HotWord> list) {
    ownerFragment.updateHotWords(list);
  }

  @Override
  public void onFailure(List<HotWord> list) {
    ownerFragment.updateHotWords(list);
  }
}
