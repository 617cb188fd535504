/*
 * Handles the cancel button on the search screen: it hides the keyboard, closes the activity, then
 * records a cancel analytics event whose flag tells whether the result fragment holds a non-empty
 * search word.
 */
package com.lannorix.fm.modules.search;

import android.text.TextUtils;
import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class CancelClickListener
    implements View.OnClickListener {
  final SearchActivity activity;

  CancelClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.hideKeyboard();
    activity.finish();

    String flag = "";
    // The flag is one of two fixed strings. The first is chosen only when resultFragment exists
    // and its search word is non-empty; a missing fragment or an empty word gives the second.
    if (activity.resultFragment != null
      && !TextUtils.isEmpty(activity.resultFragment.getSearchWord())) {
      flag = "\u53d1\u751f\u8fc7\u641c\u7d22";
    } else {
      flag = "\u6ca1\u6709\u53d1\u751f\u8fc7\u641c\u7d22";
    }
    StatHelper.recordEventParam(v.getContext(), StatHelper.PageEvent.SearchPage,
        "CancelSearchClick", "AIM", flag);
  }
}
