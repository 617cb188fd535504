/*
 * Click handler that finishes the given MyNewDownloadActivity. The clicked view is ignored, so one
 * instance can serve any view.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener
{
    final /* synthetic */ MyNewDownloadActivity activity;

    CloseActivityClickListener(MyNewDownloadActivity activity)
    {
        this.activity = activity;
    }

    @Override public void onClick(View view)
    {
        this.activity.finish();
    }
}
