/*
 * Renders the search front page as a RecyclerView list of SearchItem rows, each either a hot-words
 * block or a search-history block. getItemViewType maps a row's SearchItem type to a view type,
 * and createItemViewHolder inflates the matching layout. bindItem fills the holder: hot words go
 * through SearchActivity.fillHotWords, while each history word becomes one styled TextView tag
 * with its own HistoryClickListener. SearchStartFragment sets the listener field, and the click
 * handlers read it to reach the hosting activity.
 */
package com.lannorix.fm.modules.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.common.widget.TagLayout;

public final class SearchFrontAdapter extends HeaderAdapter {
  /**
   * View-type ids differ from the SearchItem type constants: TYPE_HOT (1) maps to 2 and
   * TYPE_HISTORY (2) maps to 3.
   */
  private static final int VIEW_TYPE_HOT = 2;
  private static final int VIEW_TYPE_HISTORY = 3;

  /**
   * SearchStartFragment copies this from the attached activity in initData. HistoryClickListener
   * checks it for null before use.
   */
  SearchListener listener;

  @Override
  public final void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
    // The row is read from the adapter's own list at this position.
    SearchItem items = (SearchItem) getItems().get(position);
    if (items != null) {
      if (holder instanceof HotWordsViewHolder) {
        HotWordsViewHolder hotWordsViewHolder = (HotWordsViewHolder) holder;
        SearchActivity.fillHotWords(items.getHotWords(), hotWordsViewHolder.tagLayout, listener);
      } else if (holder instanceof HistoryViewHolder) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        // An empty history list leaves the holder as it was, including any old tags and clear
        // handler.
        if (!DisplayUtil.isListEmpty(items.getItems())) {
          // Removing the old tags first keeps a recycled holder from stacking tags left over from
          // an earlier bind.
          historyViewHolder.tagLayout.removeAllViews();
          for (int i = 0; i < items.getItems().size(); i++) {
            final String hw = items.getItems().get(i);
            // Null entries are skipped, so the number of tags can be lower than the list size.
            if (hw != null) {
              TextView tv = new TextView(historyViewHolder.tagLayout.getContext());
              tv.setTextColor(historyViewHolder.tagLayout.getResources().getColor(R.color.fm30_gloable_dark_txt));
              tv.setBackgroundResource(R.drawable.sel_bg_search_hot_words);
              tv.setTextSize(13);
              tv.setSingleLine(true);
              tv.setEllipsize(TextUtils.TruncateAt.END);
              // The padding is 8dp left and right and 4dp top and bottom, converted to pixels for
              // the screen density.
              tv.setPadding(
                  DisplayUtil.dpToPx(tv.getContext(), 8),
                  DisplayUtil.dpToPx(tv.getContext(), 4),
                  DisplayUtil.dpToPx(tv.getContext(), 8),
                  DisplayUtil.dpToPx(tv.getContext(), 4));
              tv.setText(hw);
              historyViewHolder.tagLayout.addView(tv);
              // Each tag gets its own listener holding its word, so a tap searches exactly that
              // word.
              tv.setOnClickListener(new HistoryClickListener(this, hw));
            }
          }
          historyViewHolder.tagLayout.invalidate();
          // The clear handler keeps this holder so that its background task can reach a Context
          // through clearView.
          historyViewHolder.clearView.setOnClickListener(new ClearHistoryClickListener(this, historyViewHolder));
        }
      }
    }
  }

  @Override
  public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    // A view type other than 2 or 3 leaves holder null.
    switch (viewType) {
      case VIEW_TYPE_HOT:
        View hotView = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_search_front_page_hot_words, parent, false);
        holder = new HotWordsViewHolder(hotView);
        break;
      case VIEW_TYPE_HISTORY:
        View historyView = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_search_front_page_history_words, parent, false);
        holder = new HistoryViewHolder(historyView);
        break;
    }
    return holder;
  }

  @Override
  public final int getItemViewType(int position) {
    // A SearchItem with neither known type maps to 0, which createItemViewHolder has no case for.
    int type = 0;
    SearchItem header = (SearchItem) getItems().get(position);
    switch (header.getType()) {
      case SearchItem.SearchItemType.TYPE_HOT:
        type = VIEW_TYPE_HOT;
        break;
      case SearchItem.SearchItemType.TYPE_HISTORY:
        type = VIEW_TYPE_HISTORY;
        break;
    }
    return type;
  }

  /**
   * Holds the TagLayout that fillHotWords fills with hot-word tags.
   */
  final class HotWordsViewHolder extends RecyclerView.ViewHolder {
    TagLayout tagLayout;

    public HotWordsViewHolder(View itemView) {
      super(itemView);
      tagLayout = (TagLayout) itemView.findViewById(R.id.hotWords);
    }
  }

  /**
   * Holds the history TagLayout and the clear label whose tap empties the history.
   */
  final class HistoryViewHolder extends RecyclerView.ViewHolder {
    TagLayout tagLayout;
    TextView clearView;

    public HistoryViewHolder(View itemView) {
      super(itemView);
      tagLayout = (TagLayout) itemView.findViewById(R.id.tl_history_words);
      clearView = (TextView) itemView.findViewById(R.id.tv_history_words_clear);
    }
  }
}
