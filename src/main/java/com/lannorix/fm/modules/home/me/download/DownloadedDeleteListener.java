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
  public final void onItemDelete(int position)
  {
    // Resolves the position through the adapter before asking to confirm the album's delete.
    Album album = this.fragment.adapter.getAlbum(position);
    DownloadedFragment.showDeleteDialog(this.fragment, album);
  }
}
