package com.lannorix.fm.modules.home.me.download;

import com.lannorix.lib.api2.model.Album;

final class DownloadedDeleteListener
  implements DownloadedFragment.AlbumListAdapter.AlbumDeleteListener
{
  final DownloadedFragment fragment;

  DownloadedDeleteListener(DownloadedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemDelete(int paramInt)
  {
    // Resolves the position through the adapter before asking to confirm the album's delete.
    Album localAlbum = this.fragment.adapter.getAlbum(paramInt);
    DownloadedFragment.showDeleteDialog(this.fragment, localAlbum);
  }
}
