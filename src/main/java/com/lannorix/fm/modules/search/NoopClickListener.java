package com.lannorix.fm.modules.search;

import android.view.View;

/**
 * A listener that accepts a click but does nothing with it.
 */
final class NoopClickListener
    implements View.OnClickListener {
  final SearchActivity activity;

  NoopClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
  }
}
