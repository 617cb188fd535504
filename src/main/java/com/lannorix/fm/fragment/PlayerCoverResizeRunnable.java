/*
 * Gives the album cover and the ad image the same height, three quarters of the cover's current
 * width.
 */
package com.lannorix.fm.fragment;

import android.view.ViewGroup;

final class PlayerCoverResizeRunnable
    implements Runnable
{
    final PlayFragment fragment;

    PlayerCoverResizeRunnable(PlayFragment playfragment)
    {
        fragment = playfragment;
    }

    public final void run()
    {
        // Uses integer math: a 1080 px wide cover gives 3 * 1080 / 4 = 810 px. The cover must
        // already be measured, because a width of 0 gives a height of 0.
        int i = 3 * fragment.albumImage.getWidth() / 4;
        android.view.ViewGroup.LayoutParams layoutparams = fragment.albumImage.getLayoutParams();
        layoutparams.height = i;
        fragment.albumImage.setLayoutParams(layoutparams);
        fragment.albumImage.invalidate();
        android.view.ViewGroup.LayoutParams layoutparams1 = fragment.adImagePlay.getLayoutParams();
        layoutparams1.height = i;
        fragment.adImagePlay.setLayoutParams(layoutparams1);
        fragment.adImagePlay.invalidate();
    }
}
