/*
 * Receives the help-words API response, fresh or cached, and shows the returned words through
 * SearchActivity.showHelpWord. Both paths apply the same guards: a finishing activity, a null
 * response, a non-zero code, missing data or empty words all end without touching the UI. Failures
 * are ignored.
 */
package com.lannorix.fm.modules.search;

import android.text.TextUtils;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.HelpWords;

/**
 * API回调。<br/>
 * <p/>
 * 监听提示文字事件。
 */
final class HelpWordsCallback extends ApiCallback {
  final SearchActivity activity;

  HelpWordsCallback(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(ApiResponse response) {
    // The activity may have begun finishing before the request returned, so its views are left
    // alone.
    if (activity.isFinishing()) {
      return;
    }
    if (null == response) {
      return;
    }
    // Code 0 is taken as success; any other code shows nothing.
    if (response.getCode() == 0) {
      HelpWords hotSearch = (HelpWords) response.getData();
      if (hotSearch != null) {
        String words = hotSearch.getWords();
        if (words == null || TextUtils.isEmpty(words)) {
          return;
        }
        activity.showHelpWord(words);
      }
    }
  }

  @Override
  public final void onFailure(ApiResponse response) {
  }

  @Override
  public final void onCached(ApiResponse response) {
    if (activity.isFinishing()) {
      return;
    }
    if (null == response) {
      return;
    }
    if (response.getCode() == 0) {
      HelpWords hotSearch = (HelpWords) response.getData();
      if (hotSearch != null) {
        String words = hotSearch.getWords();
        if (words == null || TextUtils.isEmpty(words)) {
          return;
        }
        activity.showHelpWord(words);
      }
    }
  }
}
