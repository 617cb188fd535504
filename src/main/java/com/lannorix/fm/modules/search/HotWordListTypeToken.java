/*
 * Subclasses Gson's TypeToken so the full ArrayList of HotWord type survives erasure and a list of
 * hot words can be deserialized from JSON.
 */
package com.lannorix.fm.modules.search;

import com.google.gson.reflect.TypeToken;
import com.lannorix.lib.api2.model.HotWord;

import java.util.ArrayList;

/**
 * 热词列表类型
 */
final class HotWordListTypeToken extends TypeToken<ArrayList<HotWord>> {

  final SearchResultChildFragment ownerFragment;

  HotWordListTypeToken(SearchResultChildFragment ownerFragment) {
    this.ownerFragment = ownerFragment;
  }
}
