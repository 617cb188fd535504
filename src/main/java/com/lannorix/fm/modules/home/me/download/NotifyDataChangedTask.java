/*
 * Refreshes the track list adapter of the downloaded-album page; DownloadItemClickListener posts
 * it with a 100 ms delay after a tap.
 */
package com.lannorix.fm.modules.home.me.download;

final class NotifyDataChangedTask
  implements Runnable
{
  final DownloadItemClickListener listener;

  NotifyDataChangedTask(DownloadItemClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    this.listener.activity.trackAdapter.notifyDataSetChanged();
  }
}
