package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class DownloadingActionClickListener implements View.OnClickListener
{
    final /* synthetic */ MyDownloadingFragment fragment;

    DownloadingActionClickListener(MyDownloadingFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Delegates to MyDownloadingFragment.toggleAllDownloads. The clicked view is not used.
     */
    @Override public void onClick(View view)
    {
        fragment.toggleAllDownloads();
    }
}
