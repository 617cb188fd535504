/*
 * Posted by PlayerEventListener 2 s after an album change. When it runs, it resets the fragment's
 * player views and shows the track-load-failed toast.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class TrackLoadFailedRunnable
    implements Runnable
{

    final PlayerEventListener playerListener;

    TrackLoadFailedRunnable(PlayerEventListener playerlistener)
    {
        playerListener = playerlistener;
    }

    public final void run()
    {
        // Does nothing when the fragment has no player activity or is detached, since the toast
        // needs the activity.
        if(playerListener.fragment.playerActivity == null || playerListener.fragment.isDetached())
            return;
        PlayFragment.resetPlayerViews(playerListener.fragment);
        ToastUtils.showToast(playerListener.fragment.playerActivity, playerListener.fragment.getString(R.string.player_track_info_load_failed));
    }
}
