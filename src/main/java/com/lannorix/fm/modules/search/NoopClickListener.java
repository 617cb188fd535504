package com.lannorix.fm.modules.search;

import android.view.View;

/**
 * The 搜索 button: searches the trimmed box text, as the keyboard's search action does.
 */
final class NoopClickListener
    implements View.OnClickListener {
  final SearchActivity activity;

  NoopClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.search(activity.actionBar.getEditText().getText().toString().trim());
  }
}
