/*
 * Closes the fragment after the post-download delay; popBackStack re-checks when it runs that the
 * fragment is still active.
 */
package com.lannorix.fm.modules.album;

final class PopBackRunnable implements Runnable {
    final DownloadTracksFragment fragment;
    PopBackRunnable(DownloadTracksFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        DownloadTracksFragment.popBackStack(fragment);
    }
}
