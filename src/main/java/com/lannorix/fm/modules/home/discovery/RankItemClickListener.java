package com.lannorix.fm.modules.home.discovery;

import android.view.View;

/**
 * Reports the position recorded at bind time to the adapter's rank listener. The listener is read
 * at click time and must still be set then.
 */
final class RankItemClickListener
implements View.OnClickListener
{
  final RankAdapter adapter;
  final RankAdapter.RankViewHolder holder;
  final int position;

  RankItemClickListener(RankAdapter paramRankAdapter, RankAdapter.RankViewHolder paramRankViewHolder, int paramInt)
  {
    adapter = paramRankAdapter;
    holder = paramRankViewHolder;
    position = paramInt;
  }

  @Override
public final void onClick(View paramView)
  {
    RankAdapter.OnRankClickListener localOnRankClickListener = adapter.clickListener;
    View localView = holder.itemView;
    localOnRankClickListener.onItemClick(position);
  }
}
