/*
 * Starts a search when the soft keyboard reports an action on the search box: the trimmed box text
 * goes to SearchActivity.search and a begin-click analytics event is recorded.
 */
package com.lannorix.fm.modules.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lannorix.fm.business.analytics.StatHelper;

/**
 * 监听搜索框的输入法事件。
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
  final SearchActivity activity;

  EditorActionListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean ret = false;
    // Six action ids trigger a search, including IME_NULL, which is sent for the Enter key. Any
    // other id returns false so the system handles it as usual.
    switch (actionId) {
      case EditorInfo.IME_NULL:
      case EditorInfo.IME_ACTION_DONE:
      case EditorInfo.IME_ACTION_GO:
      case EditorInfo.IME_ACTION_NEXT:
      case EditorInfo.IME_ACTION_SEARCH:
      case EditorInfo.IME_ACTION_SEND:

        String search = v.getText().toString().trim();
        activity.search(search);

        // Returning true marks the action as consumed.
        ret = true;
        StatHelper.recordEventParam(activity.actionBar.getContext(), StatHelper.PageEvent.SearchPage,
            "BeginClick", "BeginClick", "BeginClick");
        break;
    }
    return ret;
  }
}
