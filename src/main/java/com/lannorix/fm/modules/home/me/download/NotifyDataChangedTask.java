package com.lannorix.fm.modules.home.me.download;

final class NotifyDataChangedTask
  implements Runnable
{
  final DownloadItemClickListener listener;

  NotifyDataChangedTask(DownloadItemClickListener paramDownloadItemClickListener)
  {
    this.listener = paramDownloadItemClickListener;
  }

  @Override
  public final void run()
  {
    // Runs on the UI thread through View.postDelayed.
    this.listener.activity.trackAdapter.notifyDataSetChanged();
  }
}
