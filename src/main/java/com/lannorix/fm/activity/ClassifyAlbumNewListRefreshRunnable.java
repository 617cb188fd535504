/*
 * Calls refresh on the activity's listView when run, for example after being posted to a handler
 * or view.
 */
package com.lannorix.fm.activity;

final class ClassifyAlbumNewListRefreshRunnable implements Runnable {
    private final ClassifyAlbumNewListActivity activity;

    ClassifyAlbumNewListRefreshRunnable(ClassifyAlbumNewListActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void run() {
    	
        activity.listView.refresh();
    }
}
