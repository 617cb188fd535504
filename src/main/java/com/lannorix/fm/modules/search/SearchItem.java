/*
 * Models one front-page row: an int type from SearchItemType plus two lists, history strings in
 * items and hot words in hotWords. The adapter reads the list that matches the type.
 */
package com.lannorix.fm.modules.search;

import com.lannorix.lib.api2.model.HotWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索首页的列表项：热词或搜索历史。
 */
public final class SearchItem {
  private int type;
  /**
   * Both lists start empty and non-null, and the setters replace them. The getters return the live
   * list, so callers such as addSearchHistory edit it in place.
   */
  private List<String> items = new ArrayList<String>();

  private List<HotWord> hotWords = new ArrayList<HotWord>();

  private SearchItem() {
    super();
  }

  public SearchItem(int type) {
    this.type = type;
  }

  public final int getType() {
    return type;
  }

  public final List<String> getItems() {
    return items;
  }

  public final void setItems(List<String> items) {
    this.items = items;
  }

  public final List<HotWord> getHotWords() {
    return hotWords;
  }

  public final void setHotWords(List<HotWord> hotWords) {
    this.hotWords = hotWords;
  }

  public static final class SearchItemType {
    public static final int TYPE_HOT = 1;
    public static final int TYPE_HISTORY = 2;

    private static final int[] VALUES = new int[]{TYPE_HOT, TYPE_HISTORY,};

    /**
     * 返回所有类型常量。
     *
     * @return clone()新对象。
     */
    public static int[] values() {
      return VALUES.clone();
    }

    protected SearchItemType() {
    }
  }
}
