package com.lannorix.fm.modules.home.me.download;

/**
 * Routes an adapter row's delete button to the page's single-track delete dialog.
 */
final class TrackDeleteListener
  implements DownloadAlbumDetailActivity.AlbumTrackAdapter.TrackDeleteListener
{
  final DownloadAlbumDetailActivity activity;

  TrackDeleteListener(DownloadAlbumDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDeleteClick(int position)
  {
    // The position is resolved against the adapter's current list, which may be reversed.
    DownloadAlbumDetailActivity.showDeleteDialog(this.activity, this.activity.trackAdapter.getTrack(position));
  }
}
