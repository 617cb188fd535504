/*
 * Click handler that finishes the ClassifyAlbumListActivity it holds, whatever view was clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ClassifyAlbumListCloseListener implements View.OnClickListener {
    private final ClassifyAlbumListActivity activity;

    ClassifyAlbumListCloseListener(ClassifyAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
