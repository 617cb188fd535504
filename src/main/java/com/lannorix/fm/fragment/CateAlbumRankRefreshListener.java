package com.lannorix.fm.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CateAlbumRankRefreshListener
   implements PullToRefreshBase.f<ListView>
{

   final CateAlbumRankFragment fragment;

   CateAlbumRankRefreshListener(CateAlbumRankFragment catealbumrankfragment)
   {
      fragment = catealbumrankfragment;
   }

   /**
    * Only a reloads the rank; b is empty, so it triggers nothing.
    */
   public final void a(PullToRefreshBase pulltorefreshbase)
   {
      fragment.loadRank();
   }

   public final void b(PullToRefreshBase pulltorefreshbase)
   {
   }
}
