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

/**
 * Binds slide cells showing an image, a title and a subtitle. The list passed in is copied.
 */
@Deprecated
public final class GridSlidesAdapter extends RecyclerView.Adapter
{
  /**
   * One set of display options, with a placeholder drawable and a tiny size, is shared by every
   * cell.
   */
  private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_16_to_9, ImageSizes.tinySize, 0);
  OnSlideClickListener clickListener;
  private List<HomeRecommend> items;
  private Column column;
  private LayoutInflater inflater;
  private Context context;
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int viewType)
  {
    View localView = inflater.inflate(R.layout.grid_item_home_page_column_slides, paramViewGroup, false);
    GridViewHolder localGridViewHolder = new GridViewHolder(localView);
    localGridViewHolder.image = ((ImageView)localView.findViewById(R.id.home_page_grid_image_view));
    localGridViewHolder.subtitle = ((TextView)localView.findViewById(R.id.home_page_grid_sub_title));
    localGridViewHolder.title = ((TextView)localView.findViewById(R.id.home_page_grid_title));
    return localGridViewHolder;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int position)
  {
    GridViewHolder localGridViewHolder = (GridViewHolder)paramViewHolder;
    HomeRecommend localHomeRecommend = items.get(position);
    // A null item, or one without an image URL, resets the cell's views to an empty state.
    if ((localHomeRecommend != null) && (!TextUtils.isEmpty(localHomeRecommend.getImageUrl())))
    {
      String str1 = localHomeRecommend.getImageUrl();
      String str2 = localHomeRecommend.getTitle();
      String str3 = localHomeRecommend.getSubTitle();
      ImageLoader.displayImage(str1, localGridViewHolder.image, imageOptions);
      localGridViewHolder.title.setText(str2);
      localGridViewHolder.subtitle.setText(str3);
      // INVISIBLE rather than GONE keeps the subtitle's space, so cells keep the same height with
      // or without a subtitle.
      if (TextUtils.isEmpty(str3)) {
        localGridViewHolder.subtitle.setVisibility(View.INVISIBLE);
      } else {
        localGridViewHolder.subtitle.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      localGridViewHolder.image.setImageResource(R.drawable.icon_default_16_to_9);
      localGridViewHolder.title.setText(null);
      localGridViewHolder.subtitle.setText(null);
      localGridViewHolder.subtitle.setVisibility(View.INVISIBLE);
    }
    // The listener is read at bind time, so rows bound before setClickListener get no click
    // handler.
    if (clickListener != null) {
      localGridViewHolder.itemView.setOnClickListener(new GridItemClickListener(this, localGridViewHolder, position));
    }
  }
  
  public final void setClickListener(OnSlideClickListener onSlideClickListener)
  {
    clickListener = onSlideClickListener;
  }
  
  /**
   * localItems is copied here and must not be null.
   */
  public GridSlidesAdapter(Context context, List<HomeRecommend> localItems, Column column)
  {
    inflater = LayoutInflater.from(context);
    items = new ArrayList();
    items.addAll(localItems);
    this.context = context;
    this.column = column;
  }
  
  @Override
  public final int getItemCount()
  {
    return items.size();
  }
  
  public static final class GridViewHolder
    extends RecyclerView.ViewHolder
  {
    ImageView image;
    TextView title;
    TextView subtitle;
    
    public GridViewHolder(View paramView)
    {
      super(paramView);
    }
  }
  
  public static abstract interface OnSlideClickListener
  {
    public abstract void onItemClick(int paramInt);
  }
}
