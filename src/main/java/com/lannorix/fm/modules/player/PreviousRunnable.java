/*
 * Runs on the fragment's handler. When the fragment has a listener, it calls onPrevious, then
 * casts the activity to PlayerActivity to show the subscribe dialog.
 */
package com.lannorix.fm.modules.player;

final class PreviousRunnable implements Runnable {
    final PreviousClickListener listener;

    PreviousRunnable(PreviousClickListener previousClickListener) {
        listener = previousClickListener;
    }

    @Override
    public final void run() {
        if (listener.fragment.listener != null) {
            listener.fragment.listener.onPrevious();
            ((PlayerActivity)listener.fragment.getActivity()).showSubscribeDialog();
        }
    }
}
