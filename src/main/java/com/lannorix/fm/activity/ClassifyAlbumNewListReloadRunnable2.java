package com.lannorix.fm.activity;

final class ClassifyAlbumNewListReloadRunnable2 implements Runnable {
    private final ClassifyAlbumNewListActivity activity;

    ClassifyAlbumNewListReloadRunnable2(ClassifyAlbumNewListActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void run() {
    	
        activity.listView.refresh();
    }
}
