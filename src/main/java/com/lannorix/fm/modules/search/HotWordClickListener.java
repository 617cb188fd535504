/*
 * Sends a tapped hot word's title to the given SearchListener as the search keyword, logs the
 * click, and records an analytics event carrying the title as its name parameter.
 */
package com.lannorix.fm.modules.search;

import android.view.View;

import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.HotWord;

final class HotWordClickListener implements View.OnClickListener {
  final SearchListener listener;
  final HotWord hotWord;

  HotWordClickListener(SearchListener listener, HotWord hotWord) {
    this.listener = listener;
    this.hotWord = hotWord;
  }

  @Override
  public final void onClick(View v) {
    Logger.logJoined(new String[]{"tv.setOnClickListener(new View.OnClickListener() { onClick"});
    // listener must be non-null here, since it is called without a check.
    listener.onSearchWordClick(hotWord.getTitle());
    StatHelper.recordEventParam(v.getContext(), StatHelper.PageEvent.SearchPage, "HotspotClick",
        "name", hotWord.getTitle());
  }
}
