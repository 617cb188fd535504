package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.model.TrackUpdate;

/** A row's download button: the adapter tags it with its TrackUpdate. Nothing happens before the album has loaded. */
final class AddDownloadClickListener implements View.OnClickListener {
    final DownloadUpdateActivity activity;

    AddDownloadClickListener(DownloadUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.fullAlbum != null) {
            DownloadUpdateActivity.downloadTrack(activity, (TrackUpdate) view.getTag());
        }
    }
}
