/*
 * Handler for the downloading screen's empty/clear action, which ties the click to the fragment's
 * delete-all dialog and to analytics.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class DownloadingEmptyClickListener implements View.OnClickListener
{
    final /* synthetic */ MyDownloadingFragment fragment;

    DownloadingEmptyClickListener(MyDownloadingFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Runs MyDownloadingFragment.showDeleteAllDialog first, then records the empty-area click using the
     * view's context.
     */
    @Override public void onClick(View view)
    {
        fragment.showDeleteAllDialog();
        // The event name fills all three analytics string fields.
        StatHelper.recordEventParam(view.getContext(),
                StatHelper.PageEvent.MyDownLoad,
                "Downloading_EmptyClick",
                "Downloading_EmptyClick",
                "Downloading_EmptyClick");
    }
}
