/*
 * Connects the rank list's pull-to-refresh gestures to CateAlbumRankFragment, where a pull down
 * calls loadRank.
 */
package com.lannorix.fm.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CateAlbumRankRefreshListener
   implements PullToRefreshBase.OnRefreshListener2<ListView>
{

   /**
    * Fragment whose loadRank runs on each pull down.
    */
   final CateAlbumRankFragment fragment;

   CateAlbumRankRefreshListener(CateAlbumRankFragment catealbumrankfragment)
   {
      fragment = catealbumrankfragment;
   }

   /**
    * Only onPullDownToRefresh reloads the rank; onPullUpToRefresh is empty, so it triggers nothing.
    */
   public final void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase)
   {
      fragment.loadRank();
   }

   public final void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase)
   {
   }
}
