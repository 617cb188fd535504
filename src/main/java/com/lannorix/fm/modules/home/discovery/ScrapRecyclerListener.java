/*
 * Releases list rows' resources as they move to the scrap heap, chosen by the row's tag. A banner
 * pager's controller, found in the pager's own tag, clears its views, and a discovery holder is
 * recycled. Rows with any other tag are left alone.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;
import android.widget.AbsListView;

import com.lannorix.fm.common.widget.bannnerView.BannerViewPager;
import com.lannorix.fm.modules.home.discovery.adapter.DiscoveryAdapter;
import com.lannorix.fm.modules.home.discovery.ui.banner.BannerController;

final class ScrapRecyclerListener
  implements AbsListView.RecyclerListener
{
  final HomeFragment fragment;
  
  ScrapRecyclerListener(HomeFragment homeFragment) {
    fragment = homeFragment; }
  
  @Override
  public final void onMovedToScrapHeap(View v)
  {
    Object tag = v.getTag();
    if ((tag instanceof BannerViewPager))
    {
      BannerViewPager bannerViewPager = (BannerViewPager)tag;
      if ((BannerController)bannerViewPager.getTag() != null) {
        ((BannerController)bannerViewPager.getTag()).clearViews();
      }
    }
    else if (tag instanceof DiscoveryAdapter.BaseHolder)
    {
      // Any other row's holder releases its images.
      ((DiscoveryAdapter.BaseHolder) tag).recycle();
    }
  }
}
