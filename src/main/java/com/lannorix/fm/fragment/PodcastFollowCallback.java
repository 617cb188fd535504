/*
 * Takes a follow task's result for PodcastRankFragment. Success marks the item with that id as
 * followed and failure shows a toast, each only while the activity is alive.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.fm.business.task.TaskStarter;
import com.lannorix.lib.util.ToastUtils;

final class PodcastFollowCallback implements TaskStarter.AltTaskListener {
    private final PodcastRankFragment fragment;

    PodcastFollowCallback(final PodcastRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final int id) {
        // Locks on the fragment, the same monitor PodcastUnfollowCallback takes, so follow and
        // unfollow state updates do not interleave.
        synchronized (fragment) {
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.updateFollowState(id, true);
            }
        }
    }

    @Override
    public final void onFailure() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing()) {
            ToastUtils.showCenterToast(fragment.getActivity(), fragment.getString(R.string.public_toast_follow_failed));
        }
    }
}
