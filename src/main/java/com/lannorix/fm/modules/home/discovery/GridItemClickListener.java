/*
 * Click handler for one grid cell: it forwards the position captured at bind time to the adapter's
 * slide listener.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;

final class GridItemClickListener
  implements View.OnClickListener
{
  final GridSlidesAdapter adapter;
  final GridSlidesAdapter.GridViewHolder holder;
  final int position;
  
  GridItemClickListener(GridSlidesAdapter gridSlidesAdapter, GridSlidesAdapter.GridViewHolder gridViewHolder, int position)
  {
    adapter = gridSlidesAdapter;
    holder = gridViewHolder;
    this.position = position;
  }
  
  @Override
public final void onClick(View v)
  {
    // The listener is read at click time, so one replaced after binding still receives the click.
    GridSlidesAdapter.OnSlideClickListener onSlideClickListener = adapter.clickListener;
    View view = holder.itemView;
    onSlideClickListener.onItemClick(position);
  }
}
