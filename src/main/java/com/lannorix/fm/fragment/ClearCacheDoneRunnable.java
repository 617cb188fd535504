/*
 * Runs on the settings fragment's handler after ClearCacheRunnable finishes. It reaches the
 * fragment through two owner links to show the new files-directory size and a success toast.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.ToastUtils;

final class ClearCacheDoneRunnable implements Runnable {
    private final ClearCacheRunnable owner;

    ClearCacheDoneRunnable(final ClearCacheRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A detached fragment has no activity, so nothing is updated.
        if (owner.owner.fragment.getActivity() == null) {
            return;
        }
        owner.owner.fragment.cacheTotal.setText(FileSizeUtil.formatSize(FileSizeUtil
                .dirSize(owner.owner.fragment.getActivity().getFilesDir())));
        ToastUtils.showCenterToast(owner.owner.fragment.getActivity(), owner.owner.fragment
                .getActivity().getString(R.string.set_clean_success));
    }
}
