/*
 * Runnable that calls refresh() on the list view of ClassifyAlbumNewListActivity when it runs.
 */
package com.lannorix.fm.activity;

final class ClassifyAlbumNewListReloadRunnable implements Runnable {
    private final ClassifyAlbumNewListActivity activity;

    ClassifyAlbumNewListReloadRunnable(ClassifyAlbumNewListActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void run() {
    	activity.listView.refresh();
    }
}
