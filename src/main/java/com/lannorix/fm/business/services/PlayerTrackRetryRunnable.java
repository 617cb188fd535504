/*
 * Re-checks playback for PlayerTrackListener: while the engine is not playing and retryCount is
 * under 2, it counts and reposts itself 300 ms later; otherwise it updates the notification.
 */
package com.lannorix.fm.business.services;

final class PlayerTrackRetryRunnable implements Runnable
{

    PlayerTrackRetryRunnable(PlayerTrackListener trackListener)
    {
        listener = trackListener;
    }

    @Override
    public final void run()
    {
        if (!listener.service.playerEngine.isPlaying() && listener.retryCount < 2)
        {
            listener.retryCount = listener.retryCount + 1;
            listener.handler.postDelayed(listener.retryTask, 300L);
        } else
        {
            listener.service.updateNotification(null);
        }
    }

    final PlayerTrackListener listener;
}
