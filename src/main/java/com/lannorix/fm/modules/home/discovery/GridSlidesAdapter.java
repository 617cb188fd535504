/*
 * RecyclerView adapter that shows home recommendations as image cards with a title and subtitle.
 * It copies the given list once at construction, inflates one card layout per holder and keeps the
 * three views in the holder, then fills them per position on bind. Clicks reach an
 * OnSlideClickListener through a GridItemClickListener attached at bind time.
 */
package com.lannorix.fm.modules.home.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class GridSlidesAdapter extends RecyclerView.Adapter
{
  /**
   * Uses the same default drawable that bind sets for cells without an image, at the tiny size.
   */
  private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_16_to_9, ImageSizes.tinySize, 0);
  OnSlideClickListener clickListener;
  private List<HomeRecommend> items;
  private Column column;
  private LayoutInflater inflater;
  private Context context;
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Inflated without attaching, since the RecyclerView adds the view itself; view lookups happen
    // once here instead of on every bind.
    View view = inflater.inflate(R.layout.grid_item_home_page_column_slides, parent, false);
    GridViewHolder gridViewHolder = new GridViewHolder(view);
    gridViewHolder.image = ((ImageView)view.findViewById(R.id.home_page_grid_image_view));
    gridViewHolder.subtitle = ((TextView)view.findViewById(R.id.home_page_grid_sub_title));
    gridViewHolder.title = ((TextView)view.findViewById(R.id.home_page_grid_title));
    return gridViewHolder;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    GridViewHolder gridViewHolder = (GridViewHolder)viewHolder;
    HomeRecommend homeRecommend = items.get(position);
    // A null item, or one without an image URL, resets the cell's views to an empty state.
    if ((homeRecommend != null) && (!TextUtils.isEmpty(homeRecommend.getImageUrl())))
    {
      String imageUrl = homeRecommend.getImageUrl();
      String title = homeRecommend.getTitle();
      String subTitle = homeRecommend.getSubTitle();
      ImageLoader.displayImage(imageUrl, gridViewHolder.image, imageOptions);
      gridViewHolder.title.setText(title);
      gridViewHolder.subtitle.setText(subTitle);
      // An empty subtitle is made INVISIBLE rather than GONE, so it keeps its space in the card.
      if (TextUtils.isEmpty(subTitle)) {
        gridViewHolder.subtitle.setVisibility(View.INVISIBLE);
      } else {
        gridViewHolder.subtitle.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      gridViewHolder.image.setImageResource(R.drawable.icon_default_16_to_9);
      gridViewHolder.title.setText(null);
      gridViewHolder.subtitle.setText(null);
      gridViewHolder.subtitle.setVisibility(View.INVISIBLE);
    }
    // The position is captured now, so the click reports the position from the last bind of this
    // holder.
    if (clickListener != null) {
      gridViewHolder.itemView.setOnClickListener(new GridItemClickListener(this, gridViewHolder, position));
    }
  }
  
  /**
   * Only cells bound after this call get a click handler; cells already on screen get one when
   * they are rebound.
   */
  public final void setClickListener(OnSlideClickListener onSlideClickListener)
  {
    clickListener = onSlideClickListener;
  }
  
  /**
   * recommends is copied here and must not be null.
   */
  public GridSlidesAdapter(Context context, List<HomeRecommend> recommends, Column column)
  {
    inflater = LayoutInflater.from(context);
    items = new ArrayList();
    items.addAll(recommends);
    this.context = context;
    this.column = column;
  }
  
  @Override
  public final int getItemCount()
  {
    return items.size();
  }
  
  /**
   * Holds the image, title and subtitle views found in onCreateViewHolder.
   */
  public static final class GridViewHolder
    extends RecyclerView.ViewHolder
  {
    ImageView image;
    TextView title;
    TextView subtitle;
    
    public GridViewHolder(View v)
    {
      super(v);
    }
  }
  
  /**
   * Receives the clicked cell's position in the adapter's copied list.
   */
  public static abstract interface OnSlideClickListener
  {
    public abstract void onItemClick(int position);
  }
}
