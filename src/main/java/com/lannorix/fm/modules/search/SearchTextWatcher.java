/*
 * Drives the start page from the search box text. While the activity's suppressSearch flag is off,
 * each change brings the start fragment back. If an EditText in the action bar has focus,
 * non-empty text requests suggestions and empty text clears them. After every change, empty text
 * shows the front page and non-empty text tells the action bar the query is not empty.
 */
package com.lannorix.fm.modules.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 监听搜索框的输入文本事件。
 */
final class SearchTextWatcher implements TextWatcher {
  final SearchActivity activity;

  SearchTextWatcher(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
    // With suppressSearch on, a text change reopens nothing and fetches no suggestions;
    // afterTextChanged still runs.
    if (activity.suppressSearch) {
      return;
    }
    if (!activity.startFragment.isVisible()) {
      activity.showFragment(activity.startFragment);
    }
    // Suggestions are touched only when the focused view inside the action bar is an EditText.
    View focusView = activity.actionBar.findFocus();
    if (focusView instanceof EditText) {
      if (!TextUtils.isEmpty(s.toString())) {
        activity.requestSuggestions(s.toString());
      } else {
        activity.startFragment.showSuggestions(null);
      }
    }
  }

  @Override
  public final void afterTextChanged(Editable s) {
    String content = s.toString();
    if (TextUtils.isEmpty(content)) {
      activity.startFragment.showFrontPage();
    } else {
      activity.actionBar.onQueryNotEmpty();
    }
  }
}
