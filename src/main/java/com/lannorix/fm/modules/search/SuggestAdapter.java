/*
 * Shows suggestion strings as a flat list, with one inflated row per string holding a title and a
 * divider. Each bind attaches a SuggestClickListener carrying that row's text, so a tap sends the
 * text to the listener that SearchStartFragment set.
 */
package com.lannorix.fm.modules.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.HeaderAdapter;

public final class SuggestAdapter extends HeaderAdapter {
  SearchListener listener;

  @Override
  public final void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
    SuggestViewHolder sh = (SuggestViewHolder) holder;
    // Rows are read from getItems() at this position and cast to String, so the list must hold
    // only strings.
    String text = (String) getItems().get(position);
    sh.titleView.setText(text);
    sh.itemView.setOnClickListener(new SuggestClickListener(this, text, sh));
    // The divider is hidden on the last row: if getItemCount() is 5, position 4 gets INVISIBLE.
    // The else branch resets VISIBLE, because a recycled holder may still carry INVISIBLE from an
    // earlier bind.
    if (position == getItemCount() - 1) {
      sh.dividerView.setVisibility(View.INVISIBLE);
    } else {
      sh.dividerView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_search_suggest, parent, false);
    return new SuggestViewHolder(view);
  }

  final class SuggestViewHolder extends RecyclerView.ViewHolder {
    View dividerView;
    TextView titleView;
    private View indicatorView;
    View itemView;

    public SuggestViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      dividerView = itemView.findViewById(R.id.search_suggest_divider);
      titleView = (TextView) itemView.findViewById(R.id.group_titile);
      // The indicator view is hidden on every suggestion row.
      indicatorView = itemView.findViewById(R.id.indicator);
      indicatorView.setVisibility(View.GONE);
    }
  }
}
