/*
 * Handler that stores the Track from each message's obj in the activity and then calls
 * refreshTrackHistory.
 */
package com.lannorix.fm.modules.home.me.download;

import android.os.Handler;
import android.os.Message;

import com.lannorix.lib.api2.model.Track;

final class TrackUpdateHandler extends Handler
{
    final /* synthetic */ DownloadAlbumDetailActivity activity;

    TrackUpdateHandler(DownloadAlbumDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override public void handleMessage(Message message)
    {
        // obj must be a Track or null, since any other type makes the cast throw.
        activity.track = (Track) message.obj;
        activity.refreshTrackHistory();
    }
}
