/*
 * Click handler for one ranking card: at click time it looks up the adapter's current
 * OnRankClickListener and passes it the position bound to the card.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;

final class RankItemClickListener
implements View.OnClickListener
{
  final RankAdapter adapter;
  final RankAdapter.RankViewHolder holder;
  final int position;

  RankItemClickListener(RankAdapter rankAdapter, RankAdapter.RankViewHolder rankViewHolder, int position)
  {
    adapter = rankAdapter;
    holder = rankViewHolder;
    this.position = position;
  }

  @Override
public final void onClick(View v)
  {
    RankAdapter.OnRankClickListener onRankClickListener = adapter.clickListener;
    View view = holder.itemView;
    onRankClickListener.onItemClick(position);
  }
}
