/*
 * Lets the search fragments and adapters pass a chosen keyword, and loaded hot words, back to the
 * hosting activity.
 */
package com.lannorix.fm.modules.search;

import com.lannorix.lib.api2.model.HotWord;

import java.util.List;

/**
 * 用于和Activity之间通信
 */
public abstract interface SearchListener {

  public abstract void onSearchWordClick(String keyword);

  public abstract void showHotWords(List<HotWord> hotWords);
}
