/*
 * RecyclerView adapter for ranking cards: each card shows an image and up to three ranked entry
 * names from a HomeRecommend's homepage ranks. The data list is copied at construction, holders
 * keep the image and three text views, and bind fills them per position. Clicks reach an
 * OnRankClickListener through a RankItemClickListener attached at bind time when a listener is
 * set.
 */
package com.lannorix.fm.modules.home.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model.HomepageRanks;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class RankAdapter
  extends RecyclerView.Adapter
{
  private List<HomeRecommend> items;
  OnRankClickListener clickListener;
  private LayoutInflater inflater;
  private Context context;
  
  @Override
public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = inflater.inflate(R.layout.item_ranklists, parent, false);
    // Replaces the layout's padding with 15 dp on the left, converted to pixels, and zero on the
    // other sides.
    view.setPadding(CommonUtils.dpToPx(15.0F), 0, 0, 0);
    RankViewHolder rankViewHolder = new RankViewHolder(view);
    rankViewHolder.image = ((ImageView)view.findViewById(R.id.rankImage));
    // The three new TextViews are replaced at once by the layout's own rank views; the array only
    // fixes the count at three.
    rankViewHolder.rankViews = new TextView[] { new TextView(parent.getContext()), new TextView(parent.getContext()), new TextView(parent.getContext()) };
    rankViewHolder.rankViews[0] = ((TextView)view.findViewById(R.id.firstRank));
    rankViewHolder.rankViews[1] = ((TextView)view.findViewById(R.id.secondRank));
    rankViewHolder.rankViews[2] = ((TextView)view.findViewById(R.id.thirdRank));
    // The arrow is hidden with INVISIBLE, so it still takes its space.
    view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
    return rankViewHolder;
  }
  
  @Override
public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    RankViewHolder rankViewHolder = (RankViewHolder)viewHolder;
    HomeRecommend homeRecommend = items.get(position);
    // Each of the three slots shows "n name" while ranks remain and turns invisible past the end;
    // with two ranks the slots show "1 A" and "2 B" and the third hides.
    for (int i = 0; ; i++)
    {
      if (i >= rankViewHolder.rankViews.length) {
        break;
      }
      TextView textView = rankViewHolder.rankViews[i];
      // homeRecommend and its rank list must be non-null here.
      if (homeRecommend.getHomepage_ranks().size() > i)
      {
        textView.setText(i + 1 + " " + ((HomepageRanks)homeRecommend.getHomepage_ranks().get(i)).getName());
        textView.setVisibility(View.VISIBLE);
      }
      else
      {
        textView.setVisibility(View.INVISIBLE);
      }
    }
    ImageLoader.displayImage(homeRecommend.getImageUrl(), rankViewHolder.image, ImageSizes.getThumbOptions());
    if (clickListener != null) {
      rankViewHolder.itemView.setOnClickListener(new RankItemClickListener(this, rankViewHolder, position));
    }
  }
  
  public final void setClickListener(OnRankClickListener rankClickListener)
  {
    clickListener = rankClickListener;
  }
  
  public RankAdapter(Context context, List<HomeRecommend> data)
  {
    inflater = LayoutInflater.from(context);
    items = new ArrayList();
    items.addAll(data);
    this.context = context;
  }
  
  @Override
public final int getItemCount()
  {
    return items.size();
  }
  
  public static final class RankViewHolder
    extends RecyclerView.ViewHolder
  {
    ImageView  image;
    public TextView[] rankViews;
    
    public RankViewHolder(View v)
    {
      super(v);
    }
  }
  
  public static abstract interface OnRankClickListener
  {
    public abstract void onItemClick(int position);
  }
}
