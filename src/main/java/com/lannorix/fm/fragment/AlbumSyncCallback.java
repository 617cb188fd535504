/*
 * Merges a server album list into the user center fragment's local albums, then refreshes the
 * feeds adapter. Each local album first has its undownloaded count reset to 0 and its last
 * download time cleared. It then takes both values from the matching server album, found by
 * indexOf and so by Album.equals. Server albums whose id is not among the local ids are each
 * synced through a newly created API client.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class AlbumSyncCallback extends ApiCallback
{

   final MyUserCenterFragment fragment;

   AlbumSyncCallback(MyUserCenterFragment myUserCenterFragment)
   {
      fragment = myUserCenterFragment;
   }

   @Override
   public final void onSuccess(ApiResponse response)
   {
      ArrayList serverAlbums = (ArrayList)response.getData();
      ArrayList albumIds = new ArrayList();
      if(fragment.albums != null && fragment.albums.size() > 0)
      {
         for(Album album : fragment.albums)
         {
            albumIds.add(Integer.valueOf(album.getId()));
            album.setUndownloadCount(0);
            album.setLastDownloadAt("");
            if(serverAlbums != null && serverAlbums.size() > 0)
            {
               int i = serverAlbums.indexOf(album);
               if(i >= 0)
               {
                  Album serverAlbum = (Album)serverAlbums.get(i);
                  album.setUndownloadCount(serverAlbum.getNewContentNum());
                  album.setLastDownloadAt(serverAlbum.getLastDownloadAt());
               }
            }
         }

      }
      // Returned albums that are not in the local list
      if(serverAlbums != null && serverAlbums.size() > 0)
      {
         // When there are no local albums, albumIds stays empty, so every server album is synced.
         for(int j = 0; j < serverAlbums.size(); j++)
         {
            if(!albumIds.contains(Integer.valueOf(((Album)serverAlbums.get(j)).getId())))
            {
               // The absolute value of the id is passed, so an id of -12 is synced as 12.
               ApiClientProvider.createClient().syncAlbum(fragment.getActivity(), Math.abs(((Album)serverAlbums.get(j)).getId()), null);
            }
         }

      }
      fragment.feedsAdapter.notifyDataSetChanged();
   }

   @Override
   public final void onFailure(ApiResponse response)
   {
   }
}
