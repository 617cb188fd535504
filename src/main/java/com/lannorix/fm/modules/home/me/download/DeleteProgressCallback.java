/*
 * Delete callback for the downloading list. It shows a blocking progress dialog while tasks are
 * removed. When the delete is done it closes the dialog, shows a success toast, switches to the
 * empty layout and reloads the list. Both steps share the fragment's tipView field: onStart
 * creates it and onSuccess clears it.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.lib.util.ToastUtils;

final class DeleteProgressCallback implements DeleteCallback
{
    final /* synthetic */ MyDownloadingFragment fragment;

    DeleteProgressCallback(MyDownloadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onStart()
    {
        // Nothing is shown unless the fragment still has an activity and is added, active and not
        // detached. If the check fails, tipView keeps its previous value.
        if (fragment.getActivity() == null
            || fragment.isAdded() == false
            || fragment.isActive() == false
            || fragment.isDetached() == true)
        {
            return;
        }

        fragment.tipView = new TextProgressDialog(fragment.getContext(),
                fragment.getString(R.string.download_progressdialog_delete));
        // Touching outside cannot close the dialog; onSuccess is what removes it.
        fragment.tipView.setCanceledOnTouchOutside(false);
        fragment.tipView.show();
    }

    @Override public void onSuccess()
    {
        // The dialog is closed even when the fragment can no longer be updated, so it never lingers.
        // Once the fragment has lost its activity, that window is already gone and is left alone.
        if (fragment.tipView != null && fragment.getActivity() != null)
        {
            fragment.tipView.dismiss();
            fragment.tipView = null;
        }
        if (fragment.getActivity() == null
            || fragment.isAdded() == false
            || fragment.isActive() == false
            || fragment.isDetached() == true) // fragment不可用时直接返回
        {
            return;
        }
        ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.public_download_toast_delete_success));
        // The downloading layout is hidden and the empty layout shown before refreshList runs.
        fragment.downloadingLayout.setVisibility(View.GONE);
        fragment.emptyLayout.setVisibility(View.VISIBLE);
        if (fragment.tipView != null)
        {
            fragment.tipView.dismiss();
        }
        fragment.refreshList();
    }
}
