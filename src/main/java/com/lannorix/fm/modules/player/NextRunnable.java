/*
 * Runs on the fragment's handler. When the fragment has a listener, it calls onNext, then casts
 * the activity to PlayerActivity to show the subscribe dialog.
 */
package com.lannorix.fm.modules.player;

final class NextRunnable implements Runnable {
    final NextClickListener listener;

    NextRunnable(NextClickListener nextClickListener) {
        listener = nextClickListener;
    }

    @Override
    public final void run() {
        if (listener.fragment.listener != null) {
            listener.fragment.listener.onNext();
            ((PlayerActivity)listener.fragment.getActivity()).showSubscribeDialog();
        }
    }
}
