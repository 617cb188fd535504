/*
 * Takes an unfollow task's result for PodcastRankFragment, mirroring PodcastFollowCallback.
 * Success marks the item with that id as not followed and failure shows a cancel-failed toast,
 * each only while the activity is alive.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.fm.business.task.TaskStarter;
import com.lannorix.lib.util.ToastUtils;

final class PodcastUnfollowCallback implements TaskStarter.TaskListener {
    private final PodcastRankFragment fragment;

    PodcastUnfollowCallback(final PodcastRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final int id) {
        // Uses the same lock as PodcastFollowCallback, so the two follow-state updates run one at
        // a time.
        synchronized (fragment) {
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.updateFollowState(id, false);
            }
        }
    }

    @Override
    public final void onFailure() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            ToastUtils.showCenterToast(fragment.getActivity(), fragment.getString(R.string.public_toast_cancel_fail));
        }
    }
}
