package com.lannorix.fm.activity;

import android.view.View;

/** The title bar's right button: downloads every new track. Nothing happens before the album has loaded. */
final class UpdateTitleRightClickListener implements View.OnClickListener {
    final DownloadUpdateActivity activity;

    UpdateTitleRightClickListener(DownloadUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.fullAlbum != null) {
            DownloadUpdateActivity.downloadTrackList(activity);
        }
    }
}
