/*
 * Delete callback for the downloading list. On success it shows a toast and calls refreshList, but
 * only if the fragment is still usable. onStart has no effect beyond its early-return check.
 */
package com.lannorix.fm.modules.home.me.download;

import android.widget.Toast;

import com.lannorix.fm.R;

final class DeleteToastCallback implements DeleteCallback
{
    final /* synthetic */ MyDownloadingFragment fragment;

    DeleteToastCallback(MyDownloadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onStart()
    {
        if (fragment.getActivity() == null
            || fragment.isAdded() == false
            || fragment.isActive() == false
            || fragment.isDetached() == false)
        {
            return;
        }
    }

    @Override public void onSuccess()
    {
        // Usable means the fragment has an activity and is added, active and not detached;
        // otherwise the toast and the refresh are both skipped.
        if (fragment.getActivity() == null
            || fragment.isAdded() == false
            || fragment.isActive() == false
            || fragment.isDetached() == true) // fragment不可用时直接返回
        {
            return;
        }
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.public_download_toast_delete_success), Toast.LENGTH_SHORT).show();
        fragment.refreshList();
    }
}
